package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.cajo.invoke.Remote;

/**
 * Client-side DataService that forwards each call by name to the remote object published as
 * SERVICE_NAME. Every method follows the same steps: log the call, invoke the remote method, cast
 * the result. Any exception, including a failed cast, goes to ExceptionHandler, and the method
 * then returns its starting value (null, or FALSE for the boolean methods). A null result can
 * therefore mean a failure or an empty answer from the server. A false result can mean a failure
 * or a refusal.
 */
public class CajoDataAccess implements DataService {

	private final String SERVICE_NAME = "CajoRemoteData";

	/**
	 * Field initializers run before the constructor body, so every constructor starts from this
	 * url. For example, a master server "host" with argPort 11401 gives
	 * "//host:11401/CajoRemoteData". The other constructors overwrite it.
	 */
	private String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;

	/**
	 * Stays null when the lookup in a constructor fails. Later calls still pass it to
	 * Remote.invoke and fall into their catch blocks.
	 */
	private Object serverStub;

	/**
	 * Keeps the master server name unless the two-argument constructor replaces it.
	 */
	private String serverName = SepFrame.getArgMasterServer();

    public CajoDataAccess() {
    	// master server name already carries a port, so none is appended
    	if (containsPort(SepFrame.getArgMasterServer())) {
    		// Example: "host:11401" gives "//host:11401/CajoRemoteData" rather than
    		// "//host:11401:11401/...".
    		url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
    	}
    	try {
    		// Lookup failures are reported, not thrown, so construction always completes, possibly
    		// with no stub.
    		serverStub = Remote.getItem(url);
    	} catch (Exception e) {
    		ExceptionHandler.handleException(e);
    	}
    }

	/**
	 * True for any ':' after the first character, so "host:11401" counts. A name starting with ':'
	 * does not count. The colons of an IPv6 literal also count as a port.
	 */
	private boolean containsPort(String server) {
		int i = server.indexOf(":");
		return i > 0;
	}

    /**
     * The connection already supplies host and port together, so no port is appended here. This
     * constructor leaves serverName at its field default, the master server name.
     */
    public CajoDataAccess(LocalDBConns dbConnection) {
    	url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
    	try {
    		serverStub = Remote.getItem(url);
    	} catch (Exception e) {
    		ExceptionHandler.handleException(e);
    	}
    }

    /**
     * serverName must be a bare host here: serverPort is always appended, unlike the no-argument
     * constructor, which checks for an existing port.
     */
    public CajoDataAccess(String serverName, int serverPort) {
    	// Must run before the url is built, because the url reads the name back through
    	// getServerName().
    	setServerName(serverName);
    	url = "//" + getServerName() + ":" + serverPort + "/" + SERVICE_NAME;
    	try {
    		serverStub = Remote.getItem(url);
    	} catch (Exception e) {
    		ExceptionHandler.handleException(e);
    	}
    }

