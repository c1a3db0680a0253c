/*
 * Singleton cache of TaskTypeAdvanced wrappers looked up by backup type. getInstance returns null
 * until initManager has run. Its first call stores the connection, creates the instance and loads
 * every task type, and later calls do nothing. A lookup scans the cache and, on a miss, fetches
 * that one type from the database and appends it. The cache, the connection and the init flag are
 * static, so all callers share them.
 */
package de.dorrora.sesam.gui.client.tasktype;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskType;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TaskTypeManager {

	private static TaskTypeManager _instance;
	private static boolean init=false;
	private static Vector<TaskTypeAdvanced> vTaskTypeAdvanced = new Vector();
	private static LocalDBConns dbConnection;
	Map<String, String> mNovell = new HashMap<>();
	
	private TaskTypeManager(){
		
	}
	
	public static TaskTypeManager getInstance(){
		return _instance;
	}
	
	public static void initManager(LocalDBConns localDBConns){
		if(!init){
			dbConnection = localDBConns;
			TaskDataAccess access = new TaskDataAccess(localDBConns);
			TaskType[] taskTypes = access.getTaskTypes();
			
	        // create new TaskType object by backupType
			_instance = new TaskTypeManager();

	        init=true;

	        for (int i = 0; i < taskTypes.length; i++) {
	        	vTaskTypeAdvanced.addElement(new TaskTypeAdvanced(taskTypes[i]));
			}
		}
	}
	
	public TaskTypeAdvanced getTaskTypeObjectByBackupType(String backupType){
		
		SesamLogger.getInstance().debug("retrieve tasktype for backuptype='" + backupType+"'");
		
		for (TaskTypeAdvanced elem : vTaskTypeAdvanced) {
			if(elem.getBackupType().equals(backupType))
				return elem;
		}
		
		// db search		
		TaskDataAccess access = new TaskDataAccess(dbConnection);
		// On a cache miss the database is queried. A found type is appended, so later lookups for
		// it come from the cache, while a type that is not found is queried again on every call.
		TaskType taskType = access.getTaskType(backupType);
		
		if(taskType!=null){
		
			TaskTypeAdvanced taskTypeAdvanced = new TaskTypeAdvanced(taskType);
			vTaskTypeAdvanced.addElement(taskTypeAdvanced);
			
			return taskTypeAdvanced;
		}
		
		SesamLogger.getInstance().debug("no valid task type found");
	
		return null;
	}
	
	/**
     * Checks whether the backup type is NetWare based.
     * 
     * @param taskType
     * @return true if the protection of the task type is NetWare
     */
    public boolean isNetwareBased(String taskType) {
    	TaskTypeAdvanced taskTypeAdvanced = getTaskTypeObjectByBackupType(taskType);
    	// NetWare is detected only by a protection exactly equal to "A". A lookup that finds
    	// nothing, or a null protection, gives false.
    	return (taskTypeAdvanced != null && taskTypeAdvanced.getProtection()!=null && taskTypeAdvanced.getProtection().equals("A"));
    }
	
    public Vector<String> getTaskTypesByBackupCmd(String cmd){
    	Vector<String> vResult = new Vector();
    	// Only cached types are searched, so a type that was never loaded or looked up is not
    	// found. Matches come back in cache order.
    	for (TaskTypeAdvanced elem : vTaskTypeAdvanced) {
    		if(elem.getBackupCmd()!=null && elem.getBackupCmd().equals(cmd))
				vResult.addElement(elem.getBackupType());
		}
		return vResult;
    }


}
