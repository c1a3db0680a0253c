/*
 * Builds and runs SQL INSERT and UPDATE statements for one row of the restore_results table, using
 * the values held in a RestoreResult. insertInfo and getUpdateString read the same getters and
 * skip any value that is null or hashes to zero. They turn the literal text "null" into SQL NULL
 * and quote every other value after esc doubles its single quotes. updateInfo wraps the SET list
 * in a statement keyed on the original restore id, so a row's id can be changed in the same
 * update. Both statements go to the inherited doExecute with the caller and user taken from the
 * same RestoreResult, and the outcome comes back in a DataInfo that also carries the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.sql.SQLException;

/**
 * Relies on ServerSideRow for setTableName and doExecute; the table name passed in the constructor
 * is the same constant that the SQL strings below embed, so the two cannot drift apart.
 */
public class RestoreResultsRow extends ServerSideRow {
	
	// ***************************************************************************
	// ** Data access object.
	// ***************************************************************************
	private static final String TABLE_NAME = "restore_results";
	/**
	 * Starts as an empty RestoreResult so the row is usable before setInfo is called; every getter
	 * in insertInfo and getUpdateString reads whatever object this field holds at call time, and a
	 * null set through setInfo makes both throw NullPointerException.
	 */
	private RestoreResult info = new RestoreResult();
	// ***************************************************************************
	
	
	// ***************************************************************************
	// ** Constructor
	// ***************************************************************************
	public RestoreResultsRow() {
		
		// Registers TABLE_NAME with the parent class; insertInfo and updateInfo do not read it
		// back but build their statements from the constant directly.
		setTableName(TABLE_NAME);		
	}
	// ***************************************************************************

	
	
