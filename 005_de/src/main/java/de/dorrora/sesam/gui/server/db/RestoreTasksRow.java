/*
 * Turns the fields of one RestoreTask object into SQL statements for the restore_tasks table: an
 * INSERT from insertInfo and an UPDATE from updateInfo. Both walk the task's getters in a fixed
 * order and skip a field that is null or whose hashCode is zero, such as an empty String. A value
 * equal to the text "null" becomes SQL NULL, and any other value becomes a quoted literal escaped
 * by esc. The task is held in the info field, which setInfo replaces and which both builders read
 * when they are called. Each builder wraps the task, the SQL text and the flag from doExecute in a
 * DataInfo and returns it.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreTask;

import java.sql.SQLException;

/**
 * Row object for restore_tasks: the SQL is built by string concatenation from the current info
 * object, and running it is handed to the inherited doExecute together with the task's caller and
 * user.
 */
public class RestoreTasksRow extends ServerSideRow {
	
	/**
	 * Only updateInfo reads this constant, while the constructor and insertInfo spell the table
	 * name out, so renaming the table means changing all three places.
	 */
	private static final String TABLE_NAME = "restore_tasks";

	/** Instance of info object */
	private RestoreTask info = new RestoreTask();

	/** default constructor of this class */
	public RestoreTasksRow() {
		// The superclass is set up before the table name is registered, because setTableName is an
		// inherited method.
		super();
		setTableName("restore_tasks");
	}
	
