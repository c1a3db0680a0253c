/*
 * Reads and writes task_group_relations rows, each of which links a group name to a task with an
 * order value. Queries run over a connection obtained through getDbConnection, which opens a new
 * ServersDBConnection when none exists or the last one is closed. Each read method closes that
 * connection after a successful read, so the next call starts from a fresh one. Inserts, updates
 * and deletes go to a TaskGroupRelationsRow built per call, and saveTaskGroupRelations routes each
 * relation to one of them by its flags.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TaskGroupRelationsHandler {

   /**
    * Only reached through getDbConnection, so a closed connection is replaced before use.
    */
   private ServersDBConnection dbConnection;	
   private static final String TABLE_NAME = "task_group_relations";

    /**
     * Returns all relations sorted by group name, as an array typed for callers.
     */
    private TaskGroupRelation[] retrieveTaskGroupRelations() throws SQLException{
	   StringBuffer query = new StringBuffer();	
	   query.append("SELECT * FROM ");
	   query.append(TABLE_NAME);
	   query.append(" ORDER BY grp_name");
	   Vector v = retrieve(query.toString());
	   TaskGroupRelation[] infos = (TaskGroupRelation[])v.toArray(new TaskGroupRelation[v.size()]);
	   return infos;
	}
	/**
	 * Runs the query and maps each row to a TaskGroupRelation. The group name is copied into the
	 * original group name, so a later update can still find the row after the name is edited.
	 */
	private Vector retrieve(String query) throws SQLException{
	   Vector v = new Vector();
	   Statement st = getDbConnection().getConnectionStatement();
	   try {
           SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
	       ResultSet rs = st.executeQuery(query.toString());
	       while(rs.next()) {
	       	   TaskGroupRelation info = new TaskGroupRelation();
	           info.setGrpName(rs.getString("grp_name"));
	           info.setTask(rs.getString("task"));
	           info.setTaskOrder(rs.getString("task_order"));
	           info.setOriginalGrpName(info.getGrpName());
               v.add(info);
           }            
	       rs.close();
           st.close();
           // Closing the connection here means the next getDbConnection call opens a new one.
           getDbConnection().close();
           return v;
       }                 
         catch (SQLException ex) {
           SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.retrieve: "+ex.getMessage());
           throw ex;
       }       
	}
	
	/**
	 * Handles each relation by its first set flag, in the order delete, insert, update; a relation
	 * with none of these flags counts as a success. One failed relation makes the result false,
	 * but the loop still processes the rest. An SQLException stops the loop at that relation.
	 * Example: a successful delete followed by an insert of an existing pair gives false.
	 */
	public Boolean saveTaskGroupRelations(TaskGroupRelation[] infos) throws SQLException{
	   boolean allSuccessful = true;
	   for(int i=0;i<infos.length;i++) {
	       TaskGroupRelation info = infos[i];
	       boolean success = true;
	       if (info.isDelete()) {
	           success = doDelete(info);
               
           } else if (info.isInsert()) {
               success = doInsert(info);               
           } 
           else if(info.isUpdate()) {
           	success = doUpdate(info);
           }
           if (!success) {
               allSuccessful = false;
           }
       }
       return new Boolean(allSuccessful);
	}
	/**
	 * The group name is always a where condition, and the task is added only when it is non-null.
	 * A relation with a null task is therefore deleted by group name alone.
	 */
	private boolean doDelete(TaskGroupRelation info) throws SQLException{
	   TaskGroupRelationsRow row = new TaskGroupRelationsRow(getDbConnection());
       row.addWhereCondition("grp_name", info.getGrpName());
       if (info.getTask() != null)
           row.addWhereCondition("task", info.getTask());
       boolean success = row.deleteRow();
       
       return success;
	}
	/**
	 * Looks for an existing row with the same group name and task first, and inserts only when
	 * none exists. A duplicate returns false without writing anything.
	 */
	private boolean doInsert(TaskGroupRelation info) throws SQLException{
	   TaskGroupRelationsRow row = new TaskGroupRelationsRow(getDbConnection());	
   	   row.setInfo(info);
   	   row.addWhereCondition("grp_name",info.getGrpName());
   	   row.addWhereCondition("task",info.getTask());
   	   if(row.getRowCount() == 0)  {
   	       
   	   	return row.insertInfo();
	   }
	   return false;
	}
	/**
	 * The row's UPDATE locates the record by the original group name and the current task, so the
	 * relation's original group name must be set.
	 */
	private boolean doUpdate(TaskGroupRelation info) throws SQLException{
	   TaskGroupRelationsRow row = new TaskGroupRelationsRow(getDbConnection());	
	   row.setInfo(info);
	   return row.updateInfo();
	}
	/**
	 * Returns zero if the query yields no row; the count is boxed into an Integer.
	 */
	public Integer retrieveTaskGroupRelationsCount() throws SQLException{
	   String query = "SELECT count(*) FROM "+ TABLE_NAME;
		
	   Statement st = getDbConnection().getConnectionStatement();
	   int count= 0;
	   try {
           SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
           
           ResultSet rs = st.executeQuery(query);
           if(rs.next()) {
           	count = rs.getInt(1);
           }            
           rs.close();
           st.close();
           getDbConnection().close();          
       }         
         catch (SQLException ex) {
           SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.retrieveTaskGroupRelationsCount: "+ex.getMessage());
           throw ex;
       }       
       
       return new Integer(count);
	}
	/**
	 * Creates a connection lazily, and again after the previous one is closed. If construction
	 * throws, the stack trace is printed and the field is returned unchanged, which is null when
	 * no connection existed before.
	 */
	public ServersDBConnection getDbConnection() {
	     if (dbConnection == null || dbConnection.isClosed()) {
	         try {
	             dbConnection = new ServersDBConnection();
	         } catch (Exception ex) {
	             ex.printStackTrace();
	         }
	     }    
	     return this.dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
	     this.dbConnection = dbConnection;
	}


