/*
 * Wraps restore-related server reads and writes so that each method builds a fresh CajoDataAccess
 * on the stored LocalDBConns, calls the matching DataService method, and unwraps the reply. Reads
 * return getData() cast to the expected type, and writes return getFlag(). Every data method
 * catches NullPointerException and SQLException, logs the class and method name with the exception
 * message through the shared client logger, and then returns null, 0 or false. The connection is
 * read at each call, so one set through setServerConnection takes effect on the next call. Other
 * exceptions, such as a ClassCastException from an unexpected reply type, reach the caller.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Holds only the connection and caches no service or reply between calls, so an instance carries
 * no state beyond which connection to use.
 */
public class RestoreDataAccess {
	/**
	 * May be null or replaced at any time; it is handed to CajoDataAccess unchecked, so a problem
	 * with it shows up only when a call is made.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static, so all instances write through one client logger.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Stores the connection as given; nothing is opened or checked here.
	 */
	public RestoreDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Every access method reads the connection through this getter at call time rather than
	 * keeping its own copy.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Affects only later calls; a call already running keeps the service object it built from the
	 * old connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Fetches one Result for the task, datum and cnt strings, which are passed straight to the
	 * service; returns null when the reply is missing, its data is null, or the query raises
	 * SQLException.
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) {
		Result result = null;
		// A new service object is built on every call, so nothing is shared between calls through
		// this class.
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
        // A null reply from the service makes getData() throw NullPointerException, which the
        // catch below turns into a logged null result.
        result =(Result) trans.getResultViaDatum( task,  datum,  cnt).getData();
        } catch (NullPointerException e) {
            // getClass() gives the runtime class, so a subclass name would appear in the log; an
            // exception without a message is written by string concatenation as the text null.
            sesamLogger.error(getClass().getName() +".getResultViaDatum: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getResultViaDatum: "+ e.getMessage());
        }
        // Null here means either no data or a failure; the caller cannot tell which from the
        // return value alone.
        return result;
     }

	/**
	 * Looks up a Result by the original saveset string, with the same null-on-failure behaviour as
	 * getResultViaDatum.
	 */
	public Result getResultByOriginalSaveset(String originalSaveset){
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // The cast assumes the reply holds a Result; any other type throws ClassCastException,
            // which is not caught here.
            result = (Result) trans.getResultByOriginalSaveset(originalSaveset).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getResultByOriginalSaveset: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getResultByOriginalSaveset: "+ e.getMessage());
	        }
	        return result;
		}


	/**
	 * Reads one default value for key and userName as a String; returns null when the lookup fails
	 * or yields nothing.
	 */
	public String getDefaultsValue(String key , String userName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getDefaultsValue(key, userName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getDefaultsValue: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getDefaultsValue: "+ e.getMessage());
        }
        return result;
	}


	/**
	 * Returns the saveset string the service finds for task, cnt and startTim, or null on a
	 * missing reply or an SQL error.
	 */
	public String getSavesetFromResults(String task, String cnt, String startTim) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getSavesetFromResults(task, cnt, startTim).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getSavesetFromResults: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getSavesetFromResults: "+ e.getMessage());
        }
        return result;
	}



	/**
	 * Returns the Media record for label; null covers both a label with no record and a failed
	 * query.
	 */
	public Media getMedia(String label) {
		Media result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Media) trans.getMedia(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getMedia: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getMedia: "+ e.getMessage());
        }
        return result;
	}


		/**
		 * Returns a raw Vector for the saveset; its element types are whatever the service put in,
		 * so callers must cast each element themselves.
		 */
		public Vector  getLabelFromResultLbls(String saveset) {
			Vector result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Vector) trans.getLabelFromResultLbls(saveset).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getLabelFromResultLbls: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getLabelFromResultLbls: "+ e.getMessage());
	        }
	        return result;
		}


	/**
	 * Fetches a Task by name; callers should check for null before using it.
	 */
	public Task getTask(String task) {
		Task result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Task) trans.getTask(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getTask: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getTask: "+ e.getMessage());
        }
        return result;
	}



	/**
	 * Returns client names from the results as a String array, or null, not an empty array, on
	 * failure.
	 */
	public String[] getClientsFromResults() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getClientsFromResults().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getClientsFromResults: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getClientsFromResults: "+ e.getMessage());
        }
        return result;
	}


	/**
	 * Returns the source string the service finds for the task, or null.
	 */
	public String getSourceFromResults(String task) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getSourceFromResults(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() +".getSourceFromResults: "+ e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() +".getSourceFromResults: "+ e.getMessage());
        }
        return result;
	}



		/**
		 * Forwards all six arguments unchanged, including both booleans, and adds no filtering of
		 * its own; returns null rather than an empty array on failure.
		 */
		public Result[] getResults(String auftrag, String from, String to,
				String allowedClients, boolean hideMigrated,
				boolean brokenBackups) {
			Result[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            // The from and to bounds travel as plain strings, so their format is left entirely
	            // to the service.
	            result = (Result[]) trans.getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getResults: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getResults: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Looks up Results by saveset, limited by allowedClients; both strings are forwarded
		 * without checks.
		 */
		public Result[] getResultsByLblsSaveset(String saveset,String allowedClients){
			Result[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Result[]) trans.getResultsByLblsSaveset(saveset,allowedClients).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getResultsByLblsSaveset: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getResultsByLblsSaveset: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns the loader number for driveNum as a String, or null; nothing parses it to a
		 * number here.
		 */
		public String getLoaderNumFromHwDrives(String driveNum){
			String result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String) trans.getLoaderNumFromHwDrives(driveNum).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getLoaderNumFromHwDrives: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getLoaderNumFromHwDrives: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Works like getResultViaDatum but is keyed by task, cnt and startTim.
		 */
		public Result getResultViaStartTim(String task, String cnt, String startTim) {
			Result result= null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Result) trans.getResultViaStartTim( task,  cnt,  startTim).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getResultViaStartTim: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getResultViaStartTim: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns 0 on any caught failure, so a caller cannot tell a stored 0 from a failed read.
		 */
		public int getRestEolFromParamsFix(){
			int result = 0;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            // Unboxing a null Integer throws NullPointerException, which is caught; if
	            // getData() returns null, the method returns 0.
	            result = (Integer) trans.getRestEolFromParamsFix().getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRestEolFromParamsFix: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRestEolFromParamsFix: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Reads its value through the service's getMaxPrioFromTaskEvents, while log lines carry
		 * this method's own name; a failure yields 0.
		 */
		public int getMaxPrioFromRestoreEvents() {
			int result = 0;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Integer) trans.getMaxPrioFromTaskEvents().getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getMaxPrioFromRestoreEvents: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getMaxPrioFromRestoreEvents: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Fetches the RestoreTask stored under the task name, or null.
		 */
		public RestoreTask getRestoreTask(String task) {
			RestoreTask result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (RestoreTask) trans.getRestoreTask(task).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreTask: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreTask: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Applies the change flags set on the Default; the comment inside explains how the steps
		 * combine.
		 */
		public boolean storeDefault(Default info) {
			boolean result = false;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            // The DataInfo service has no storeDefault: the steps flagged on the default run in
	            // the server's order (delete, insert, update); the last one run gives the result.
	            result = true;
	            if (info.isDelete()) result = trans.deleteDefault(info).getFlag();
	            if (info.isInsert()) result = trans.insertDefault(info).getFlag();
	            if (info.isUpdate()) result = trans.updateDefault(info).getFlag();
	        } catch (NullPointerException e) {
	            // A failure in any step returns false and skips the steps after it; steps that
	            // already ran are not undone here.
	            result = false;
	            sesamLogger.error(getClass().getName() +".storeDefault: "+ e.getMessage());
	        } catch (SQLException e) {
	            result = false;
	            sesamLogger.error(getClass().getName() +".storeDefault: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns the service's flag for storing the task, which is false both when the service
		 * reports failure and when an exception is caught.
		 */
		public boolean storeRestoreTask(RestoreTask restoreTask) {
			boolean result = false;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            // getFlag() is read directly, so a null reply throws NullPointerException and the
	            // result stays false.
	            result = trans.storeRestoreTask(restoreTask).getFlag();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".storeRestoreTask: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".storeRestoreTask: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns the Result for a saveset, or null.
		 */
		public Result getResult(String saveset) {
			Result result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Result) trans.getResult(saveset).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getResult: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getResult: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Counts restore tasks for the saveset; 0 means either none exist or the query failed,
		 * since a SQLException also gives 0.
		 */
		public int getRestoreTasksCount(String saveset) {
			int result = 0;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Integer) trans.getRestoreTasksCount(saveset).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreTasksCount: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreTasksCount: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns client names for the clientId as a String array, or null on failure.
		 */
		public String[] getClientNamesFromClientsAndOperSystems(String clientId) {
			String[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getClientNamesFromClientsAndOperSystems(clientId).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getClientNamesFromClientsAndOperSystems: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getClientNamesFromClientsAndOperSystems: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Uses the same query shape as the method above but returns the ids; null on failure.
		 */
		public String[] getClientIdsFromClientsAndOperSystems(String clientId) {
			String[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getClientIdsFromClientsAndOperSystems(clientId).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getClientIdsFromClientsAndOperSystems: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getClientIdsFromClientsAndOperSystems: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Lists drive numbers as Strings, or null if the call fails.
		 */
		public String[] getDriveNumsFromHwDrives(){
			String[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getDriveNumsFromHwDrives().getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getDriveNumsFromHwDrives: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getDriveNumsFromHwDrives: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns a raw Vector from the service for saveset, fdiType and task; the three strings
		 * go through unchanged.
		 */
		public Vector  getLabels(String saveset, String fdiType, String task) {
			Vector result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Vector) trans.getLabels( saveset,  fdiType,  task).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getLabels: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getLabels: "+ e.getMessage());
	        }
	        return result;
		}


		/**
		 * Returns the restore options string the service finds for task, or null.
		 */
		public String getRestoreOptionsFromTasks(String task){
			String result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String) trans.getRestoreOptionsFromTasks(task).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreOptionsFromTasks: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreOptionsFromTasks: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns interface names for driveNum, or null when the reply or its data is missing or
		 * the query fails.
		 */
		public String[] getINamesFromInterfacesAndHwDrives(String driveNum) {
			String[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
            try {
            	result = (String[]) trans.getINamesFromInterfacesAndHwDrives(driveNum).getData();
            } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getINamesFromInterfacesAndHwDrives: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getINamesFromInterfacesAndHwDrives: "+ e.getMessage());
	        }
	        return result;
        }

		/**
		 * Returns the drive number string the service finds for task, cnt and startTim, or null.
		 */
		public String getDriveNumFromResults(String task, String cnt, String startTim){
			String result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String) trans.getDriveNumFromResults(task,  cnt,  startTim).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getDriveNumFromResults: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getDriveNumFromResults: "+ e.getMessage());
	        }
	        return result;
		}

		/**
		 * Returns the backup type string the service finds for the task, or null.
		 */
		public String getBackupTypeFromTasks(String task) {
			String result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String) trans.getBackupTypeFromTasks(task).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getBackupTypeFromTasks: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getBackupTypeFromTasks: "+ e.getMessage());
	        }
	        return result;
		}

	    /**
	     * Returns the service's flag for the insert, which is false when the insert fails or an
	     * exception is caught.
	     */
	    public boolean insertSchedule(Schedule schedule) {
	    	boolean result = false;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = trans.insertSchedule(schedule).getFlag();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".insertSchedule: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".insertSchedule: "+ e.getMessage());
	        }
	        return result;
      	}

	    /**
	     * Forwards the RestoreEvent and returns the service's success flag, or false on a caught
	     * exception.
	     */
	    public boolean insertRestoreEvent(RestoreEvent restoreEvent) {
	    	boolean result = false;
			DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = trans.insertRestoreEvent(restoreEvent).getFlag();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".insertRestoreEvent: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".insertRestoreEvent: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Forwards the Term insert; returns false when the service flag is false or an exception
	     * is caught.
	     */
	    public boolean insertTerm(Term term) {
	    	boolean result = false;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = trans.insertTerm(term).getFlag();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".insertTerm: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".insertTerm: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Returns task names from the results, restricted by allowedClients, or null.
	     */
	    public String[] getTasksFromResults(String allowedClients) {
	    	String[] result = null;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getTasksFromResults(allowedClients).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getTasksFromResults: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getTasksFromResults: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Returns date strings for auftrag, filtered by allowedClients, with includeBroken passed
	     * through unchanged; null on failure.
	     */
	    public String[] getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken){
	    	String[] result = null;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getDatesFromResults(auftrag, allowedClients, includeBroken).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getDatesFromResults: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getDatesFromResults: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Lists restore task names as Strings, or null on failure.
	     */
	    public String[] getRTasksFromRestoreTasks() {
	    	String[] result = null;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String[]) trans.getRTasksFromRestoreTasks().getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRTasksFromRestoreTasks: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRTasksFromRestoreTasks: "+ e.getMessage());
	        }
	        return result;
		}

	    /**
	     * Returns the count for name, or 0 on failure, so 0 alone does not prove that no schedule
	     * matches.
	     */
	    public int getScheduleCount(String name) {
	    	int result = 0;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Integer) trans.getScheduleCount(name).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getScheduleCount: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getScheduleCount: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Returns the highest Term id, or 0 when the read fails or the reply value is null.
	     */
	    public int getMaxIdFromTerms() {
	    	int result = 0;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Integer) trans.getMaxIdFromTerms().getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getMaxIdFromTerms: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getMaxIdFromTerms: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Counts restore events for id; 0 stands for both none found and a failed query.
	     */
	    public int getRestoreEventsCountById(String id) {
	    	int result = 0;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Integer) trans.getRestoreEventsCountById(id).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreEventsCountById: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getRestoreEventsCountById: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Uses the same key as getDriveNumFromResults (task, cnt and startTim) but returns the
	     * backup type string; null on failure.
	     */
	    public String getBackupTypeFromResults(String task, String cnt, String startTim) {
	    	String result = null;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (String) trans.getBackupTypeFromResults(task,  cnt,  startTim).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getBackupTypeFromResults: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getBackupTypeFromResults: "+ e.getMessage());
	        }
	        return result;
	    }

	    /**
	     * Returns Client records for clientId and backupType, or null; the cast expects a Client
	     * array.
	     */
	    public Client[] getClientsViaBackupType(String clientId, String backupType){
	    	Client[] result = null;
	    	DataService trans = new CajoDataAccess(getServerConnection());
	        try {
	            result = (Client[]) trans.getClientsViaBackupType(clientId,  backupType).getData();
	        } catch (NullPointerException e) {
	            sesamLogger.error(getClass().getName() +".getClientsViaBackupType: "+ e.getMessage());
	        } catch (SQLException e) {
	            sesamLogger.error(getClass().getName() +".getClientsViaBackupType: "+ e.getMessage());
	        }
	        return result;
	    }

}