	/** Builds and executes the sql for insert */
	public DataInfo insertInfo() throws SQLException {
		// The column and value lists grow in step, one block per field, so the n-th column name
		// always pairs with the n-th value. Each block adds "name, " to one list and "value," to
		// the other, and the last block (r_task) adds the closing parentheses.
		String sql;
		Object data;
		String column;
		String values;
		sql = "INSERT INTO restore_tasks ";
		column = "(";
		values = "(";
		data = info.getSaveset();
		// The hashCode test drops empty Strings, whose hash is 0, and likewise any value whose
		// hashCode is 0, so such a column is left out of the INSERT and the database default
		// applies. A null getter result is left out the same way.
		if (data != null && data.hashCode() != 0) {
				column += "saveset, ";
				// The literal text "null" is how a caller asks for SQL NULL rather than the
				// four-character string. This uses equals on the raw object, so only a value that
				// equals the String "null" matches.
				if (data.equals("null")) {
					values += "null,";
				} else {
					// Every other value, whatever its Java type, is written as a quoted literal
					// through esc, so embedded single quotes are doubled and cannot end the
					// literal early.
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
				column += "task, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getSavesetDate();
		if (data != null && data.hashCode() != 0) {
				column += "saveset_date, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		// Like every other column, cnt is sent as a quoted literal, which leaves any conversion
		// from text to the column's type to the database.
		data = info.getCnt();
		if (data != null && data.hashCode() != 0) {
				column += "cnt, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRestoreType();
		if (data != null && data.hashCode() != 0) {
				column += "restore_type, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getGenmode();
		if (data != null && data.hashCode() != 0) {
				column += "genmode, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
				column += "listmode, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getTreeType();
		if (data != null && data.hashCode() != 0) {
				column += "tree_type, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getMode();
		if (data != null && data.hashCode() != 0) {
				column += "mode, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRecover();
		if (data != null && data.hashCode() != 0) {
				column += "recover, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getOnlinemode();
		if (data != null && data.hashCode() != 0) {
				column += "onlinemode, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getStartmode();
		if (data != null && data.hashCode() != 0) {
				column += "startmode, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
				column += "client_id, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
				column += "client, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getTarget();
		if (data != null && data.hashCode() != 0) {
				column += "target, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
				column += "user_name, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getSubtaskFlag();
		if (data != null && data.hashCode() != 0) {
				column += "subtask_flag, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getParentTask();
		if (data != null && data.hashCode() != 0) {
				column += "parent_task, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getLocation();
		if (data != null && data.hashCode() != 0) {
				column += "location, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
				column += "drive_num, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
				column += "i_name, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getFilter();
		if (data != null && data.hashCode() != 0) {
				column += "filter, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRelocSource();
		if (data != null && data.hashCode() != 0) {
				column += "reloc_source, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRPrepost();
		if (data != null && data.hashCode() != 0) {
				column += "r_prepost, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getMakeStamp();
		if (data != null && data.hashCode() != 0) {
				column += "make_stamp, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
				column += "eol, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
				column += "restore_cmd, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getOptions();
		if (data != null && data.hashCode() != 0) {
				column += "options, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		// The column order here differs from the UPDATE builder, where comment comes last. Within
		// the INSERT only the pairing of names and values matters, not where a column sits.
		data = info.getComment();
		if (data != null && data.hashCode() != 0) {
				column += "comment, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getDumpFlag();
		if (data != null && data.hashCode() != 0) {
				column += "dump_flag, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getPathFlag();
		if (data != null && data.hashCode() != 0) {
				column += "path_flag, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getOverwrite();
		if (data != null && data.hashCode() != 0) {
				column += "overwrite, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getOriginal();
		if (data != null && data.hashCode() != 0) {
				column += "original, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getRename();
		if (data != null && data.hashCode() != 0) {
				column += "rename, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getCryptFlag();
		if (data != null && data.hashCode() != 0) {
				column += "crypt_flag, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		// The key is handled exactly like the other columns: its text is escaped and placed in the
		// SQL string.
		data = info.getCryptKey();
		if (data != null && data.hashCode() != 0) {
				column += "crypt_key, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getTargetServer();
		if (data != null && data.hashCode() != 0) {
				column += "target_server, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getTargetStore();
		if (data != null && data.hashCode() != 0) {
				column += "target_store, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
				column += "data_mover, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getVerify();
		if (data != null && data.hashCode() != 0) {
				column += "verify, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		data = info.getAttachClient();
		if (data != null && data.hashCode() != 0) {
				column += "attach_client, ";
				if (data.equals("null")) {
					values += "null,";
				} else {
					values += "'" + esc(data) +"',";
				}
		}
		// Only this block closes both lists with ")", so a well-formed statement needs a non-empty
		// r_task, and r_task must stay the final block. New columns belong above it and must end
		// with the usual ", " and "," separators.
		data = info.getRTask();
		if (data != null && data.hashCode() != 0) {
				column += "r_task) ";
				if (data.equals("null")) {
					values += "null)";
				} else {
					values += "'" + esc(data) +"')";
				}
		}
		// Example: with only saveset "S1" and r_task "R1" set, column is "(saveset, r_task) " and
		// values is "('S1','R1')", giving INSERT INTO restore_tasks (saveset, r_task)  VALUES
		// ('S1','R1').
		sql += column + " VALUES " + values;
		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		// The result of doExecute is stored as the DataInfo flag. The returned DataInfo also
		// carries the task object and the exact SQL text, so a caller can inspect what was run.
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}
	
	/**
	 * Builds the SET clause as a run of ", column=value" pieces and strips the first separator at
	 * the end. The inclusion rules match insertInfo, except for reloc_source and options. The
	 * "null" test here goes through toString, so any value whose text is "null" becomes SQL NULL.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;
		// r_task is assigned first, and the WHERE clause in updateInfo matches on the original
		// r_task. That lets one update rename a task's key as well as change its other columns.
		data = info.getRTask();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", r_task=null";
			} else {
				u += ", r_task='" + esc(data) + "'";
			}
		}
		data = info.getSaveset();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", saveset=null";
			} else {
				u += ", saveset='" + esc(data) + "'";
			}
		}
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", task=null";
			} else {
				u += ", task='" + esc(data) + "'";
			}
		}
		// Unchanged fields are simply absent from the SET clause, so a field left null or empty on
		// the task keeps its stored value.
		data = info.getSavesetDate();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", saveset_date=null";
			} else {
				u += ", saveset_date='" + esc(data) + "'";
			}
		}
		data = info.getCnt();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", cnt=null";
			} else {
				u += ", cnt='" + esc(data) + "'";
			}
		}
		data = info.getRestoreType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", restore_type=null";
			} else {
				u += ", restore_type='" + esc(data) + "'";
			}
		}
		data = info.getGenmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", genmode=null";
			} else {
				u += ", genmode='" + esc(data) + "'";
			}
		}
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", listmode=null";
			} else {
				u += ", listmode='" + esc(data) + "'";
			}
		}
		data = info.getTreeType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", tree_type=null";
			} else {
				u += ", tree_type='" + esc(data) + "'";
			}
		}
		data = info.getMode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", mode=null";
			} else {
				u += ", mode='" + esc(data) + "'";
			}
		}
		data = info.getRecover();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", recover=null";
			} else {
				u += ", recover='" + esc(data) + "'";
			}
		}
		data = info.getOnlinemode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", onlinemode=null";
			} else {
				u += ", onlinemode='" + esc(data) + "'";
			}
		}
		data = info.getStartmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", startmode=null";
			} else {
				u += ", startmode='" + esc(data) + "'";
			}
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", client_id=null";
			} else {
				u += ", client_id='" + esc(data) + "'";
			}
		}
		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", client=null";
			} else {
				u += ", client='" + esc(data) + "'";
			}
		}
		data = info.getTarget();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", target=null";
			} else {
				u += ", target='" + esc(data) + "'";
			}
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", user_name=null";
			} else {
				u += ", user_name='" + esc(data) + "'";
			}
		}
		data = info.getSubtaskFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", subtask_flag=null";
			} else {
				u += ", subtask_flag='" + esc(data) + "'";
			}
		}
		data = info.getParentTask();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", parent_task=null";
			} else {
				u += ", parent_task='" + esc(data) + "'";
			}
		}
		data = info.getLocation();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", location=null";
			} else {
				u += ", location='" + esc(data) + "'";
			}
		}
		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive_num=null";
			} else {
				u += ", drive_num='" + esc(data) + "'";
			}
		}
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", i_name=null";
			} else {
				u += ", i_name='" + esc(data) + "'";
			}
		}
		data = info.getFilter();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", filter=null";
			} else {
				u += ", filter='" + esc(data) + "'";
			}
		}
		data = info.getRelocSource();
		// Unlike the other columns, reloc_source has no hashCode test. An empty value is therefore
		// written as reloc_source='' and clears the stored text, where other columns would be left
		// unchanged.
		if (data != null) {
			if (data.toString().equals("null")) {
				u += ", reloc_source=null";
			} else {
				u += ", reloc_source='" + esc(data) + "'";
			}
		}
		data = info.getRPrepost();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", r_prepost=null";
			} else {
				u += ", r_prepost='" + esc(data) + "'";
			}
		}
		data = info.getMakeStamp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", make_stamp=null";
			} else {
				u += ", make_stamp='" + esc(data) + "'";
			}
		}
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", eol=null";
			} else {
				u += ", eol='" + esc(data) + "'";
			}
		}
		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", restore_cmd=null";
			} else {
				u += ", restore_cmd='" + esc(data) + "'";
			}
		}
		data = info.getOptions();
		// options has its own rule: a value whose text is empty or "null" sets the column to NULL.
		// Only a null getter result leaves options untouched.
		if (data != null) {
			if (data.toString().equals("null") || 
					data.toString().isEmpty()) {
				u += ", options=null";
			} else {
				u += ", options='" + esc(data) + "'";
			}
		}
		data = info.getDumpFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", dump_flag=null";
			} else {
				u += ", dump_flag='" + esc(data) + "'";
			}
		}
		data = info.getPathFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", path_flag=null";
			} else {
				u += ", path_flag='" + esc(data) + "'";
			}
		}
		data = info.getOverwrite();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", overwrite=null";
			} else {
				u += ", overwrite='" + esc(data) + "'";
			}
		}
		data = info.getOriginal();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", original=null";
			} else {
				u += ", original='" + esc(data) + "'";
			}
		}
		data = info.getRename();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", rename=null";
			} else {
				u += ", rename='" + esc(data) + "'";
			}
		}
		data = info.getCryptFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", crypt_flag=null";
			} else {
				u += ", crypt_flag='" + esc(data) + "'";
			}
		}
		// A crypt key reaches the UPDATE on the same path as the other columns: included if
		// non-empty, NULL for the text "null", otherwise quoted.
		data = info.getCryptKey();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", crypt_key=null";
			} else {
				u += ", crypt_key='" + esc(data) + "'";
			}
		}
		data = info.getTargetServer();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", target_server=null";
			} else {
				u += ", target_server='" + esc(data) + "'";
			}
		}
		data = info.getTargetStore();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", target_store=null";
			} else {
				u += ", target_store='" + esc(data) + "'";
			}
		}
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", data_mover=null";
			} else {
				u += ", data_mover='" + esc(data) + "'";
			}
		}
		data = info.getVerify();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", verify=null";
			} else {
				u += ", verify='" + esc(data) + "'";
			}
		}
		data = info.getAttachClient();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", attach_client=null";
			} else {
				u += ", attach_client='" + esc(data) + "'";
			}
		}
		// comment is the last piece, and order does not matter inside SET because each piece names
		// its own column.
		data = info.getComment();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", comment=null";
			} else {
				u += ", comment='" + esc(data) + "'";
			}
		}
		// substring(2) removes the leading ", " of the first piece. At least one field must
		// qualify: with nothing appended, u is "" and substring(2) throws
		// StringIndexOutOfBoundsException before any SQL is built.
		return u.substring(2);
	}

	/** Builds and executes the sql for update */
	public DataInfo updateInfo() throws SQLException {
		// Example: renaming task "A" to "B" with only r_task set, and original r_task "A", yields
		// UPDATE restore_tasks SET r_task='B' WHERE r_task = 'A'.
		StringBuffer sql;
		sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE r_task = '");
		// The row is located by the r_task it had before editing, not the possibly changed
		// getRTask value. Passing through esc turns a null original into the text 'null', because
		// String.valueOf gives "null" for null.
		sql.append(esc(info.getOriginalRTask()));
		sql.append("'");
		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		// As in insertInfo, the executed SQL and the task go back in the DataInfo, and the flag
		// holds doExecute's result for the caller to check.
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}
	
	/**
	 * String.valueOf makes every value text, null giving "null", and each single quote is doubled
	 * so it stays inside a SQL string literal. Example: O'Hara becomes O''Hara.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * @return Returns the info.
	 */
	public RestoreTask getInfo() {
		// Returns the same task object the builders read, so changes made through it affect the
		// next insert or update.
		return info;
	}

	/**
	 * @param info The info to set.
	 */
	public void setInfo(RestoreTask info) {
		// The reference is stored as given, and both builders call getters on it, so a null task
		// makes them throw NullPointerException.
		this.info = info;
	}

	@Override
	public String toString() {
		// Delegates to the task, so the row prints as its RestoreTask does.
		return info.toString();
	}
	
}
