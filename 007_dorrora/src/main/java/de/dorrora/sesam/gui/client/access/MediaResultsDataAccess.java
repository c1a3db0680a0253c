/*
 * Reads media-result and restore data from one server connection through CajoDataAccess.
 * getMediaResultById is the only public method; the other lookups and updates are private. Each
 * method builds a new CajoDataAccess, makes one remote call and returns either getFlag or a cast
 * of getData. NullPointerException and SQLException are caught and logged as errors prefixed with
 * the class and method name, after which the method returns its starting value: null for objects,
 * false for flags and 0 for counts. Any other exception, including a ClassCastException from a
 * cast, reaches the caller.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Class provides access to media result specific data.
 * 
 */
public class MediaResultsDataAccess {

    /**
     * Set in the constructor; only the private setter below can replace it.
     */
    private LocalDBConns dbConnection;

    private static SesamLogger sesamLogger = SesamLogger
	    .getInstanceForClient();

    public MediaResultsDataAccess(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
    }

    /**
     * Every lookup reads the connection through this accessor, so replacing it through
     * setServerConnection redirects all later calls.
     */
    private LocalDBConns getServerConnection() {
	return dbConnection;
    }

    @SuppressWarnings("unused")
	private void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
    }

    /**
     * Get the names of all clients.
     * 
     * @return client names or null
     */
    @SuppressWarnings("unused")
	private String[] getClientNames() {
	// Starts as null, so a caught failure hands null to the caller.
	String[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (String[]) trans.getClientNames().getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getClientNames: "
		    + e.getMessage());
	} catch (SQLException e) {
		sesamLogger.error(this.getClass().getName() + ".getClientNames: "
	    + e.getMessage());
	}

	return result;
    }
    /**
     * Get the ids of all clients.
     * 
     * @return client ids or null
     */
    @SuppressWarnings("unused")
	private String[] getClientIds() {
	String[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (String[]) trans.getClientIds().getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getClientIds: "
		    + e.getMessage());
	} catch (SQLException e) {
		sesamLogger.error(this.getClass().getName() + ".getClientIds: "
	    + e.getMessage());
	}

	return result;
    }

    /**
     * Get the list of media pools.
     * 
     * @param excludePoolsList
     *            pools to exclude
     * @param excludeInactivePools 
     * 				flag whether inactive pools are excluded
     * @return list of media pools
     */
    @SuppressWarnings("unused")
	private String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) {
	String[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    // Both arguments go to the remote call unchanged; this method does not parse the exclusion
	    // string.
	    result = (String[]) trans.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: "
		    + e.getMessage());
	} catch (SQLException e) {
		sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: "
	    + e.getMessage());
	}
	return result;
    }

    /**
     * Find the drive numbers belonging to the given pool name.
     * 
     * @param poolName
     *            name of the media pool
     * @return drive numbers that match to the pool name, or null
     */
    @SuppressWarnings("unused")
	private String[] getDriveNumByMediaPoolName(String poolName) {
	String[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    // Null comes back after any caught failure, with only the error log to show the cause.
	    result = (String[]) trans.getDriveNumByMediaPoolName(poolName).getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: "
		    + e.getMessage());
	} catch (SQLException e) {
		sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: "
	    + e.getMessage());
	}
	return result;
    }

    @SuppressWarnings("unused")
	private boolean insertRestoreTask(RestoreTask restoreTask) {
    	boolean result	= false;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		// True only when the server's flag is set; a caught failure gives false.
    		result = trans.insertRestoreTask(restoreTask).getFlag();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private boolean updateRestoreTask(RestoreTask restoreTask) {
    	boolean result	= false;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		// Same pattern as insertRestoreTask: false on a caught failure or when the flag is not
    		// set.
    		result = trans.updateRestoreTask(restoreTask).getFlag();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".updateRestoreTask: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".updateRestoreTask: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private int getTaskGroupRelationsCount(String name) {
    	// Starts at 0, so a caught failure reports a count of zero, which looks the same as a real
    	// count of zero.
    	Integer result	= 0;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = (Integer)trans.getTaskGroupRelationsCount(name).getData();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private int getRestoreUsersCount(String name) {
    	// Same default of 0 as getTaskGroupRelationsCount when the call fails.
    	Integer result	= 0;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = (Integer)trans.getRestoreUsersCount(name).getData();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private int getRestoreEventsCount(String name) {
    	// A failed lookup yields 0 restore events rather than an error value.
    	Integer result	= 0;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = (Integer)trans.getRestoreEventsCount(name).getData();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private boolean deleteRestoreTask(String rTask) {
    	// getFlag's value is boxed into this Boolean and unboxed again on return; a caught failure
    	// gives false.
    	Boolean result	= false;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = trans.deleteRestoreTask(rTask).getFlag();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: "
    				+ e.getMessage());
    	}
    	return result;
    }

    @SuppressWarnings("unused")
	private String getNameFromClient(String client) {
    	// The client argument is sent unchanged; null comes back after a caught failure.
    	String result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = (String)trans.getNameFromClient(client).getData();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".getNameFromClient: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".getNameFromClient: "
    				+ e.getMessage());
    	}
    	return result;
    }
    
    @SuppressWarnings("unused")
	private RestoreTask getRestoreTask(String rTask) {
    	// The reply is cast to a single RestoreTask; a caught failure gives null.
    	RestoreTask result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreTask)trans.getRestoreTask(rTask).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreTask: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreTask: " + e.getMessage());
		}
		return result;
    }

    @SuppressWarnings("unused")
	private String getDefaultsValue(String key, String username) {
    	// Both key and username are forwarded unchanged; the result is null after a caught
    	// failure.
    	String result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDefaultsValue(key, username).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDefaultsValue: " + e.getMessage());
		}
		return result;
    }

    @SuppressWarnings("unused")
	private Vector getLabelFromResultLbls(String saveset) {
    	// The Vector is returned as received; the types of its elements are not checked here.
    	Vector result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
			result = (Vector)trans.getLabelFromResultLbls(saveset).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLabelFromResultLbls: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLabelFromResultLbls: " + e.getMessage());
		}
		return result;
    }
    
    @SuppressWarnings("unused")
	private RestoreResult getRestoreResultByStartTim(String startTim) {
    	RestoreResult result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The start-time string is passed as given, with no parsing or formatting here.
			result = (RestoreResult)trans.getRestoreResultByStartTim(startTim).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreResultByStartTim: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreResultByStartTim: "
					+ e.getMessage());
		}
		return result;
    }
    
    @SuppressWarnings("unused")
	private RestoreResult getRestoreResultByRestoreId(String restoreId) {
    	RestoreResult result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same as getRestoreResultByStartTim but keyed by restore id.
			result = (RestoreResult)trans.getRestoreResultByRestoreId(restoreId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreResultByRestoreId: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()
					+ ".getRestoreResultByRestoreId: "
					+ e.getMessage());
		}
		return result;
    }
    
    /**
     * Returns a mediaresult object
     * 
     * @param id
     *            Id of the media result
     * @return the media result or null
     */
    public MediaResult getMediaResultById(String id) {
    	// Returns null after logging when the call fails with a NullPointerException or
    	// SQLException.
    	MediaResult result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
    		result = (MediaResult) trans.getMediaResultById(id).getData();
    	} catch (NullPointerException e) {
    		sesamLogger.error(this.getClass().getName() + ".getMediaResultById: "
    				+ e.getMessage());
    	} catch (SQLException e) {
    		sesamLogger.error(this.getClass().getName() + ".getMediaResultById: "
    				+ e.getMessage());
    	}
    	return result;
    }
}