/**
 * Joins relations with tasks on the task name. Sorted by task, it returns one two-element String
 * array per task in the group: the task at index 0 and its results_sts at index 1.
 */
public Vector getTasksAndResultStsFromTaskGroupRelations(String grpName)
        throws SQLException {
    String query = 
           "SELECT task_group_relations.task, tasks.results_sts "+
           "FROM task_group_relations, tasks "+ 
           "WHERE tasks.task = task_group_relations.task AND (task_group_relations.grp_name=?) "+
           " ORDER BY task_group_relations.task"; 
    Vector infos = new Vector();
    Statement conStatement = getDbConnection().getConnectionStatement();
    // The plain statement is used only to reach its connection and prepare the parameterized
    // query. Closing that statement right after leaves the connection open for the prepared one.
    PreparedStatement st = conStatement.getConnection().prepareStatement(query);
    conStatement.close();
    st.setString(1, grpName);

    try {
        SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            String task = rs.getString(1);
            String resultsSts=rs.getString(2);
            String[] model = new String[2];
            model[0]=task;
            model[1] = resultsSts;
            infos.add(model);
        }

        rs.close();
        st.close();
        getDbConnection().close();
    } catch (SQLException ex) {
        SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.getTasksAndResultStsFromTaskGroupRelations: " +
            ex.getMessage());
        throw ex;
    }
    return infos;
}

/**
 * Counts the group's relations whose task has one of three fixed backup_type values; the join on
 * task names sits in the same WHERE clause.
 */
public int getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException
{
	
    String query =
        "SELECT count(*) FROM task_group_relations, tasks "+
    "WHERE task_group_relations.grp_name=? "+
    "AND tasks.backup_type IN (" +
            "'SuSE Linux Openexchange Server'," +
            " 'Open-Exchange Server'," +
            " 'Open-Xchange Server')" +
            " AND task_group_relations.task=tasks.task";
	Statement conStatement = getDbConnection().getConnectionStatement();
	PreparedStatement st = conStatement.getConnection().prepareStatement(query);
	conStatement.close();
	st.setString(1, grpName);
	int count= 0;
	try {
        SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
        ResultSet rs = st.executeQuery();
        if(rs.next()) {
        	count = rs.getInt(1);
        }            
        rs.close();
        st.close();
        getDbConnection().close();          
    }         
      catch (SQLException ex) {
        SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.getSloxInGrpCountFromTaskGroupRelations: "+ex.getMessage());
        throw ex;
    }       

	return count;
}
/**
 * Returns the task names of one group, with the group name bound to the single placeholder through
 * getStringValues.
 */
