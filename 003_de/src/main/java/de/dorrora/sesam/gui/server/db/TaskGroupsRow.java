package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 *  A row in the TASK_GROUPS-table.
 */
public class TaskGroupsRow extends ServerSideRow {
	private static final String TABLE_NAME = "task_groups";
			
	private TaskGroup info;

 	public TaskGroupsRow(ServersDBConnection dbConnection) {
		super();
		info = new TaskGroup();
		setTableName(TABLE_NAME);
		initRow();
	}
	
	
 	/**
 	 * Creates and inserts the current TaskGroup-info into the db.
 	 * @return true on success, else false.
 	 */
 	public boolean insertInfo() throws SQLException {
 		String sql = "INSERT INTO task_groups ";
 		String column =  "(";
		String values = "(";
		Object data;
	
		data = info.getText();
		// An empty string has hash code 0, so empty values are left out of the column and value
		// lists. The text "null" is written as SQL NULL rather than as a string.
		if (data != null && data.hashCode() != 0)  {
     		column = column  + "text, ";
     		if (data.equals("null")) {
     			values = values + "null,";
     		} else {
     			values = values + quote(data) + ",";
     		}
		}
	
		data = info.getResultsSts();
		if (data != null && data.hashCode() != 0)  {
     		column = column  + "results_sts, ";
     		if (data.equals("null")) {
     			values = values + "null,";
     		} else {
     			values = values + quote(data) + ",";
     		}
		}
	
		data = info.getPrepost();
		if (data != null && data.hashCode() != 0)  {
     		column = column  + "prepost, ";
     		if (data.equals("null")) {
     			values = values + "null,";
     		} else {
     			values = values + quote(data) + ",";
     		}
		}
	
		data = info.getPrepostSwitch();
		if (data != null && data.hashCode() != 0)  {
     		column = column  + "prepost_switch, ";
     		if (data.equals("null")) {
     			values = values + "null,";
     		} else {
     			values = values + quote(data) + ",";
     		}
		}
	
		// grp_name comes last because it closes both lists with ")".
		data = info.getGrpName();
		if (data != null && data.hashCode() != 0)  {
     		column = column  + "grp_name) ";
     		if (data.equals("null")) {
     			values = values + "null)";
     		} else {
     			values = values + quote(data) + ")";
     		}
		}
		
		sql = sql + column +" VALUES "+ values;
		return doExecute (sql);
 	}
 	
	/**
	 * @return the value as an SQL string literal.
	 */
	private static String quote(Object data) {
		// Doubles embedded single quotes, e.g. it's becomes 'it''s'.
		return "'" + data.toString().replaceAll("'", "''") + "'";
	}

	/**
	 * Builds the SET part of the update statement from the fields of the TaskGroup-info.
	 * @return a string like "grp_name='x', text=null, ..."
	 */
	private String getUpdateString() {
  
	 	// Each part is prefixed with ", " and substring(2) strips the first one. At least one
	 	// field must be set, or substring(2) throws on the empty string.
	 	String u = ""; 
	 	Object data;
	 	
		data = info.getGrpName();
		if (data != null && data.hashCode() != 0)  {
			if (data.toString().equals("null")) {
		 		u = u + ", grp_name=null";
			} else {
		 		u = u + ", grp_name=" + quote(data);
			}
		}
	 	
		data = info.getText() ;
		if (data != null && data.hashCode() != 0)  {
			if (data.toString().equals("null")) {
		 		u = u + ", text=null";
			} else {
		 		u = u + ", text=" + quote(data);
			}
		}
	 	
		data = info.getResultsSts() ;
		if (data != null && data.hashCode() != 0)  {
			if (data.toString().equals("null")) {
		 		u = u + ", results_sts=null";
			} else {
		 		u = u + ", results_sts=" + quote(data);
			}
		}
	 	
		data = info.getPrepost() ;
		if (data != null && data.hashCode() != 0)  {
			if (data.toString().equals("null")) {
		 		u = u + ", prepost=null";
			} else {
		 		u = u + ", prepost=" + quote(data);
			}
		}
	 	
		data = info.getPrepostSwitch() ;
		if (data != null && data.hashCode() != 0)  {
			if (data.toString().equals("null")) {
		 		u = u + ", prepost_switch=null";
			} else {
		 		u = u + ", prepost_switch=" + quote(data);
			}
		}
		return u.substring(2);
	}
	
	/**
	 * Update all available info for the taskgroup which is specified by the value of the primary-key.
	 * @return  true on success
	 */
	public boolean updateInfo() throws SQLException {
 		StringBuffer sql = new StringBuffer();
 		
 		sql.append("UPDATE ");
 		sql.append(TABLE_NAME);
 		sql.append(" SET ");
		sql.append(getUpdateString());
 		sql.append(" WHERE grp_name = ");
 		// Matches on the original name, so a renamed group gives SET grp_name='new' ... WHERE
 		// grp_name='old'. A null original becomes the text 'null'.
 		sql.append(quote(String.valueOf(info.getOriginalGrpName())));
		return doExecute(sql.toString());
	}

	/**
	 * 				 @return Returns the info.
	 */
	public TaskGroup getInfo() {
		return info;
	}
	/**
	 * @param info The info to set.
	 */
	public void setInfo(TaskGroup info) {
		this.info = info;
	}
	/**
	 * 				 @return the infos of the current TaskGroup.
	 */
	public String toString() {
		return info.toString();
	}
}