	/**
	 * The args array here serves only the log call. The remote call itself passes null for its
	 * arguments.
	 */
	public String isAvailable() {
        String retVal = null;
        String method = "isAvailable";
        Object[] args = new Object[] { };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            // The method string must match the server-side method name exactly, since the call is
            // dispatched by name.
            retVal = (String) Remote.invoke(serverStub, method, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
	}

    /**
     * Like isAvailable, the args array only feeds the log. invoke receives null as its arguments.
     */
    public MediapoolLocation[] retrieveMediapoolLocations() {
        MediapoolLocation[] retVal = null;
        String method = "retrieveMediapoolLocations";
        Object[] args = new Object[] { };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (MediapoolLocation[]) Remote.invoke(serverStub, method, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The Boolean holds the server's answer and is unboxed on return. FALSE is kept when the call
     * or the cast fails.
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos) {
        Boolean retVal = Boolean.FALSE;
        String method = "saveMediapoolLocations";
        Object[] args = new Object[] { infos };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            // A reply that is not a Boolean fails the cast inside the try and ends in
            // ExceptionHandler, leaving FALSE.
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public MediapoolRelation[] retrieveMediapoolRelations(String poolName) {
        MediapoolRelation[] retVal = null;
        String method = "retrieveMediapoolRelations";
        // A null poolName is still wrapped and sent. What it selects is up to the server.
        Object[] args = new Object[] { poolName };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (MediapoolRelation[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean saveMediapoolRelations(MediapoolRelation[] infos) {
        Boolean retVal = Boolean.FALSE;
        String method = "saveMediapoolRelations";
        Object[] args = new Object[] { infos };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns an Integer rather than int, so null on failure reaches the caller and must be
     * checked before unboxing.
     */
    public Integer retrieveMediapoolRelationsCount(String location) {
        Integer retVal = null;
        String method = "retrieveMediapoolRelationsCount";
        Object[] args = new Object[] { location };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Unlike the two calls above, an empty args array is passed to invoke here, not null.
     */
    public MediaPool[] retrieveMediaPools() {
        MediaPool[] retVal = null;
        String method = "retrieveMediaPools";
        Object[] args = new Object[] { };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (MediaPool[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

	public HwLoader[] retrieveLoaders() {
	    HwLoader[] retVal = null;
	    String method = "retrieveLoaders";
	    Object[] args = new Object[] { };
	    int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
	    try {
	        retVal = (HwLoader[]) Remote.invoke(serverStub, method, args);
	    } catch (Exception e) {
	        ExceptionHandler.handleException(e);
	    }
	    return retVal;
	}

	/**
	 * The filter set travels to the server as the single argument; filtering happens remotely.
	 */
	public Media[] retrieveMedia(MediaPoolsFilterSet filterSet) {
	    Media[] retVal = null;
	    String method = "retrieveMedia";
	    Object[] args = new Object[] { filterSet };
	    int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
	    try {
	        retVal = (Media[]) Remote.invoke(serverStub, method, args);
	    } catch (Exception e) {
	        ExceptionHandler.handleException(e);
	    }
	    return retVal;
	}

    public CommandEvent getCommandEvent(String id) {
        CommandEvent retVal = null;
        String method = "getCommandEvent";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (CommandEvent) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The argument order (key, then userName) must match the server's parameter order, because
     * arguments are passed positionally.
     */
    public String getDefaultsValue(String key, String userName) {
        String retVal = null;
        String method = "getDefaultsValue";
        Object[] args = new Object[] { key, userName };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getMediaStrgFromMediaPools(String name) {
        String retVal = null;
        String method = "getMediaStrgFromMediaPools";
        Object[] args = new Object[] { name };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * excludePools is passed through unchanged; its format is whatever the server expects.
     */
    public String[] getNamesFromMediaPools(String excludePools) {
        String[] retVal = null;
        String method = "getNamesFromMediaPools";
        Object[] args = new Object[] { excludePools };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getDriveNumsFromHwDrives() {
        String[] retVal = null;
        String method = "getDriveNumsFromHwDrives";
        Object[] args = new Object[] {};
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getMediaLabels() {
        String[] retVal = null;
        String method = "getMediaLabels";
        Object[] args = new Object[] {};
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getBackupTypeFromTasks(String task) {
        String retVal = null;
        String method = "getBackupTypeFromTasks";
        Object[] args = new Object[] { task };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getGrpNamesFromTaskGroups() {
        String[] retVal = null;
        String method = "getGrpNamesFromTaskGroups";
        Object[] args = new Object[] {};
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * These four getScheduleFrom... methods differ only in the remote method name. Each takes an
     * event id and returns null on failure.
     */
    public String getScheduleFromMediapoolsEvents(String id) {
        String retVal = null;
        String method = "getScheduleFromMediapoolsEvents";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getScheduleFromTaskEvents(String id) {
        String retVal = null;
        String method = "getScheduleFromTaskEvents";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getScheduleFromRestoreEvents(String id) {
        String retVal = null;
        String method = "getScheduleFromRestoreEvents";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getScheduleFromCommandEvents(String id) {
        String retVal = null;
        String method = "getScheduleFromCommandEvents";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public Schedule getSchedule(String name) {
        Schedule retVal = null;
        String method = "getSchedule";
        Object[] args = new Object[] { name };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Schedule) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public TaskEvent getTaskEvent(String id) {
        TaskEvent retVal = null;
        String method = "getTaskEvent";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (TaskEvent) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public RestoreEvent getRestoreEvent(String id) {
        RestoreEvent retVal = null;
        String method = "getRestoreEvent";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (RestoreEvent) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public MediapoolsEvent getMediapoolsEvent(String id) {
        MediapoolsEvent retVal = null;
        String method = "getMediapoolsEvent";
        Object[] args = new Object[] { id };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (MediapoolsEvent) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public DriveGroup getDriveGroup(String name) {
        DriveGroup retVal = null;
        String method = "getDriveGroup";
        Object[] args = new Object[] { name };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (DriveGroup) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getDriveNumsByGrpId(String grpId) {
        String[] retVal = null;
        String method = "getDriveNumsByGrpId";
        Object[] args = new Object[] { grpId };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getNamesFromClients() {
        String[] retVal = null;
        String method = "getNamesFromClients";
        Object[] args = new Object[] {};
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getDriveNumFromRestoreTasks(String task) {
        String retVal = null;
        String method = "getDriveNumFromRestoreTasks";
        Object[] args = new Object[] { task };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getSaveSetFromRestoreTasks(String task) {
        String retVal = null;
        String method = "getSaveSetFromRestoreTasks";
        Object[] args = new Object[] { task };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getINamesFromInterfaces(String grpName) {
        String[] retVal = null;
        String method = "getINamesFromInterfaces";
        Object[] args = new Object[] { grpName };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String[] getLabelsFromMedia(String pool) {
        String[] retVal = null;
        String method = "getLabelsFromMedia";
        Object[] args = new Object[] { pool };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getNextExecFromTerms(String schedule) {
        String retVal = null;
        String method = "getNextExecFromTerms";
        Object[] args = new Object[] { schedule };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The store methods send the whole object as the only argument. A false result does not say
     * whether the server refused the object or the call failed.
     */
    public boolean storeCommandEvent(CommandEvent commandEvent) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeCommandEvent";
        Object[] args = new Object[] { commandEvent };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean storeTerm(Term term) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeTerm";
        Object[] args = new Object[] { term };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeMediapoolsEvent";
        Object[] args = new Object[] { mediapoolsEvent };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean storeTaskEvent(TaskEvent taskEvent) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeTaskEvent";
        Object[] args = new Object[] { taskEvent };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean storeRestoreEvent(RestoreEvent restoreEvent) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeRestoreEvent";
        Object[] args = new Object[] { restoreEvent };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean storeSchedule(Schedule schedule) {
        Boolean retVal = Boolean.FALSE;
        String method = "storeSchedule";
        Object[] args = new Object[] { schedule };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The three strings are sent positionally in the order tableName, oldValue, newName.
     */
    public boolean updateSchedule(String tableName, String oldValue, String newName) {
        Boolean retVal = Boolean.FALSE;
        String method = "updateSchedule";
        Object[] args = new Object[] { tableName, oldValue, newName };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The table, column and value are sent as given. The row selection is done by the server from
     * these three strings.
     */
    public boolean deleteRow(String tableName, String columnName, String columnValue) {
        Boolean retVal = Boolean.FALSE;
        String method = "deleteRow";
        Object[] args = new Object[] { tableName, columnName, columnValue };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Same pattern as deleteRow, with only the id value sent.
     */
    public boolean deleteFromCalSheets(String idValue) {
        Boolean retVal = Boolean.FALSE;
        String method = "deleteFromCalSheets";
        Object[] args = new Object[] { idValue };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

}