	// ***************************************************************************
	// ** DataInfo methods
	// ***************************************************************************
	public DataInfo insertInfo() throws SQLException {
		
		// The statement is assembled from two parallel strings, one for column names and one for
		// values; each field block appends to both at once, so the n-th column always lines up
		// with the n-th value.
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		// Reused by every block: the assignment inside each if condition loads the next getter's
		// value, so the test and both branches of that block work on the current field only.
		Object data = null;
		
		// A field is written only if its value is non-null and its hashCode is not zero; a zero
		// hash is treated like an absent value, so the column is left out of the INSERT and the
		// database fills it as it would for any omitted column.
		if ((data = (info.getStartTime())) != null && data.hashCode() != 0 ) {
			column = column + "start_time, ";	//column names for insert query
			//values names for insert query
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		// Every non-null value, numeric ones included, is written as a quoted string
	    		// literal, and esc doubles any single quote inside it, so a value of it's becomes
	    		// 'it''s'.
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getRTask())) != null && data.hashCode() != 0 ) {
			column = column + "r_task, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSesamDate())) != null && data.hashCode() != 0 ) {
			column = column + "sesam_date, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSaveset())) != null && data.hashCode() != 0 ) {
			column = column + "saveset, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getTask())) != null && data.hashCode() != 0 ) {
			column = column + "task, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSavesetDate())) != null && data.hashCode() != 0 ) {
			column = column + "saveset_date, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getCnt())) != null && data.hashCode() != 0 ) {
			column = column + "cnt, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		// restore_type appears only in the INSERT; getUpdateString has no clause for it, so
		// updateInfo never changes that column.
		if ((data = (info.getRestoreType())) != null && data.hashCode() != 0 ) {
			column = column + "restore_type, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getOverwrite())) != null && data.hashCode() != 0 ) {
			column = column + "overwrite, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getGenmode())) != null && data.hashCode() != 0 ) {
			column = column + "genmode, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getListmode())) != null && data.hashCode() != 0 ) {
			column = column + "listmode, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}	
		if ((data = (info.getTreeType())) != null && data.hashCode() != 0 ) {
			column = column + "tree_type, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}	
		if ((data = (info.getMode())) != null && data.hashCode() != 0 ) {
			column = column + "mode, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getRecover())) != null && data.hashCode() != 0 ) {
			column = column + "recover, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getOnlinemode())) != null && data.hashCode() != 0 ) {
			column = column + "onlinemode, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getClientId())) != null && data.hashCode() != 0 ) {
			column = column + "client_id, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}		
		if ((data = (info.getClient())) != null && data.hashCode() != 0 ) {
			column = column + "client, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getTarget())) != null && data.hashCode() != 0 ) {
			column = column + "target, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}	
			
		}
		if ((data = (info.getUserName())) != null && data.hashCode() != 0 ) {
			column = column + "user_name, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSubtaskFlag())) != null && data.hashCode() != 0 ) {
			column = column + "subtask_flag, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getParentTask())) != null && data.hashCode() != 0 ) {
			column = column + "parent_task, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getLocation())) != null && data.hashCode() != 0 ) {
			column = column + "location, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getDriveNum())) != null && data.hashCode() != 0 ) {
			column = column + "drive_num, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getIName())) != null && data.hashCode() != 0 ) {
			column = column + "i_name, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getFilter())) != null && data.hashCode() != 0 ) {
			column = column + "filter, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getRelocSource())) != null && data.hashCode() != 0 ) {
			column = column + "reloc_source, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getState())) != null && data.hashCode() != 0 ) {
			column = column + "state, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getStopTime())) != null && data.hashCode() != 0 ) {
			column = column + "stop_time, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getPid())) != null && data.hashCode() != 0 ) {
			column = column + "pid, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSize())) != null && data.hashCode() != 0 ) {
			column = column + "size, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getRestoreSize())) != null && data.hashCode() != 0 ) {
			column = column + "restore_size, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getOptions())) != null && data.hashCode() != 0 ) {
			column = column + "options, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getThroughput())) != null && data.hashCode() != 0 ) {
			column = column + "throughput, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getMsg())) != null && data.hashCode() != 0 ) {
			column = column + "msg, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getSavesetExist())) != null && data.hashCode() != 0 ) {
			column = column + "saveset_exist, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getUserComment())) != null && data.hashCode() != 0 ) {
			column = column + "user_comment, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getAttachClient())) != null && data.hashCode() != 0 ) {
			column = column + "attach_client, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		// data_mover sits before uuid here but last in getUpdateString; order matters only inside
		// this method, where the column and value strings grow together.
		if ((data = (info.getDataMover())) != null && data.hashCode() != 0 ) {
			column = column + "data_mover, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getUuid())) != null && data.hashCode() != 0 ) {
			column = column + "uuid, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		if ((data = (info.getMountState())) != null && data.hashCode() != 0 ) {
			column = column + "mount_state, ";
			
			if (data.equals("null")) {
	    		values = values + "null,";
	    	}else{
	    		values = values + "'" + esc(data) + "',";
	    	}				
		}
		// restore_id must stay the final block because it alone closes both parenthesised lists,
		// while each earlier block leaves a trailing separator. With only start_time set to a and
		// restore_id to 5, column becomes "(start_time, restore_id)" and values "('a','5')".
		if ((data = (info.getRestoreId())) != null && data.hashCode() != 0 ) {
			column = column + "restore_id)";	
			
			if (data.equals("null")) {
	    		values = values + "null)";
	    	}else{
	    		values = values + "'" + esc(data) + "')";
	    	}	
		}
		
		// For the example above this yields INSERT INTO restore_results (start_time, restore_id)
		// VALUES ('a','5').
		sql = sql + column + " VALUES " + values;
		// A new DataInfo per call; the query text is added before execution, and the flag from
		// doExecute is stored on the same object afterwards.
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		
		try {
			// The flag is whatever doExecute returns for this statement, run on behalf of the
			// caller and user carried by the RestoreResult.
			dataInfo.setFlag(doExecute(sql,info.getCaller(),info.getUser()));
		} catch (SQLException e) {
			throw e;
		}			
		return dataInfo;
	}
	
	/**
	 * Returns the comma-separated SET assignments for updateInfo, applying the same null,
	 * zero-hash and "null" rules as insertInfo. Each clause is prefixed with ", " and the final
	 * substring(2) strips the first prefix; restore_id 7 and state 3 alone give "restore_id='7',
	 * state='3'".
	 */
	private String getUpdateString() {
		String u = "";
		Object data = null;
		
		// restore_id can be reassigned here because the WHERE clause in updateInfo matches on
		// getOriginalRestoreId and not on this value.
		if ((data = info.getRestoreId()) != null && data.hashCode() != 0 ) {	
			// Unlike insertInfo, the check goes through toString, so any object whose toString
			// returns "null", not only a String, is written as SQL NULL.
			if (data.toString().equals("null")) {
				u = u + ", restore_id=null";	
			}else{
				u = u + ", restore_id='" + esc(data) + "'";				
			}		
		}		
		if ((data = info.getStartTime()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", start_time=null";	
			}else{
				u = u + ", start_time='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getRTask()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", r_task=null";	
			}else{
				u = u + ", r_task='" + esc(data) + "'";	
			}		
		}
		if ((data = info.getSesamDate()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", sesam_date=null";	
			}else{
				u = u + ", sesam_date='" + esc(data) + "'";	
			}		
		}
		if ((data = info.getSaveset()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", saveset=null";	
			}else{
				u = u + ", saveset='" + esc(data) + "'";
			}		
		}
		if ((data = info.getTask()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", task=null";	
			}else{
				u = u + ", task='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getSavesetDate()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", saveset_date=null";	
			}else{
				u = u + ", saveset_date='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getCnt()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", cnt=null";	
			}else{
				u = u + ", cnt='" + esc(data) + "'";				
			}		
		}
		// Fields left out of the SET list keep their stored values, so a RestoreResult with only a
		// few fields filled updates just those columns.
		if ((data = info.getOverwrite()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", overwrite=null";	
			}else{
				u = u + ", overwrite='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getGenmode()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", genmode=null";	
			}else{
				u = u + ", genmode='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getListmode()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", listmode=null";	
			}else{
				u = u + ", listmode='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getTreeType()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", tree_type=null";	
			}else{
				u = u + ", tree_type='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getMode()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", mode=null";	
			}else{
				u = u + ", mode='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getRecover()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", recover=null";	
			}else{
				u = u + ", recover='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getOnlinemode()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", onlinemode=null";	
			}else{
				u = u + ", onlinemode='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getClientId()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", client_id=null";	
			}else{
				u = u + ", client_id='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getClient()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", client=null";	
			}else{
				u = u + ", client='" + esc(data) + "'";
			}		
		}
		if ((data = info.getTarget()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", target=null";	
			}else{
				u = u + ", target='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getUserName()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", user_name=null";	
			}else{
				u = u + ", user_name='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getSubtaskFlag()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", subtask_flag=null";	
			}else{
				u = u + ", subtask_flag='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getParentTask()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", parent_task=null";	
			}else{
				u = u + ", parent_task='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getLocation()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", location=null";	
			}else{
				u = u + ", location='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getDriveNum()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", drive_num=null";	
			}else{
				u = u + ", drive_num='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getIName()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", i_name=null";	
			}else{
				u = u + ", i_name='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getFilter()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", filter=null";	
			}else{
				u = u + ", filter='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getRelocSource()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", reloc_source=null";	
			}else{
				u = u + ", reloc_source='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getState()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", state=null";	
			}else{
				u = u + ", state='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getStopTime()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", stop_time=null";	
			}else{
				u = u + ", stop_time='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getPid()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", pid=null";	
			}else{
				u = u + ", pid='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getSize()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", size=null";	
			}else{
				u = u + ", size='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getRestoreSize()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", restore_size=null";	
			}else{
				u = u + ", restore_size='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getOptions()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", options=null";	
			}else{
				u = u + ", options='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getThroughput()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", throughput=null";	
			}else{
				u = u + ", throughput='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getMsg()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", msg=null";	
			}else{
				u = u + ", msg='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getSavesetExist()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", saveset_exist=null";	
			}else{
				u = u + ", saveset_exist='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getUserComment()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", user_comment=null";	
			}else{
				u = u + ", user_comment='" + esc(data) + "'";				
			}		
		}
		if ((data = info.getAttachClient()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", attach_client=null";	
			}else{
				u = u + ", attach_client='" + esc(data) + "'";				
			}		
		}	
		if ((data = info.getUuid()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", uuid=null";	
			}else{
				u = u + ", uuid='" + esc(data) + "'";				
			}		
		}	
		if ((data = info.getMountState()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", mount_state=null";	
			}else{
				u = u + ", mount_state='" + esc(data) + "'";				
			}		
		}	
		// data_mover comes last here; the order of SET clauses changes only the generated text,
		// not which columns are written.
		if ((data = info.getDataMover()) != null && data.hashCode() != 0 ) {	
			if (data.toString().equals("null")) {
				u = u + ", data_mover=null";	
			}else{
				u = u + ", data_mover='" + esc(data) + "'";				
			}		
		}			
		// When no field passes the checks, u is empty and substring(2) throws
		// StringIndexOutOfBoundsException, so at least one field must be set before updateInfo is
		// called.
		return  u.substring(2);
	}
		
	/**
	 * Builds UPDATE restore_results SET <clauses> WHERE restore_id = '<original id>' and runs it
	 * with the caller and user from the RestoreResult; the returned DataInfo holds doExecute's
	 * result and the SQL text.
	 */
	public DataInfo updateInfo() throws SQLException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");	
		sql.append(getUpdateString());
		sql.append(" WHERE ");
		sql.append("restore_id");
		sql.append(" = ");
		sql.append("'");
		// The key is always quoted and escaped; a null original id passes through String.valueOf
		// and becomes the quoted text 'null', not SQL NULL.
		sql.append(esc(info.getOriginalRestoreId()));		
		sql.append("'");
		
		// toString is called twice on the same unchanged buffer, so the executed statement and the
		// one stored in the DataInfo are identical text.
		return new DataInfo(doExecute(sql.toString(),info.getCaller(),info.getUser()), sql.toString());
	}
	
	/**
	 * String.valueOf turns a null argument into "null", and replace doubles every single quote so
	 * the value stays inside its quoted literal; a value of a'b comes back as a''b.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Returns the held object itself, so changes made through it show up in the next insertInfo or
	 * updateInfo call.
	 */
	public RestoreResult getInfo() {
		return info;
	}

	/**
	 * Replaces the object that every later statement reads; the passed reference is stored as is.
	 */
	public void setInfo(RestoreResult info) {
		this.info = info;
	}
	// ***************************************************************************
	
	// ***************************************************************************
	// ** Common DataObject methods
	// ***************************************************************************
	
	@Override
	public String toString() {
		
		// Delegates to the RestoreResult, so the row prints exactly as its data object does.
		return info.toString();
	}
	// ***************************************************************************	
}