public Vector getTasksFromTaskGroupRelations(String grpName) throws SQLException{
   StringBuffer query = new StringBuffer();
   query.append("SELECT task FROM ");
   query.append(TABLE_NAME);
   query.append(" WHERE grp_name = ?");
   return getStringValues(query.toString(), grpName);
}    

/**
 * Goes through the same duplicate check as a flagged insert, so it returns false if the pair
 * already exists.
 */
public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException{
    return doInsert(taskGroupRelation);
}
/**
 * For queries without a placeholder: a null param makes the two-argument version skip the binding.
 */
private Vector getStringValues(String query) throws SQLException {
    return getStringValues(query, null);
}
/**
 * Collects the first column of every result row as a String. param is bound to placeholder 1 only
 * when it is non-null.
 */
private Vector getStringValues(String query, String param) throws SQLException {
    Statement conStatement = getDbConnection().getConnectionStatement();
    PreparedStatement st = conStatement.getConnection().prepareStatement(query);
    conStatement.close();
    if (param != null) {
        st.setString(1, param);
    }
    Vector infos = new Vector();

    try {
        SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            infos.add(rs.getString(1));
        }
        rs.close();
        st.close();
        getDbConnection().close();
    } catch (SQLException ex) {
        SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.getStringValues: " +
            ex.getMessage());
        throw ex;
    }
    return infos;
}
/**
 * Returns the names of every group that contains the given task.
 */
public Vector getGrpNamesFromTaskGroupRelations(String task) throws SQLException{
		String query = "SELECT grp_name FROM "+TABLE_NAME+
		" WHERE task = ?";
        return getStringValues(query, task);
}

/**
 * Returns one more than the highest task_order in the group as a String, or 1 for a group with no
 * rows; getInt reads a SQL NULL as 0. Example: orders 1, 3 and 2 give 4.
 */
public String getNextTaskOrderFromTaskGroupRelations(String grpName)
        throws SQLException {
    String result = "";
    int highest=0;
    String query = "SELECT task_order FROM task_group_relations"+
    " WHERE grp_name=?";
    Statement conStatement = getDbConnection().getConnectionStatement();
    PreparedStatement st = conStatement.getConnection().prepareStatement(query);
    conStatement.close();
    st.setString(1, grpName);

    try {
        SesamLogger.getInstance().info("DB SQL Executing: '" + query + "'");
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            highest =Math.max(highest, rs.getInt(1));
        }
        rs.close();
        st.close();
        getDbConnection().close();
    } catch (SQLException ex) {
        SesamLogger.getInstance().warn("DB SQL Exception in TaskGroupRelationsHandler.getNextTaskOrderFromTaskGroupRelations: " +
            ex.getMessage());
        throw ex;
    }
    result = String.valueOf(++highest);
    return result;
}
/**
 * Copies the current task and group name into the original fields before updating, so the WHERE
 * clause matches the current values and only task_order effectively changes. A renamed group would
 * be looked up under its new name.
 */
public boolean updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException{
  taskGroupRelation.setOriginalTask(taskGroupRelation.getTask());
  taskGroupRelation.setOriginalGrpName(taskGroupRelation.getGrpName());
  return doUpdate(taskGroupRelation);
}
/**
 * Uses the same filters as a flagged delete, so a null task deletes by group name alone.
 */
public boolean deleteTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException{
    return doDelete(taskGroupRelation);
}
/**
 * Same as the sorted variant but without ORDER BY, so row order is whatever the database returns.
 */
public TaskGroupRelation[] getAllTaskGroupRelations() throws SQLException{
	String query = "SELECT * FROM "+TABLE_NAME;
	Vector v = retrieve(query);
	TaskGroupRelation[] infos = (TaskGroupRelation[])v.toArray(new TaskGroupRelation[v.size()]);
	return infos;
}
}
