/*
 * Turns each DataService request into a cajo Remote.invoke on a remote stub that a constructor
 * looks up once, naming the remote method with a string that matches the wrapper's own name and
 * passing the parameters, boxed where primitive, in declaration order. The constructors differ
 * only in how they build the lookup URL, and the stub and the serverName label are the only state
 * the wrappers share. Each wrapper logs before it invokes, so failed calls are logged too. The
 * reply is cast inside the same try block, so a transport failure and a reply of the wrong type
 * both reach ExceptionHandler, and the method then returns whatever it started with: null,
 * Boolean.FALSE or 0. Overloaded wrappers share one remote name, so the length and types of the
 * argument list decide which server method answers.
 */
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
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import java.util.Vector;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.Preference;
import java.sql.SQLException;

/**
 * Data access through cajo: wrapper methods that call server methods remotely
 * and return their results.
 */
/**
 * Remote query and update calls that go through the server stub. Each call
 * logs itself and forwards the request to the server.
 */
/**
 * Wrapper methods that forward queries and updates to the server stub through
 * remote invocation, logging each call and reporting any failure.
 */
/**
 * Forwards data requests to a remote server over the Cajo remote-invocation layer.
 * Each method logs its call and returns the server's answer, reporting any failure
 * through the exception handler.
 */
/**
 * This class provides all server-queries via a remote cajo invocation
 */
/**
 * Implements DataService by forwarding each call, by method name, to a remote object through
 * cajo's Remote.invoke. Every method follows the same steps: log the call, invoke, cast the reply,
 * and hand any failure to ExceptionHandler instead of throwing.
 */
// Remote-call wrappers that forward each request to the server stub, log it, and return the
// result or handle failure.
public class CajoDataAccess implements DataService {

	/**
	 * Name the remote object is looked up under; it forms the last path segment of every URL the
	 * constructors build. It is declared before url because url's initializer reads it.
	 */
	private final String SERVICE_NAME = "CajoRemoteData";

	/**
	 * Default lookup URL, built from the master server and port in SepFrame's startup arguments:
	 * master "hostA" with port 5000 gives "//hostA:5000/CajoRemoteData". The default constructor
	 * keeps or trims this value, and the other two overwrite it before the lookup.
	 */
	private String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;

	/**
	 * Remote reference returned by Remote.getItem and the target of every Remote.invoke in this
	 * class. It stays null when the lookup in the constructor fails.
	 */
	private Object serverStub;

	/**
	 * Label passed to LogHandler with every call. It starts as the master server for all three
	 * constructors, and only the (serverName, serverPort) constructor replaces it, so the
	 * LocalDBConns constructor still logs the master name even when its URL points at another
	 * host.
	 */
	private String serverName = SepFrame.getArgMasterServer();

    /**
     * Connects to the master server from SepFrame's arguments. If the master name were
     * "hostA:6000", the field-initialized URL would read "//hostA:6000:5000/CajoRemoteData", so it
     * is rebuilt here as "//hostA:6000/CajoRemoteData".
     */
    public CajoDataAccess() {
    	// master server name already carries a port, so none is appended
    	if (containsPort(SepFrame.getArgMasterServer())) {
    		url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
    	}
    	// The lookup happens only here, and every wrapper reuses the resulting stub, so a failed
    	// lookup is passed to ExceptionHandler instead of being thrown and leaves all later calls
    	// working against a null serverStub.
    	try {
    		serverStub = Remote.getItem(url);
    	} catch (Exception e) {
    		ExceptionHandler.handleException(e);
    	}
    }

	/**
	 * Counts a host string as carrying a port only when a colon appears after the first character:
	 * "hostA:6000" gives index 5 and true, "hostA" gives -1 and false, and ":6000" gives 0 and
	 * false.
	 */
	private boolean containsPort(String server) {
		int i = server.indexOf(":");
		return i > 0;
	}

    /**
     * Takes the URL host from the connection's getServerNameWithPort and appends no port, so that
     * value is expected to hold "host:port" already. serverName keeps its master-server default,
     * so log lines do not name this connection's host.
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
     * Builds the URL from an explicit host and port, e.g. ("hostB", 5000) gives
     * "//hostB:5000/CajoRemoteData". setServerName runs first because the URL is assembled through
     * getServerName, and it also makes log lines name this host.
     */
    public CajoDataAccess(String serverName, int serverPort) {
    	setServerName(serverName);
    	url = "//" + getServerName() + ":" + serverPort + "/" + SERVICE_NAME;
    	try {
    		serverStub = Remote.getItem(url);
    	} catch (Exception e) {
    		ExceptionHandler.handleException(e);
    	}
    }

	/**
	 * Probe call with no parameters. The log receives the empty args array, but Remote.invoke
	 * receives null as its argument list. The reply is cast to String, and null is returned when
	 * the call or the cast fails.
	 */
	public String isAvailable() {
        String retVal = null;
        String method = "isAvailable";
        Object[] args = new Object[] { };
        int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            // null instead of args is what reaches the remote side here; the empty array exists
            // only for the log line above.
            retVal = (String) Remote.invoke(serverStub, method, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
	}

    /**
     * Like isAvailable, this passes null rather than the empty args array to Remote.invoke. The
     * server's array is returned as received, or null if the call fails.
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
     * The whole array goes to the server as one argument inside a one-element Object[], so the
     * remote method receives a single MediapoolLocation[] rather than the elements spread out as
     * separate arguments. retVal starts as Boolean.FALSE, so a failed call or cast reports false.
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos) {
        Boolean retVal = Boolean.FALSE;
        String method = "saveMediapoolLocations";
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
     * Sends the pool name as the only argument and returns the server's relation array unchanged;
     * null when the call fails.
     */
    public MediapoolRelation[] retrieveMediapoolRelations(String poolName) {
        MediapoolRelation[] retVal = null;
        String method = "retrieveMediapoolRelations";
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

    /**
     * Uses the same one-argument array wrapping as saveMediapoolLocations. A failed call or cast
     * leaves the initial FALSE, so the caller sees false.
     */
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
     * Unlike the int-returning count wrappers, this returns the boxed Integer, so when the call
     * fails the caller gets null rather than 0 and must check before unboxing.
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
     * Passes the empty args array itself to Remote.invoke, unlike retrieveMediapoolLocations,
     * which passes null for its empty argument list.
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

	/**
	 * No-argument fetch typed as HwLoader[]; getLoaders further down calls a differently named
	 * remote method with the same return type.
	 */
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
	 * The filter object is the sole remote argument. This method does no filtering of its own and
	 * returns the reply array unchanged, or null on failure.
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

    /**
     * Looks up one CommandEvent by its id string. Null is returned both when the reply is null and
     * when the call fails, so callers cannot tell these apart.
     */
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
     * Sends key first and userName second; the server method is matched by this two-String
     * argument list, so swapping the order would query a different key.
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

    /**
     * One pool name in, one String out; null when the reply is null or the call fails.
     */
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
     * The exclusion value is forwarded untouched as a single String, and its interpretation
     * belongs entirely to the server method of the same name.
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

    /**
     * No-argument form. An overload further down sends one client string under the same remote
     * name, so the argument count decides which server method runs.
     */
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

    /**
     * Label list with no filter argument; getLabelsFromMedia sends a pool to narrow it, and
     * getCurLabelsFromMedia returns a Vector instead of an array.
     */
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

    /**
     * Sends one task name and casts the reply to String; null on failure.
     */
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

    /**
     * Calls the remote method getGrpNamesFromTaskGroups. getTaskGroupNamesFromTaskGroups further
     * down calls a differently named remote method with the same shape, so the two are not
     * interchangeable on the server side.
     */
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
     * First of five schedule lookups (mediapools, task, restore, command and newday events). Each
     * sends one id to its own remote method and returns that method's String, or null on failure.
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

    /**
     * Task-event member of the schedule-lookup family; same single-id argument, different remote
     * method name.
     */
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

    /**
     * Restore-event member of the schedule-lookup family; the id is the only argument.
     */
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

    /**
     * Command-event member of the schedule-lookup family; null when the call or the cast fails.
     */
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

    /**
     * Fetches one Schedule by name; getSchedules returns the full array, and
     * getScheduleCount(name) asks only for a count.
     */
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

    /**
     * Single TaskEvent by id string. The list forms, such as getTaskEventsByObject and
     * getTaskEventsByScheduleName, call other remote methods.
     */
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

    /**
     * Single RestoreEvent by id; getRestoreEventsByMediaPool returns an array keyed by pool
     * instead.
     */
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

    /**
     * Single MediapoolsEvent by id; getMediapoolsEventsByName returns every match for a name.
     */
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

    /**
     * Looks up a DriveGroup by name; getDriveGroupByGrpId and getDriveGroupByMediaPoolsId reach
     * the same type through other keys and other remote methods.
     */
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

    /**
     * Drive numbers for one group id via the remote method getDriveNumsByGrpId;
     * getDriveNumsFromHwDrivesByGrpId is a separate remote call with the same signature.
     */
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

    /**
     * Client names via getNamesFromClients; getClientNames is a different remote method with no
     * arguments and the same return type.
     */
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

    /**
     * Sends one restore task name and casts the reply to String.
     */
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

    /**
     * Same key as getDriveNumFromRestoreTasks but a different remote method, returning another
     * single String for that restore task.
     */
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

    /**
     * One-argument form, keyed by group name. The two-argument overload below shares the remote
     * name, so the argument count selects the server method.
     */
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

    /**
     * Labels for one pool; getLabelsFromMediaByLoader and getLabelsFromMediaByLoaderAndDriveNum
     * filter by other keys through their own remote methods.
     */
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

    /**
     * Keyed by schedule name; getNextExecFromTermsById sends an id to a separate remote method
     * instead.
     */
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
     * First of the store* writes, each of which starts from Boolean.FALSE, so a failed call or a
     * non-Boolean reply is reported as false.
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

    /**
     * Writes through the remote storeTerm; insertTerm and updateTerm are separate remote methods
     * taking the same Term type.
     */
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

    /**
     * Sends the whole MediapoolsEvent as one argument; false on failure because of the FALSE start
     * value.
     */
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

    /**
     * storeTaskEvent and insertTaskEvent go to different remote methods; this one starts from
     * FALSE, so failure reads as false.
     */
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

    /**
     * Remote storeRestoreEvent; insertRestoreEvent is a separate remote method with the same
     * argument type.
     */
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

    /**
     * Remote storeSchedule; insertSchedule is a separate remote method. A failure leaves the
     * initial FALSE.
     */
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
     * Three strings sent as table, old value, new name. The remote method depends on this order,
     * and the FALSE start makes a failure return false.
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
     * Three-argument deleteRow. The five- and seven-argument overloads below use the same remote
     * name, so argument count picks the server method. Only this form starts from FALSE.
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
     * Deletes by one id value through the remote deleteFromCalSheets; false when the call fails.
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

    /**
     * Arguments travel as nextExec, nextEnd, schedule, in that order; the FALSE start makes a
     * failed call return false.
     */
    public boolean updateTermsExec(String nextExec, String nextEnd,
            String schedule) {
        Boolean retVal = Boolean.FALSE;
        final String method = "updateTermsExec";
        final Object[] args = { nextExec, nextEnd, schedule };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Schedule names with no argument; getSchedules returns the full Schedule objects instead.
     */
    public String[] getNamesFromSchedules() {
        String[] retVal = null;
        final String method = "getNamesFromSchedules";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns a primitive int; retVal starts at 0, so a failed call yields 0, which the caller
     * cannot tell apart from a real reply of 0.
     */
    public int getMaxIdFromTerms() {
        Integer retVal = new Integer(0);
        final String method = "getMaxIdFromTerms";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Generic count sent as {tableName, columnName, columnValue}. It starts from 0, so failure
     * reads as a count of 0.
     */
    public int getCount(String tableName, String columnName, String columnValue) {
        Integer retVal = Integer.valueOf(0);
        final String method = "getCount";
        final Object[] args = { tableName, columnName, columnValue };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Singular-named wrapper that still returns String[]; getDriveNumsByMediaPoolsName further
     * down is a different remote method with the same argument and reply types.
     */
    public String[] getDriveNumByMediaPoolName(String poolName) {
        String[] retVal = null;
        final String method = "getDriveNumByMediaPoolName";
        final Object[] args = { poolName };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Two-argument overload sent as driveGroup then taskDrive; it shares the remote name with the
     * one-argument version above.
     */
    public String[] getINamesFromInterfaces(String driveGroup, String taskDrive) {
        String[] retVal = null;
        final String method = "getINamesFromInterfaces";
        final Object[] args = { driveGroup, taskDrive };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends a whole Default object; insertDefault instead sends key, value and user name as
     * separate strings to another remote method.
     */
    public boolean storeDefault(Default defaultVar) {
        Boolean retVal = Boolean.FALSE;
        final String method = "storeDefault";
        final Object[] args = { defaultVar };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends the restoreAs value and returns the matching id String, or null.
     */
    public String getIdFromRestoreEvents(String restoreAs) {

        String retVal = null;
        final String method = "getIdFromRestoreEvents";
        final Object[] args = { restoreAs };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Filters by one type string; getRTasksFromRestoreTasks asks for the unfiltered list.
     */
    public String[] getRTasksFromRestoreTasksByRestTyp(String restyp) {
        String[] retVal = null;
        final String method = "getRTasksFromRestoreTasksByRestTyp";
        final Object[] args = { restyp };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * The parameter is already a Boolean, so it goes into args without boxing, and a null passed
     * in is sent through as null.
     */
    public String[] getExternTasksFromTask(Boolean useextern) {
        String[] retVal = null;
        final String method = "getExternTasksFromTask";
        final Object[] args = { useextern };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Single NewdayEvent by id, cast to NewdayEvent; null on failure.
     */
    public NewdayEvent getNewdayEvent(String id) {
        NewdayEvent retVal = null;
        final String method = "getNewdayEvent";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.NewdayEvent) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Newday-event member of the schedule-lookup family; one id in, one String out.
     */
    public String getScheduleFromNewdayEvents(String id) {
        String retVal = null;
        final String method = "getScheduleFromNewdayEvents";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends the NewdayEvent as one argument and unboxes the Boolean reply.
     */
    public boolean storeNewdayEvent(NewdayEvent newday) {
        Boolean retVal = null;
        final String method = "storeNewdayEvent";
        final Object[] args = { newday };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Looks up one drive by number. The primitive fromMonitor flag is boxed with new Boolean and
     * travels to the server as the second argument, so the server method must accept (String,
     * Boolean).
     */
    public HwDrive getHwDrive(String driveNum, boolean fromMonitor) {
        HwDrive retVal = null;
        final String method = "getHwDrive";
        final Object[] args = { driveNum, new Boolean(fromMonitor) };
        int traceLevel = 2;
        if (fromMonitor) traceLevel = 3;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.HwDrive) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends the object string and the boxed fromMonitor flag, in that order, and returns the
     * Result array or null.
     */
    public Result[] getActiveResults(String object, boolean fromMonitor) {
        Result[] retVal = null;
        final String method = "getActiveResults";
        final Object[] args = { object, new Boolean(fromMonitor) };
        int traceLevel = 2;
        if (fromMonitor) traceLevel = 3;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.Result[]) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns the server's raw Vector unchanged. Element types are whatever the remote method puts
     * in, so callers cast them themselves.
     */
    public Vector getCurLabelsFromMedia() {
        Vector retVal = null;
        final String method = "getCurLabelsFromMedia";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.util.Vector) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Label used in every LogHandler call; the third constructor also reads it to build its URL.
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Changes only the log label. The URL and stub are fixed during construction, so calling this
     * later does not redirect any remote call.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Sends one loader number and returns the LoaderContent array; deleteLoaderContents removes by
     * loader key.
     */
    public LoaderContent[] getLoaderContents(String iLoaderNum) {
        LoaderContent[] retVal = null;
        final String method = "getLoaderContents";
        final Object[] args = { iLoaderNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.LoaderContent[]) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Drive type for one drive number via getDrivesTypFromHwDrives; getTypFromHwDrives is a
     * different remote method keyed by a group id.
     */
    public String getDrivesTypFromHwDrives(String driveNum) {
        String retVal = null;
        final String method = "getDrivesTypFromHwDrives";
        final Object[] args = { driveNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Five-argument deleteRow: table, then a name/value pair for each of two columns. It shares
     * the remote name with the 3- and 7-argument forms and starts from null rather than FALSE.
     */
    public boolean deleteRow(String tableName, String columnName1,
            String columnValue1, String columnName2, String columnValue2) {
        Boolean retVal = null;
        final String method = "deleteRow";
        final Object[] args = { tableName, columnName1, columnValue1,
                columnName2, columnValue2 };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends a drive type string and returns one media type String, or null.
     */
    public String getMediaTypeFromCapacities(String driveType) {
        String retVal = null;
        final String method = "getMediaTypeFromCapacities";
        final Object[] args = { driveType };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Keyed by loader number; getSlotsFromHwLoadersByLoaderNum sends no argument and returns an
     * array.
     */
    public String getSlotsFromHwLoaders(String loaderNum) {
        String retVal = null;
        final String method = "getSlotsFromHwLoaders";
        final Object[] args = { loaderNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * All MediapoolsEvents matching a name, as an array; getMediapoolsEvent returns just one by
     * id.
     */
    public MediapoolsEvent[] getMediapoolsEventsByName(String name) {
        MediapoolsEvent[] retVal = null;
        final String method = "getMediapoolsEventsByName";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.MediapoolsEvent[]) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * No-argument count starting from 0, so a failed call yields 0. The one-argument overload
     * further down sends a name under the same remote name.
     */
    public int getScheduleCount() {
        Integer retVal = Integer.valueOf(0);
        final String method = "getScheduleCount";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Single Media record by label; getMediaByPool returns the array for a pool.
     */
    public Media getMedia(String mediaLabel) {
        Media retVal = null;
        final String method = "getMedia";
        final Object[] args = { mediaLabel };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.Media) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Reverse lookup from drive name to drive number; null when nothing is returned.
     */
    public String getDriveNumFromHwDrives(String name) {
        String retVal = null;
        final String method = "getDriveNumFromHwDrives";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Two strings sent as locked then label. An overload further down sends a whole Media object
     * under the same remote name, so the argument type selects the server method.
     */
    public boolean updateMedia(String locked, String label) {
        Boolean retVal = null;
        final String method = "updateMedia";
        final Object[] args = { locked, label };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends a schedule name and casts the reply to String.
     */
    public String getExecFromSchedules(String scheduleName) {
        String retVal = null;
        final String method = "getExecFromSchedules";
        final Object[] args = { scheduleName };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Id-keyed counterpart of getNextExecFromTerms, calling its own remote method.
     */
    public String getNextExecFromTermsById(String schedId) {
        String retVal = null;
        final String method = "getNextExecFromTermsById";
        final Object[] args = { schedId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Count keyed by name, unboxed to int through intValue.
     */
    public int getMediapoolsEventsCount(String name) {
        Integer retVal = null;
        final String method = "getMediapoolsEventsCount";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Media count for one pool, returned as a primitive int.
     */
    public int getMediaCount(String pool) {
        Integer retVal = null;
        final String method = "getMediaCount";
        final Object[] args = { pool };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Sends start and the boxed forMonitor flag as (String, Boolean); returns the CalSheet array
     * or null.
     */
    public CalSheet[] getCalSheetsByStart(String start, boolean forMonitor) {
        CalSheet[] retVal = null;
        final String method = "getCalSheetsByStart";
        final Object[] args = { start, new Boolean(forMonitor) };
        int traceLevel = 2;
        if (forMonitor) traceLevel = 3;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (de.dorrora.sesam.gui.common.info.CalSheet[]) gnu.cajo.invoke.Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * One-argument form sending an id; the no-argument overload further down shares the remote
     * name.
     */
    public String[] getLoaderNumsFromHwLoaders(String id) {
        String[] retVal = null;
        final String method = "getLoaderNumsFromHwLoaders";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;

    }

    /**
     * Client-filtered overload of getDriveNumsFromHwDrives; the single argument makes the server
     * choose its one-parameter method.
     */
    public String[] getDriveNumsFromHwDrives(String client) {
        String[] retVal = null;
        final String method = "getDriveNumsFromHwDrives";
        final Object[] args = { client };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Tasks for one client string; getTasksFromTasks sends nothing, and getTasksByClientId returns
     * Task objects rather than strings.
     */
    public String[] getTasksFromTask(String client) {
        String[] retVal = null;
        final String method = "getTasksFromTask";
        final Object[] args = { client };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.String[]) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Drive count for one name, returned as int.
     */
    public int getHwDrivesCount(String name) {
        Integer retVal = null;
        final String method = "getHwDrivesCount";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Highest pool id as int, read through intValue from the Integer reply.
     */
    public int getMaxPoolIdFromMediaPools() {
        Integer retVal = null;
        final String method = "getMaxPoolIdFromMediaPools";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Starts from FALSE, so a failed delete reports false.
     */
    public boolean deleteTask(String taskName) {
        Boolean retVal = Boolean.FALSE;
        final String method = "deleteTask";
        final Object[] args = { taskName };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Remote deleteTaskGroups; deleteTaskGroup further down is a different remote method with the
     * same String argument.
     */
    public boolean deleteTaskGroups(String grp) {
        Boolean retVal = null;
        final String method = "deleteTaskGroups";
        final Object[] args = { grp };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Count keyed by task; starts from 0, so failure yields 0.
     */
    public int getRestoreUsersCount(String task) {
        Integer retCount = Integer.valueOf(0);
        final String method = "getRestoreUsersCount";
        final Object[] args = { task };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retCount = (java.lang.Integer) Remote.invoke(serverStub, method,
                    args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retCount.intValue();
    }

    /**
     * Returns the server's Vector for a task as received.
     */
    public Vector getStartTimAndCntFromResults(String task) {
        Vector retVal = null;
        final String method = "getStartTimAndCntFromResults";
        final Object[] args = { task };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.util.Vector) Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }

    /**
     * One of several task-event counts; ByObject, BySchedule and ByDriveNum variants call their
     * own remote methods.
     */
    public int getTaskEventsCount(String task) {
        Integer retVal = null;
        final String method = "getTaskEventsCount";
        final Object[] args = { task };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) Remote
                    .invoke(serverStub, method, args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal.intValue();
    }

    /**
     * Relation count keyed by group; the ByTask and ByGrpName variants call separate remote
     * methods.
     */
    public int getTaskGroupRelationsCount(String grp) {
        Integer retVal = null;
        final String method = "getTaskGroupRelationsCount";
        final Object[] args = { grp };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Integer) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    /**
     * Returns a raw Vector for one group; its element layout is set by the server method.
     */
    public Vector getTasksAndResultStsFromTaskGroupRelations(String grp) {
        Vector retVec = null;
        final String method = "getTasksAndResultStsFromTaskGroupRelations";
        final Object[] args = { grp };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVec = (Vector) Remote.invoke(serverStub, method, args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVec;
    }

    /**
     * Full TaskGroup array with no argument; getTaskGroup fetches a single group by name.
     */
    public TaskGroup[] getTaskGroups() {
        TaskGroup[] retTasks = null;
        final String method = "getTaskGroups";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retTasks = (TaskGroup[]) Remote.invoke(serverStub, method, args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retTasks;
    }

    /**
     * Deletes one restore task by name through the remote deleteRestoreTask.
     */
    public boolean deleteRestoreTask(String restoreName) {
        Boolean retVal = null;
        final String method = "deleteRestoreTask";
        final Object[] args = { restoreName };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (java.lang.Boolean) Remote.invoke(serverStub, method,
                    args);
        } catch (final Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }

    /**
     * Clients for one location as a Client array; getClientIdsFromClientsByLocation and
     * getClientNamesFromClientsByLocation return single columns instead.
     */
    public Client[] getClientsByLocation(String location) {
        Client[] retVal = null;
        final String method = "getClientsByLocation";
        final Object[] args = { location };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Client[]) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Starts from Integer.valueOf(0), so a failed call yields 0.
     */
    public int getHwDrivesCountByClientId(String clientId) {
        Integer retVal = Integer.valueOf(0);
        final String method = "getHwDrivesCountByClientId";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Loader count for one client id, unboxed to int.
     */
    public int getHwLoadersCount(String clientId) {
        Integer retVal = null;
        final String method = "getHwLoadersCount";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Location array for a parent via getLocations; getLocationsByParent calls a differently named
     * remote method with the same argument.
     */
    public Location[] getLocations(String parent) {
        Location[] retVal = null;
        final String method = "getLocations";
        final Object[] args = { parent };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Location[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Counts relations for a task, as opposed to the group-keyed counts.
     */
    public int getTaskGroupRelationsCountByTask(String task) {
        Integer retVal = null;
        final String method = "getTaskGroupRelationsCountByTask";
        final Object[] args = { task };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Task count for one client id, returned as int.
     */
    public int getTasksCountByClientId(String clientId) {
        Integer retVal = null;
        final String method = "getTasksCountByClientId";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Task events filtered through the remote getTaskEventsWithTask; compare
     * getTaskEventsWithTaskGroup and getTaskEventsByObject.
     */
    public TaskEvent[] getTaskEventsWithTask(String object) {
        TaskEvent[] retVal = null;
        final String method = "getTaskEventsWithTask";
        final Object[] args = { object };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Group-side counterpart of getTaskEventsWithTask; same argument type, different remote
     * method.
     */
    public TaskEvent[] getTaskEventsWithTaskGroup(String object) {
        TaskEvent[] retVal = null;
        final String method = "getTaskEventsWithTaskGroup";
        final Object[] args = { object };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Separate remote method from getGrpNamesFromTaskGroups, though both return group names as
     * String[].
     */
    public String[] getTaskGroupNamesFromTaskGroups() {
        String[] retVal = null;
        final String method = "getTaskGroupNamesFromTaskGroups";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Unfiltered task list; getTasksFromTask sends a client string instead.
     */
    public String[] getTasksFromTasks() {
        String[] retVal = null;
        final String method = "getTasksFromTasks";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Seven-argument deleteRow: table, then name, value and colOp for the first column, then the
     * same three for the second. The order must match the server's parameter order.
     */
    public boolean deleteRow(String tableName, String colNam1, String colVal1, String colOp1, String colNam2, String colVal2, String colOp2) {
        Boolean retVal = null;
        final String method = "deleteRow";
        final Object[] args = { tableName, colNam1, colVal1, colOp1, colNam2, colVal2, colOp2 };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends tableName then nextExec and returns the raw Vector.
     */
    public Vector getEventTerms(String tableName, String nextExec) {
        Vector retVal = null;
        final String method = "getEventTerms";
        final Object[] args = { tableName, nextExec };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * No-argument query returning a raw Vector.
     */
    public Vector getActiveSchedules() {
        Vector retVal = null;
        final String method = "getActiveSchedules";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends a table name and an id; the event's fields come back in a Vector.
     */
    public Vector getEventByTable(String tableName, String id) {
        Vector retVal = null;
        final String method = "getEventByTable";
        final Object[] args = { tableName, id};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Deletes one task event by id; deleteEvent is a table-parameterized remote method for the
     * same kind of job.
     */
    public boolean deleteTaskEvent(String id) {
        Boolean retVal = null;
        final String method = "deleteTaskEvent";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Command-event delete by id through its own remote method.
     */
    public boolean deleteCommandEvent(String id) {
        Boolean retVal = null;
        final String method = "deleteCommandEvent";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Restore-event delete by id through its own remote method.
     */
    public boolean deleteRestoreEvent(String id) {
        Boolean retVal = null;
        final String method = "deleteRestoreEvent";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Counts terms matching a nextExec string, unboxed to int.
     */
    public int getTermsCount(String nextExec) {
        Integer retVal = null;
        final String method = "getTermsCount";
        final Object[] args = { nextExec };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns the Vector the server builds for one terms id.
     */
    public Vector getNewdayEventByTermsId(String id) {
        Vector retVal = null;
        final String method = "getNewdayEventByTermsId";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * All schedules as objects; getNamesFromSchedules returns only names.
     */
    public Schedule[] getSchedules() {
        Schedule[] retVal = null;
        final String method = "getSchedules";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Schedule[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Two-argument form (table, schedule). The three-argument overload below shares the remote
     * name.
     */
    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName) {
        DefaultEvent[] retVal = null;
        final String method = "getEventsByTableAndScheduleName";
        final Object[] args = { tableName, scheduleName };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (DefaultEvent[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Adds restTyp as a boxed Boolean third argument, so the server's (String, String, Boolean)
     * method is chosen over the two-String one.
     */
    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp) {
        DefaultEvent[] retVal = null;
        final String method = "getEventsByTableAndScheduleName";
        final Object[] args = { tableName, scheduleName, new Boolean(restTyp) };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (DefaultEvent[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Task events counted by schedule, unboxed to int.
     */
    public int getTaskEventsCountBySchedule(String schedule) {
        Integer retVal = null;
        final String method = "getTaskEventsCountBySchedule";
        final Object[] args = { schedule };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Mediapools events counted by schedule; same shape as the task-event count.
     */
    public int getMediapoolsEventsCountBySchedule(String schedule) {
        Integer retVal = null;
        final String method = "getMediapoolsEventsCountBySchedule";
        final Object[] args = { schedule };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Generic event delete that names the base table in the first argument and the id in the
     * second.
     */
    public boolean deleteEvent(String baseTable, String id) {
        Boolean retVal = null;
        final String method = "deleteEvent";
        final Object[] args = { baseTable, id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Command events counted by schedule.
     */
    public int getCommandEventsCountBySchedule(String schedule) {
        Integer retVal = null;
        final String method = "getCommandEventsCountBySchedule";
        final Object[] args = { schedule };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Newday events counted by schedule.
     */
    public int getNewdayEventsCountBySchedule(String schedule) {
        Integer retVal = null;
        final String method = "getNewdayEventsCountBySchedule";
        final Object[] args = { schedule };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends one id and returns the String array the server builds.
     */
    public String[] getFromTermsAndNewdayEvents(String id){
        String[] retVal = null;
        final String method = "getFromTermsAndNewdayEvents";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * All drive groups as an array; getGrpNamesFromDriveGroups and getGrpIdsFromDriveGroups return
     * single columns.
     */
    public DriveGroup[] getDriveGroups() {
        DriveGroup[] retVal = null;
        final String method = "getDriveGroups";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (DriveGroup[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns the raw Vector for one drive group id.
     */
    public Vector getDriveNumAndNamesByDriveGrpId(String grpId) {
        Vector retVal = null;
        final String method = "getDriveNumAndNamesByDriveGrpId";
        final Object[] args = { grpId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Remote deleteDriveGroups; deleteDriveGroup further down is a different remote method with
     * the same argument.
     */
    public boolean deleteDriveGroups(String grpId) {
        Boolean retVal = null;
        final String method = "deleteDriveGroups";
        final Object[] args = { grpId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Loader-keyed counterpart of getDriveNumAndNamesByDriveGrpId.
     */
    public Vector getDriveNumAndNamesByLoaderNum(String loaderNum){
        Vector retVal = null;
        final String method = "getDriveNumAndNamesByLoaderNum";
        final Object[] args = { loaderNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Vector) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
         ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * No-argument overload of getLoaderNumsFromHwLoaders; the empty argument list selects the
     * server's parameterless method.
     */
    public String[] getLoaderNumsFromHwLoaders(){
        String[] retVal = null;
        final String method = "getLoaderNumsFromHwLoaders";
        final Object[] args = {};
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (String[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Drive count for one loader number.
     */
    public int getHwDrivesCountByLoaderNum(String loaderNum){
        Integer retVal = null;
        final String method = "getHwDrivesCountByLoaderNum";
        final Object[] args = { loaderNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Deletes a loader by number; deleteLoaderContents is a separate remote call.
     */
    public boolean deleteHwLoader(String loaderNum){
        Boolean retVal = null;
        final String method = "deleteHwLoader";
        final Object[] args = { loaderNum };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Removes the contents for one loader key through its own remote method.
     */
    public boolean deleteLoaderContents(String loader){
        Boolean retVal = null;
        final String method = "deleteLoaderContents";
        final Object[] args = { loader };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Client count for a location, unboxed to int.
     */
    public int getClientsCount(String location) {
        Integer retVal = null;
        final String method = "getClientsCount";
        final Object[] args = { location };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Integer) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Single Location by id; getLocations and getLocationsByName return arrays.
     */
    public Location getLocation(String id) {
        Location retVal = null;
        final String method = "getLocation";
        final Object[] args = { id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Location) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Two-string overload sent as parent then id. updateLocation(Location) further down shares the
     * remote name, and the argument types select the server method.
     */
    public boolean updateLocation(String parent, String id) {
        Boolean retVal = null;
        final String method = "updateLocation";
        final Object[] args = { parent, id };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends location then clientId; updateClient instead sends a whole Client object to another
     * remote method.
     */
    public boolean updateClients(String location, String clientId) {
        Boolean retVal = null;
        final String method = "updateClients";
        final Object[] args = { location, clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Boolean) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Single Client by id, cast to Client.
     */
    public Client getClient(String clientId) {
        Client retVal = null;
        final String method = "getClient";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Client) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Locations matching a name as an array; getLocationIdByName returns just an id string.
     */
    public Location[] getLocationsByName(String name) {
        Location[] retVal = null;
        final String method = "getLocationsByName";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (Location[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Loaders for one client id as HwLoader[].
     */
    public HwLoader[] getHwLoadersByClientId(String clientId) {
        HwLoader[] retVal = null;
        final String method = "getHwLoadersByClientId";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (HwLoader[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Drives for one client id as HwDrive[]; getHwDrives sends no argument.
     */
    public HwDrive[] getHwDrivesByClientId(String clientId) {
        HwDrive[] retVal = null;
        final String method = "getHwDrivesByClientId";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (HwDrive[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Sends one client id and casts the reply to SlrDb[].
     */
    public SlrDb[] getSlrDbs(String clientId) {
        SlrDb[] retVal = null;
        final String method = "getSlrDbs";
        final Object[] args = { clientId };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (SlrDb[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
          ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Same return type as getSlrDbs but keyed by service name through another remote method.
     */
    public SlrDb[] getSlrDbsByServiceName(String name) {
        SlrDb[] retVal = null;
        final String method = "getSlrDbsByServiceName";
        final Object[] args = { name };
        final int traceLevel = 2;
        LogHandler.log(getServerName(), method, args);
        try {
            retVal = (SlrDb[]) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
           ExceptionHandler.handleException(e);
        }
        return retVal;
    }

	/**
	 * Services for a client id cast to SlrService[]; getNamesFromSlrServices returns only names.
	 */
	@Override
	public SlrService[] getSlrServices(final String clientId) {
		SlrService[] retVal = null;
		final String method = "getSlrServices";
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (SlrService[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * One drive number in, one label String out.
	 */
	@Override
	public String getLabelFromHwDrives(final String driveNum) {
		String retVal = null;
		final String method = "getLabelFromHwDrives";
		final Object[] args = new Object[] {driveNum};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Client-keyed Task objects; the string-only forms are getTasksFromTask and getTasksFromTasks.
	 */
	@Override
	public Task[] getTasksByClientId(final String clientId) {
		Task[] retVal = null;
		final String method = "getTasksByClientId";
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Task[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Restore tasks for one client id as objects.
	 */
	@Override
	public RestoreTask[] getRestoreTasksByClientId(final String clientId) {
		RestoreTask[] retVal = null;
		final String method = "getRestoreTasksByClientId";
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreTask[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Calls getLocationsByParent, a different remote method from getLocations even though both
	 * send one parent string.
	 */
	@Override
	public Location[] getLocationsByParent(final String parent) {
		Location[] retVal = null;
		final String method = "getLocationsByParent";
		final Object[] args = new Object[] {parent};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Location[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument list of strings from the remote getDatumFromResults.
	 */
	@Override
	public String[] getDatumFromResults() {
		String[] retVal = null;
		final String method = "getDatumFromResults";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument String array from the remote getLogDatesFromSlrLogs.
	 */
	@Override
	public String[] getLogDatesFromSlrLogs() {
		String[] retVal = null;
		final String method = "getLogDatesFromSlrLogs";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Names only; getSlrServices returns the full objects for one client.
	 */
	@Override
	public String[] getNamesFromSlrServices() {
		String[] retVal = null;
		final String method = "getNamesFromSlrServices";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument String array of start times.
	 */
	@Override
	public String[] getStartTimesFromRestoreResults() {
		String[] retVal = null;
		final String method = "getStartTimesFromRestoreResults";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Media records for one pool; getMediaCount and getLabelCountFromMedia give counts instead.
	 */
	@Override
	public Media[] getMediaByPool(final String pool) {
		Media[] retVal = null;
		final String method = "getMediaByPool";
		final Object[] args = new Object[] {pool};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Media[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Three-argument getResults (from, to, client). The six-argument overload further down shares
	 * the remote name, and the argument count decides.
	 */
	@Override
	public Result[] getResults(final String from, final String to, final String client) {
		Result[] retVal = null;
		final String method = "getResults";
		final Object[] args = new Object[] {from, to, client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends the chosen client and returns a raw Vector.
	 */
	@Override
	public Vector getTaskAndMaxStopTimeFromResults(final String chosenClient) {
		Vector retVal = null;
		final String method = "getTaskAndMaxStopTimeFromResults";
		final Object[] args = new Object[] {chosenClient};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Four strings in the order from, to, chosenClient, viewTask; getStatesFromRestoreResults
	 * takes the same four in the same order.
	 */
	@Override
	public RestoreResult[] getRestoreResults(final String from, final String to, final String chosenClient,
			final String viewTask) {
		RestoreResult[] retVal = null;
		final String method = "getRestoreResults";
		final Object[] args = new Object[] {from, to, chosenClient, viewTask};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Same argument order as getRestoreResults but returns only a String array.
	 */
	@Override
	public String[] getStatesFromRestoreResults(final String from, final String to, final String client, final String viewTask) {
		String[] retVal = null;
		final String method = "getStatesFromRestoreResults";
		final Object[] args = new Object[] {from, to, client, viewTask};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Same three arguments as the three-argument getResults, returning strings instead of Result
	 * objects.
	 */
	@Override
	public String[] getStatesFromResults(final String from, final String to, final String client) {
		String[] retVal = null;
		final String method = "getStatesFromResults";
		final Object[] args = new Object[] {from, to, client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends from, to, name and returns a String array.
	 */
	@Override
	public String[] getStatesFromSlrLogs(final String from, final String to, final String name) {
		String[] retVal = null;
		final String method = "getStatesFromSlrLogs";
		final Object[] args = new Object[] {from, to, name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends key, value, userName as three strings; storeDefault sends a whole Default object to
	 * another remote method.
	 */
	@Override
	public boolean insertDefault(final String key, final String value, final String userName) {
		Boolean retVal = null;
		final String method = "insertDefault";
		final Object[] args = new Object[] {key, value, userName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Full Account array; getNamesFromAccounts returns names only.
	 */
	@Override
	public Account[] getAccounts() {
		Account[] retVal = null;
		final String method = "getAccounts";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Account[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Names-only counterpart of getAccounts.
	 */
	@Override
	public String[] getNamesFromAccounts() {
		String[] retVal = null;
		final String method = "getNamesFromAccounts";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Defaults for one user name as Default[]; getDefaultsValue fetches one value by key.
	 */
	@Override
	public Default[] getDefaults(final String userName) {
		Default[] retVal = null;
		final String method = "getDefaults";
		final Object[] args = new Object[] {userName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Default[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Count for one media type string, unboxed to int.
	 */
	@Override
	public int getMediaTypesCount(final String mediaType) {
		Integer retVal = null;
		final String method = "getMediaTypesCount";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Deletes a media type by name; insertMediaType adds one.
	 */
	@Override
	public boolean deleteMediaType(final String mediaType) {
		Boolean retVal = null;
		final String method = "deleteMediaType";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument Capacity array.
	 */
	@Override
	public Capacity[] getCapacities() {
		Capacity[] retVal = null;
		final String method = "getCapacities";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Capacity[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument list of drive type names.
	 */
	@Override
	public String[] getDriveTypes() {
		String[] retVal = null;
		final String method = "getDriveTypes";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends mediaType then driveType; getProtectionFromCapacities uses the same pair in the same
	 * order.
	 */
	@Override
	public String getKapazNumFromCapacities(final String mediaType, final String driveType) {
		String retVal = null;
		final String method = "getKapazNumFromCapacities";
		final Object[] args = new Object[] {mediaType, driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument list of media type names.
	 */
	@Override
	public String[] getMediaTypes() {
		String[] retVal = null;
		final String method = "getMediaTypes";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Same key pair and order as getKapazNumFromCapacities but a different remote method and
	 * value.
	 */
	@Override
	public String getProtectionFromCapacities(final String mediaType, final String driveType) {
		String retVal = null;
		final String method = "getProtectionFromCapacities";
		final Object[] args = new Object[] {mediaType, driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends one Capacity object and unboxes the Boolean reply.
	 */
	@Override
	public boolean insertCapacity(final Capacity capacity) {
		Boolean retVal = null;
		final String method = "insertCapacity";
		final Object[] args = new Object[] {capacity};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Update counterpart of insertCapacity with the same argument type.
	 */
	@Override
	public boolean updateCapacity(final Capacity capacity) {
		Boolean retVal = null;
		final String method = "updateCapacity";
		final Object[] args = new Object[] {capacity};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends one DriveType object.
	 */
	@Override
	public boolean insertDriveType(final DriveType driveType) {
		Boolean retVal = null;
		final String method = "insertDriveType";
		final Object[] args = new Object[] {driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends one MediaType object; deleteMediaType removes by name.
	 */
	@Override
	public boolean insertMediaType(final MediaType mediaType) {
		Boolean retVal = null;
		final String method = "insertMediaType";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Deletes a server by name.
	 */
	@Override
	public boolean deleteServer(final String name) {
		Boolean retVal = null;
		final String method = "deleteServer";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument list from the remote getOsFromOperSystems.
	 */
	@Override
	public String[] getOsFromOperSystems() {
		String[] retVal = null;
		final String method = "getOsFromOperSystems";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Platform-filtered counterpart of getOsFromOperSystems.
	 */
	@Override
	public String[] getOsFromOperSystemsByPlatform(final String platform) {
		String[] retVal = null;
		final String method = "getOsFromOperSystemsByPlatform";
		final Object[] args = new Object[] {platform};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Single Server by name; getServers returns all of them.
	 */
	@Override
	public Server getServer(final String name) {
		Server retVal = null;
		final String method = "getServer";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Server) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument Server array.
	 */
	@Override
	public Server[] getServers() {
		Server[] retVal = null;
		final String method = "getServers";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Server[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Count keyed by server name, unboxed to int.
	 */
	@Override
	public int getServersCount(final String name) {
		Integer retVal = null;
		final String method = "getServersCount";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends a whole Server object.
	 */
	@Override
	public boolean insertServer(final Server server) {
		Boolean retVal = null;
		final String method = "insertServer";
		final Object[] args = new Object[] {server};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Update counterpart of insertServer with the same argument type.
	 */
	@Override
	public boolean updateServer(final Server server) {
		Boolean retVal = null;
		final String method = "updateServer";
		final Object[] args = new Object[] {server};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Keyed by client name; getPlatformByClientId is a separate remote method keyed by id.
	 */
	@Override
	public String getPlatformByClientName(final String client) {
		String retVal = null;
		final String method = "getPlatformByClientName";
		final Object[] args = new Object[] {client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument remote getClientIds; getClientIdsFromClients and getIdsFromClients call other
	 * remote methods with the same reply type.
	 */
	@Override
	public String[] getClientIds() {
		String[] retVal = null;
		final String method = "getClientIds";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * No-argument remote getClientNames, distinct from getNamesFromClients.
	 */
	@Override
	public String[] getClientNames() {
		String[] retVal = null;
		final String method = "getClientNames";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Deletes an account by name.
	 */
	@Override
	public boolean deleteAccount(final String accountName) {
		Boolean retVal = null;
		final String method = "deleteAccount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Single Account by name.
	 */
	@Override
	public Account getAccount(final String accountName) {
		Account retVal = null;
		final String method = "getAccount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Account) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Count keyed by account name, unboxed to int.
	 */
	@Override
	public int getAccountCount(final String accountName) {
		Integer retVal = null;
		final String method = "getAccountCount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Sends a whole Account object.
	 */
	@Override
	public boolean insertAccount(final Account account) {
		Boolean retVal = null;
		final String method = "insertAccount";
		final Object[] args = new Object[] {account};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Update counterpart of insertAccount.
	 */
	@Override
	public boolean updateAccount(final Account account) {
		Boolean retVal = null;
		final String method = "updateAccount";
		final Object[] args = new Object[] {account};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	
	/**
	 * new Object[0] is the same empty argument list as the {} used elsewhere. retVal starts at 0,
	 * so failure returns 0.
	 */
	public int getMaxPrioFromTaskEvents() {
		Integer retVal = new Integer(0);
		String method = "getMaxPrioFromTaskEvents";
		Object[] args = new Object[0];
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
	 * Args are filled by index, datum at 0 and client at 1, giving the same two-element array a
	 * literal would.
	 */
	public Result[] getRestartableResults(String datum, String client) {
		Result[] retVal = null;
		String method = "getRestartableResults";
		Object[] args = new Object[2];
		args[0] = datum;
		args[1] = client;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Result by saveset; getResultByOriginalSaveset calls a different remote method with the same
	 * types.
	 */
	public Result getResult(String saveset) {
		Result retVal = null;
		String method = "getResult";
		Object[] args = new Object[] {saveset};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Sends one pool name and returns its group name String.
	 */
	public String getGrpNameFromMediaPools(String name) {
		String retVal = null;
		String method = "getGrpNameFromMediaPools";
		Object[] args = new Object[1];
		args[0] = name;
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
	 * Starts at 0, so a failed call returns 0; the reply is unboxed through intValue.
	 */
	public int getSloxInGrpCountFromTaskGroupRelations(String grpName) {
		Integer retVal = new Integer(0);
		String method = "getSloxInGrpCountFromTaskGroupRelations";
		Object[] args = new Object[1];
		args[0] = grpName;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}
	
	/**
	 * No-argument ResultValues array.
	 */
	public ResultValues[] getResultValues() {
		ResultValues[] retVal = null;
		String method = "getResultValues";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (ResultValues[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * No-argument CommandEvent array; getCommandEvent fetches one by id.
	 */
	public CommandEvent[] getCommandEvents() {
		CommandEvent[] retVal = null;
		String method = "getCommandEvents";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (CommandEvent[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * One label in, one barcode String out.
	 */
	public String getBarcodeFromMedia(String label) {
		String retVal = null;
		String method = "getBarcodeFromMedia";
		Object[] args = new Object[1];
		args[0] = label;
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
	 * Sends a client id and returns a String array; getClientNamesFromClientsAndOperSystems sends
	 * the same key to another remote method.
	 */
	public String[] getClientIdsFromClientsAndOperSystems(String clientId) {
		String[] retVal = null;
		String method = "getClientIdsFromClientsAndOperSystems";
		Object[] args = new Object[1];
		args[0] = clientId;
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
	 * Names counterpart of getClientIdsFromClientsAndOperSystems with the same single argument.
	 */
	public String[] getClientNamesFromClientsAndOperSystems(String clientId) {
		String[] retVal = null;
		String method = "getClientNamesFromClientsAndOperSystems";
		Object[] args = new Object[1];
		args[0] = clientId;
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
	 * Starts at 0, so a failed call returns 0.
	 */
	public int getClientsCountByClientId(String clientId) {
		Integer retVal = new Integer(0);
		String method = "getClientsCountByClientId";
		Object[] args = new Object[1];
		args[0] = clientId;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.intValue();
	}
	
	/**
	 * No-argument String array from the remote getClientsFromResults.
	 */
	public String[] getClientsFromResults() {
		String[] retVal = null;
		String method = "getClientsFromResults";
		Object[] args = new Object[0];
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
	 * Vector form keyed by saveset; getResultLbls returns a typed ResultLbl array for the same
	 * key.
	 */
	public Vector getLabelFromResultLbls(String saveset) {
		Vector retVal = null;
		String method = "getLabelFromResultLbls";
		Object[] args = new Object[1];
		args[0] = saveset;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		}
		
		return retVal;
	}

	/**
	 * One drive number in, its loader number String out.
	 */
	public String getLoaderNumFromHwDrives(String driveNum) {
		String retVal = null;
		String method = "getLoaderNumFromHwDrives";
		Object[] args = new Object[] {driveNum};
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
	 * No-argument int starting at 0, so failure yields 0.
	 */
	public int getRestEolFromParamsFix() {
		Integer retVal = new Integer(0);
		String method = "getRestEolFromParamsFix";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.intValue();
	}
	
	/**
	 * Single RestoreTask by name.
	 */
	public RestoreTask getRestoreTask(String task) {
		RestoreTask retVal = null;
		String method = "getRestoreTask";
		Object[] args = new Object[1];
		args[0] = task;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (RestoreTask) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Count keyed by saveset, starting at 0, so failure yields 0.
	 */
	public int getRestoreTasksCount(String saveset) {
		Integer retVal = new Integer(0);
		String method = "getRestoreTasksCount";
		Object[] args = new Object[1];
		args[0] = saveset;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}
	
	/**
	 * Result keyed by original saveset; compare getResult.
	 */
	public Result getResultByOriginalSaveset(String originalSaveset) {
		Result retVal = null;
		String method = "getResultByOriginalSaveset";
		Object[] args = new Object[] {originalSaveset};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Args go as task, datum, cnt. getResultViaStartTim uses task, cnt, startTim, so cnt sits in a
	 * different slot in the two calls.
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) {
		Result retVal = null;
		String method = "getResultViaDatum";
		Object[] args = new Object[3];
		args[0] = task;
		args[1] = datum;
		args[2] = cnt;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Args go as task, cnt, startTim, the same order used by getSavesetFromResults,
	 * getDriveNumFromResults and getBackupTypeFromResults.
	 */
	public Result getResultViaStartTim(String task, String cnt, String startTim) {
		Result retVal = null;
		String method = "getResultViaStartTim";
		Object[] args = new Object[3];
		args[0] = task;
		args[1] = cnt;
		args[2] = startTim;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Six-argument getResults; the two flags are boxed into slots 4 and 5, e.g. hideMigrated true
	 * and brokenBackups false give {auftrag, from, to, allowedClients, TRUE, FALSE}.
	 */
	public Result[] getResults(
			String auftrag, 
			String from, 
			String to, 
			String allowedClients,
			boolean hideMigrated, 
			boolean brokenBackups) {
		Result[] retVal = null;
		String method = "getResults";
		Object[] args = new Object[6];
		args[0] = auftrag;
		args[1] = from;
		args[2] = to;
		args[3] = allowedClients;
		args[4] = new Boolean(hideMigrated);
		args[5] = new Boolean(brokenBackups);
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Sends saveset then allowedClients and returns the Result array.
	 */
	public Result[] getResultsByLblsSaveset(String saveset, String allowedClients) {
		Result[] retVal = null;
		String method = "getResultsByLblsSaveset";
		Object[] args = new Object[] {saveset, allowedClients};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Same (task, cnt, startTim) key as getResultViaStartTim, returning just one String.
	 */
	public String getSavesetFromResults(String task, String cnt, String startTim) {
		String retVal = null;
		String method = "getSavesetFromResults";
		Object[] args = new Object[] {task, cnt, startTim};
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
	 * Sends one task name and returns a String.
	 */
	public String getSourceFromResults(String task) {
		String retVal = null;
		String method = "getSourceFromResults";
		Object[] args = new Object[] {task};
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
	 * Single Task by name.
	 */
	public Task getTask(String task) {
		Task retVal = null;
		String method = "getTask";
		Object[] args = new Object[] {task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Task) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Starts from FALSE and returns booleanValue, so a failed call gives false. insertRestoreTask
	 * and updateRestoreTask call other remote methods.
	 */
	public boolean storeRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = Boolean.FALSE;
		String method = "storeRestoreTask";
		Object[] args = new Object[] {restoreTask};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Sends saveset, fdiType, task in that order and returns a raw Vector.
	 */
	public Vector getLabels(String saveset, String fdiType, String task) {
		Vector retVal = null;
		String method = "getLabels";
		Object[] args = new Object[] {saveset, fdiType, task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * One task name in, one String out.
	 */
	public String getRestoreOptionsFromTasks(String task) {
		String retVal = null;
		String method = "getRestoreOptionsFromTasks";
		Object[] args = new Object[] {task};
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
	 * Sends one drive number and returns a String array.
	 */
	public String[] getINamesFromInterfacesAndHwDrives(String driveNum) {
		String[] retVal = null;
		String method = "getINamesFromInterfacesAndHwDrives";
		Object[] args = new Object[] {driveNum};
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
	 * Same (task, cnt, startTim) key; returns the drive number String.
	 */
	public String getDriveNumFromResults(String task, String cnt, String startTim) {
		String retVal = null;
		String method = "getDriveNumFromResults";
		Object[] args = new Object[] {task, cnt, startTim};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}	
	
	/**
	 * Remote insertRestoreEvent, separate from storeRestoreEvent; the reply is unboxed with
	 * booleanValue.
	 */
	public boolean insertRestoreEvent(RestoreEvent restoreEvent) {
		Boolean retVal = null;
		String method = "insertRestoreEvent";
		Object[] args = new Object[] {restoreEvent};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.booleanValue();
	}
	
	/**
	 * Remote insertSchedule, separate from storeSchedule.
	 */
	public boolean insertSchedule(Schedule schedule) {
		Boolean retVal = null;
		String method = "insertSchedule";
		Object[] args = new Object[] {schedule};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.booleanValue();
	}
	
	/**
	 * Remote insertTerm, separate from storeTerm and updateTerm.
	 */
	public boolean insertTerm(Term term) {
		Boolean retVal = null;
		String method = "insertTerm";
		Object[] args = new Object[] {term};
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
	 * Sends a whole Location object.
	 */
	public boolean insertLocation(Location location) {
		Boolean retVal = null;
		String method = "insertLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * One name in, one id String out; getLocationsByName returns full objects.
	 */
	public String getLocationIdByName(String name) {
		String retVal = null;
		String method = "getLocationIdByName";
		Object[] args = new Object[] {name};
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
	 * Remote getLocationNames; getNamesFromLocations is a separate remote method with the same
	 * reply type.
	 */
	public String[] getLocationNames() {
		String[] retVal = null;
		String method = "getLocationNames";
		Object[] args = new Object[0];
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
	 * Returns the highest location id as a String, unlike getMaxIdFromTerms, which returns an int.
	 */
	public String getMaxIdFromLocations() {
		String retVal = null;
		String method = "getMaxIdFromLocations";
		Object[] args = new Object[0];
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
	 * Object overload of updateLocation; the single Location argument selects a different server
	 * method than the (parent, id) form.
	 */
	public boolean updateLocation(Location location) {
		Boolean retVal = null;
		String method = "updateLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Raw Vector keyed by parent; getLocationsByParent returns typed Location objects.
	 */
	public Vector getIdsFromLocationByParent(String parent) {
		Vector retVal = null;
		String method = "getIdsFromLocationByParent";
		Object[] args = new Object[] {parent};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);				
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Raw Vector of client ids for a location.
	 */
	public Vector getClientIdsFromClientsByLocation(String location) {
		Vector retVal = null;
		String method = "getClientIdsFromClientsByLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Names counterpart of getClientIdsFromClientsByLocation.
	 */
	public Vector getClientNamesFromClientsByLocation(String location) {
		Vector retVal = null;
		String method = "getClientNamesFromClientsByLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Delete keyed by client id, unboxed with booleanValue.
	 */
	public boolean deleteClient(String clientId) {
		Boolean retVal = null;
		String method = "deleteClient";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Interface delete keyed by client id; deleteInterfacesByTaskEvents is a separate remote
	 * method with the same key.
	 */
	public boolean deleteInterfaces(String clientId) {
		Boolean retVal = null;
		String method = "deleteInterfaces";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Same key as deleteInterfaces but a different remote method.
	 */
	public boolean deleteInterfacesByTaskEvents(String clientId) {
		Boolean retVal = null;
		String method = "deleteInterfacesByTaskEvents";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Starts at 0, so failure yields 0.
	 */
	public int getDriveNumsCountFromHwDrives(String clientId) {
		Integer retVal = new Integer(0);
		String method = "getDriveNumsCountFromHwDrives";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}

	/**
	 * No-argument String array of ids.
	 */
	public String[] getIdsFromLocations() {
		String[] retVal = null;
		String method = "getIdsFromLocations";
		Object[] args = new Object[0];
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
	 * Interfaces for one client id as Interface[].
	 */
	@SuppressWarnings("unused")
	public Interface[] getInterfaces(String clientId) {
		final String method = "getInterfaces";
		Interface[] retVal = null;
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Interface[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends clientId then iName and starts at 0, so a failed call returns 0.
	 */
	@SuppressWarnings("unused")
	public int getInterfacesCount(String clientId, String iName) {
		final String method = "getInterfacesCount";
		Integer retVal = Integer.valueOf(0);
		Object[] args = new Object[] { clientId, iName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Separate remote method from getLocationNames.
	 */
	@SuppressWarnings("unused")
	public String[] getNamesFromLocations() {
		final String method = "getNamesFromLocations";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Id-keyed counterpart of getPlatformByClientName.
	 */
	@SuppressWarnings("unused")
	public String getPlatformByClientId(String clientId) {
		final String method = "getPlatformByClientId";
		String retVal = null;
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Starts from FALSE and returns booleanValue, so failure gives false.
	 */
	@SuppressWarnings("unused")
	public boolean insertInterface(Interface interFace) {
		final String method = "insertInterface";
		Boolean retVal = Boolean.FALSE;
		Object[] args = new Object[] { interFace };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Sends a whole Client object; updateClients sends location and clientId strings to another
	 * remote method.
	 */
	@SuppressWarnings("unused")
	public boolean updateClient(Client client) {
		final String method = "updateClient";
		Boolean retVal = null;
		Object[] args = new Object[] { client };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Highest client id as a String.
	 */
	@SuppressWarnings("unused")
	public String getMaxClientIdFromClients() {
		final String method = "getMaxClientIdFromClients";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends a whole Client object to the remote insertClient.
	 */
	@SuppressWarnings("unused")
	public boolean insertClient(Client client) {
		final String method = "insertClient";
		Boolean retVal = null;
		Object[] args = new Object[] { client };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Raw Vector of drive numbers for one loader.
	 */
	@SuppressWarnings("unused")
	public Vector getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) {
		final String method = "getDriveNumsFromHwDrivesByLoaderNum";
		Vector retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Single HwLoader by number.
	 */
	@SuppressWarnings("unused")
	public HwLoader getHwLoader(String loaderNum) {
		final String method = "getHwLoader";
		HwLoader retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwLoader) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Highest loader number as a String.
	 */
	@SuppressWarnings("unused")
	public String getMaxLoaderNumFromHwLoaders() {
		final String method = "getMaxLoaderNumFromHwLoaders";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends a whole HwLoader object.
	 */
	@SuppressWarnings("unused")
	public boolean insertHwLoader(HwLoader hwLoader) {
		final String method = "insertHwLoader";
		Boolean retVal = null;
		Object[] args = new Object[] { hwLoader };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Separate remote method from getClientIds and getClientIdsFromClients.
	 */
	@SuppressWarnings("unused")
	public String[] getIdsFromClients() {
		final String method = "getIdsFromClients";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Update counterpart of insertHwLoader.
	 */
	@SuppressWarnings("unused")
	public boolean updateHwLoader(HwLoader hwLoader) {
		final String method = "updateHwLoader";
		Boolean retVal = null;
		Object[] args = new Object[] { hwLoader };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * The includeBroken flag is boxed with Boolean.valueOf into the third slot after auftrag and
	 * allowedClients.
	 */
	@SuppressWarnings("unused")
	public String[] getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) {
		final String method = "getDatesFromResults";
		String[] retVal = null;
		Object[] args = new Object[] { auftrag, allowedClients, Boolean.valueOf(includeBroken) };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Unfiltered counterpart of getRTasksFromRestoreTasksByRestTyp.
	 */
	@SuppressWarnings("unused")
	public String[] getRTasksFromRestoreTasks() {
		final String method = "getRTasksFromRestoreTasks";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends allowedClients and returns task names.
	 */
	@SuppressWarnings("unused")
	public String[] getTasksFromResults(String allowedClients) {
		final String method = "getTasksFromResults";
		String[] retVal = null;
		Object[] args = new Object[] { allowedClients };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Name-to-id lookup; getNameFromClient goes the other way.
	 */
	@SuppressWarnings("unused")
	public String getClientIdFromClients(String name) {
		final String method = "getClientIdFromClients";
		String retVal = null;
		Object[] args = new Object[] { name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends clientID then device.
	 */
	@SuppressWarnings("unused")
	public String[] getDriveNumsByHwDrive(String clientID, String device) {
		final String method = "getDriveNumsByHwDrive";
		String[] retVal = null;
		Object[] args = new Object[] { clientID, device };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends loaderNum then loaderDrive.
	 */
	@SuppressWarnings("unused")
	public String[] getDriveNumsByLoader(String loaderNum, String loaderDrive) {
		final String method = "getDriveNumsByLoader";
		String[] retVal = null;
		Object[] args = new Object[] { loaderNum, loaderDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Group name in, group id String out.
	 */
	@SuppressWarnings("unused")
	public String getGrpIdFromDriveGroups(String grpName) {
		final String method = "getGrpIdFromDriveGroups";
		String retVal = null;
		Object[] args = new Object[] { grpName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * No-argument HwDrive array.
	 */
	@SuppressWarnings("unused")
	public HwDrive[] getHwDrives() {
		final String method = "getHwDrives";
		HwDrive[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwDrive[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * One drive number in, one String out.
	 */
	@SuppressWarnings("unused")
	public String getLoaderDriveFromHwDrives(String driveNum) {
		final String method = "getLoaderDriveFromHwDrives";
		String retVal = null;
		Object[] args = new Object[] { driveNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends one name and returns a String array.
	 */
	@SuppressWarnings("unused")
	public String[] getLoaderDrivesFromHwDrivesByName(String name) {
		final String method = "getLoaderDrivesFromHwDrivesByName";
		String[] retVal = null;
		Object[] args = new Object[] { name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Highest drive number as a String.
	 */
	@SuppressWarnings("unused")
	public String getMaxDriveNumFromHwDrives() {
		final String method = "getMaxDriveNumFromHwDrives";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Group name in, one String out.
	 */
	@SuppressWarnings("unused")
	public String getTypFromDriveGroups(String grpName) {
		final String method = "getTypFromDriveGroups";
		String retVal = null;
		Object[] args = new Object[] { grpName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * DriveGroup by id; getDriveGroup looks up by name.
	 */
	@SuppressWarnings("unused")
	public DriveGroup getDriveGroupByGrpId(String grpId) {
		final String method = "getDriveGroupByGrpId";
		DriveGroup retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DriveGroup) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * The parameter is named grpId and is sent as the only argument; getDrivesTypFromHwDrives is
	 * keyed by drive number.
	 */
	@SuppressWarnings("unused")
	public String getTypFromHwDrives(String grpId) {
		final String method = "getTypFromHwDrives";
		String retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends one drive number and returns a String array.
	 */
	@SuppressWarnings("unused")
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) {
		final String method = "getClientIdAndNameByHwDriveNum";
		String[] retVal = null;
		Object[] args = new Object[] { driveNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * No-argument group names; getGrpIdsFromDriveGroups returns ids.
	 */
	@SuppressWarnings("unused")
	public String[] getGrpNamesFromDriveGroups() {
		final String method = "getGrpNamesFromDriveGroups";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Sends a whole HwDrive object.
	 */
	@SuppressWarnings("unused")
	public boolean insertHwDrive(HwDrive hwDrive) {
		final String method = "insertHwDrive";
		Boolean retVal = null;
		Object[] args = new Object[] { hwDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Update counterpart of insertHwDrive.
	 */
	@SuppressWarnings("unused")
	public boolean updateHwDrive(HwDrive hwDrive) {
		final String method = "updateHwDrive";
		Boolean retVal = null;
		Object[] args = new Object[] { hwDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Sends loaderDrive then name.
	 */
	@SuppressWarnings("unused")
	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) {
		final String method = "updateHwDriveLoaderDrive";
		Boolean retVal = null;
		Object[] args = new Object[] { loaderDrive, name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Sends typ then grpId.
	 */
	@SuppressWarnings("unused")
	public boolean updateHwDriveTyp(String typ, String grpId) {
		final String method = "updateHwDriveTyp";
		Boolean retVal = null;
		Object[] args = new Object[] { typ, grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Starts at 0, so failure returns 0.
	 */
	@SuppressWarnings("unused")
	public int getRestoreEventsCount(String task) {
		final String method = "getRestoreEventsCount";
		Integer retVal = Integer.valueOf(0);
		Object[] args = new Object[] { task };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	/**
	 * DriveGroup keyed by a pool id through its own remote method.
	 */
	@SuppressWarnings("unused")
	public DriveGroup getDriveGroupByMediaPoolsId(String poolId) {
		final String method = "getDriveGroupByMediaPoolsId";
		DriveGroup retVal = null;
		Object[] args = new Object[] { poolId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DriveGroup) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Separate remote method from getDriveNumsByGrpId with the same signature.
	 */
	@SuppressWarnings("unused")
	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) {
		final String method = "getDriveNumsFromHwDrivesByGrpId";
		String[] retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Count keyed by pool id, unboxed with intValue.
	 */
	@SuppressWarnings("unused")
	public int getLabelCountFromMedia(String poolId) {
		final String method = "getLabelCountFromMedia";
		Integer retVal = null;
		Object[] args = new Object[] { poolId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	/**
	 * Remote getLocationsFromMediapoolRelation; getMediapoolLocationsFromMediapoolRelations is a
	 * different remote method with the same types.
	 */
	@SuppressWarnings("unused")
	public String[] getLocationsFromMediapoolRelation(String mediapool) {
		final String method = "getLocationsFromMediapoolRelation";
		String[] retVal = null;
		Object[] args = new Object[] { mediapool };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * One loader number in, a String array out.
	 */
	@SuppressWarnings("unused")
	public String[] getMediaTypeByHwLoadersNum(String loaderNum) {
		final String method = "getMediaTypeByHwLoadersNum";
		String[] retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Returns a String; getOperSystemByClientName returns an OperSystem object.
	 */
	@SuppressWarnings("unused")
	public String getOperSystemByClientId(String clientId) {
		final String method = "getOperSystemByClientId";
		String retVal = null;
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	/**
	 * Singular remote name, separate from deleteDriveGroups.
	 */
	@SuppressWarnings("unused")
	public boolean deleteDriveGroup(String grpId) {
		final String method = "deleteDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Drive count for one group id.
	 */
	@SuppressWarnings("unused")
	public int getHwDrivesCountByGrpId(String grpId) {
		final String method = "getHwDrivesCountByGrpId";
		Integer retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	/**
	 * Highest group id as an int.
	 */
	@SuppressWarnings("unused")
	public int getMaxGrpIdFromDrivesGroups() {
		final String method = "getMaxGrpIdFromDrivesGroups";
		Integer retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	/**
	 * Sends a whole DriveGroup object.
	 */
	@SuppressWarnings("unused")
	public boolean insertDriveGroup(DriveGroup driveGroup) {
		final String method = "insertDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { driveGroup };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	/**
	 * Update counterpart of insertDriveGroup.
	 */
	@SuppressWarnings("unused")
	public boolean updateDriveGroup(DriveGroup driveGroup) {
		final String method = "updateDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { driveGroup };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	
	/**
	 * Raw Vector for one object string.
	 */
	public Vector getSchedulesFromTaskEvents(String object) {
		Vector retVal = null;
		String method = "getSchedulesFromTaskEvents";
		Object[] args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}

		return retVal;
	}

	/**
	 * Raw Vector of tasks for a group name; getTasksFromTasksGroups returns String[].
	 */
	public Vector getTasksFromTaskGroupRelations(String grpName) {
		Vector retVal = null;
		String method = "getTasksFromTaskGroupRelations";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Id-to-name lookup, the reverse of getClientIdFromClients.
	 */
	public String getNameFromClient(String clientId) {
		String retVal = null;
		String method = "getNameFromClient";
		Object []args = { clientId };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Single TaskType by backup type; getTaskTypes returns all of them.
	 */
	public TaskType getTaskType(String backupType) {
		TaskType retVal = null;
		String method = "getTaskType";
		Object []args = { backupType };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskType)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * One client id in, a String array out.
	 */
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		String[] retVal = null;
		String method = "getOperSystemAndSbcVersionByClientId";
		Object[] args = { clientId };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Starts from FALSE, so a failed call returns false.
	 */
	public boolean insertTask(Task task) {
		Boolean retVal = Boolean.FALSE;
		String method = "insertTask";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends one TaskGroupRelation object.
	 */
	public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) {
		Boolean retVal = null;
		String method = "insertTaskGroupRelation";
		Object []args = { taskGroupRelation };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends a whole Task to the remote updateTaskTransaction.
	 */
	public boolean updateTaskTransaction(Task task) {
		Boolean retVal = null;
		String method = "updateTaskTransaction";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Raw Vector of group names for a task.
	 */
	public Vector getGrpNamesFromTaskGroupRelations(String task) {
		Vector retVal = null;
		String method = "getGrpNamesFromTaskGroupRelations";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Raw Vector for one task.
	 */
	public Vector getNamesFromRestoreUsers(String task) {
		Vector retVal = null;
		String method = "getNamesFromRestoreUsers";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Vector form; getSchedulesFromMediapoolsEvents returns String[].
	 */
	public Vector getSchedulesFromRestoreEvents(String object) {
		Vector retVal = null;
		String method = "getSchedulesFromRestoreEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Separate remote method from deleteTaskGroups.
	 */
	public boolean deleteTaskGroup(String grpName) {
		Boolean retVal = null;
		String method = "deleteTaskGroup";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Deletes relations by group name.
	 */
	public boolean deleteTaskGroupRelation(String grpName) {
		Boolean retVal = null;
		String method = "deleteTaskGroupRelation";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Task events counted by object.
	 */
	public int getTaskEventsCountByObject(String object) {
		Integer retVal = null;
		String method = "getTaskEventsCountByObject";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Single TaskGroup by name.
	 */
	public TaskGroup getTaskGroup(String grpName) {
		TaskGroup retVal = null;
		String method = "getTaskGroup";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskGroup)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Group-name count through its own remote method.
	 */
	public int getTaskGroupRelationsCountByGrpName(String grpName) {
		Integer retVal = null;
		String method = "getTaskGroupRelationsCountByGrpName";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Count keyed by group name.
	 */
	public int getTaskGroupsCount(String grpName) {
		Integer retVal = null;
		String method = "getTaskGroupsCount";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * String array of tasks for a group.
	 */
	public String[] getTasksFromTasksGroups(String grpName) {
		String[] retVal = null;
		String method = "getTasksFromTasksGroups";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends one TaskGroup.
	 */
	public boolean insertTaskGroup(TaskGroup taskGroup) {
		Boolean retVal = null;
		String method = "insertTaskGroup";
		Object []args = { taskGroup };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Update counterpart of insertTaskGroup.
	 */
	public boolean updateTaskGroup(TaskGroup taskGroup) {
		Boolean retVal = null;
		String method = "updateTaskGroup";
		Object []args = { taskGroup };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * No-argument String array of backup types.
	 */
	public String[] getBackupTypesFromTaskTypes() {
		String[] retVal = null;
		String method = "getBackupTypesFromTaskTypes";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Returns a full OperSystem object for a client name.
	 */
	public OperSystem getOperSystemByClientName(String clientName) {
		OperSystem retVal = null;
		String method = "getOperSystemByClientName";
		Object []args = { clientName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (OperSystem)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * No-argument TaskType array.
	 */
	public TaskType[] getTaskTypes() {
		TaskType[] retVal = null;
		String method = "getTaskTypes";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskType[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * No-argument count, unboxed to int.
	 */
	public int getPermittedClientsCount() {
		Integer retVal = null;
		String method = "getPermittedClientsCount";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * No-argument count of loaders.
	 */
	public int getRealHwLoadersCount() {
		Integer retVal = null;
		String method = "getRealHwLoadersCount";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends one loader value and returns labels.
	 */
	public String[] getLabelsFromMediaByLoader(String lader) {
		String[] retVal = null;
		String method = "getLabelsFromMediaByLoader";
		Object []args = { lader };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends no argument despite its name and returns a String array.
	 */
	public String[] getSlotsFromHwLoadersByLoaderNum() {
		String[] retVal = null;
		String method = "getSlotsFromHwLoadersByLoaderNum";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Plural-named remote method distinct from getDriveNumByMediaPoolName.
	 */
	public String[] getDriveNumsByMediaPoolsName(String name) {
		String[] retVal = null;
		String method = "getDriveNumsByMediaPoolsName";
		Object []args = { name };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Separate remote method from getLocationsFromMediapoolRelation.
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool) {
		String[] retVal = null;
		String method = "getMediapoolLocationsFromMediapoolRelations";
		Object []args = { mediapool };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * One drive number in, media types out.
	 */
	public String[] getMediatypesByHwDrivesNum(String driveNum) {
		String[] retVal = null;
		String method = "getMediatypesByHwDrivesNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends one drive number and returns a String array.
	 */
	public String[] getLoaderInfoByHwDriveNum(String driveNum) {
		String[] retVal = null;
		String method = "getLoaderInfoByHwDriveNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * No-argument list of group ids.
	 */
	public String[] getGrpIdsFromDriveGroups() {
		String[] retVal = null;
		String method = "getGrpIdsFromDriveGroups";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends one MediaPool object.
	 */
	public boolean insertMediaPool(MediaPool mediaPool) {
		Boolean retVal = null;
		String method = "insertMediaPool";
		Object []args = { mediaPool };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * String array form of the schedules-for-object lookup.
	 */
	public String[] getSchedulesFromMediapoolsEvents(String object) {
		String[] retVal = null;
		String method = "getSchedulesFromMediapoolsEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Separate remote method from getClientIds.
	 */
	public String[] getClientIdsFromClients() {
		String[] retVal = null;
		String method = "getClientIdsFromClients";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Deletes one drive by number.
	 */
	public boolean deleteHwDrive(String driveNum) {
		Boolean retVal = null;
		String method = "deleteHwDrive";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Task events counted by drive number.
	 */
	public int getTaskEventsCountByDriveNum(String driveNum) {
		Integer retVal = null;
		String method = "getTaskEventsCountByDriveNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * One-argument overload of getScheduleCount that sends a name; unlike the no-argument form, it
	 * starts from null.
	 */
	public int getScheduleCount(String name) {
		Integer retVal = null;
		String method = "getScheduleCount";
		Object []args = { name };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Restore events counted by id.
	 */
	public int getRestoreEventsCountById(String id) {
		Integer retVal = null;
		String method = "getRestoreEventsCountById";
		Object []args = { id };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Typed ResultLbl array for a saveset.
	 */
	public ResultLbl[] getResultLbls(String saveset) {
		ResultLbl[] retVal = null;
		String method = "getResultLbls";
		Object []args = { saveset };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ResultLbl[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Results for one label.
	 */
	public Result[] getResultsByLabel(String label) {
		Result[] retVal = null;
		String method = "getResultsByLabel";
		Object []args = { label };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Result[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
 
	/**
	 * Remote insertRestoreTask, separate from storeRestoreTask.
	 */
	public boolean insertRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = null;
		String method = "insertRestoreTask";
		Object []args = { restoreTask };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
 
	/**
	 * Update counterpart of insertRestoreTask.
	 */
	public boolean updateRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = null;
		String method = "updateRestoreTask";
		Object []args = { restoreTask };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Restore result keyed by restore id.
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId) {
		RestoreResult retVal = null;
		String method = "getRestoreResultByRestoreId";
		Object []args = { restoreId };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Restore result keyed by start time.
	 */
	public RestoreResult getRestoreResultByStartTim(String startTim) {
		RestoreResult retVal = null;
		String method = "getRestoreResultByStartTim";
		Object []args = { startTim };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Raw Vector for an object among command events.
	 */
	public Vector getObjectsFromCommandEvents(String object) {
		Vector retVal = null;
		String method = "getObjectsFromCommandEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	// getObjectsFromMediapoolsEvents
	public Vector getObjectsFromMediapoolsEvents(String object) {
		// Mediapools-event member of the getObjectsFrom family; same single-object argument.
		Vector retVal = null;
		String method = "getObjectsFromMediapoolsEvents";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getObjectsFromNewdayEvents
	public Vector getObjectsFromNewdayEvents(String object) {
		// Newday-event member of the getObjectsFrom family.
		Vector retVal = null;
		String method = "getObjectsFromNewdayEvents";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getObjectsFromTaskEvents
	public Vector getObjectsFromTaskEvents(String object) {
		// Task-event member of the getObjectsFrom family.
		Vector retVal = null;
		String method = "getObjectsFromTaskEvents";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsNameAndIdByHwLoadersNum
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) {
		// Raw Vector for one loader number.
		Vector retVal = null;
		String method = "getMediaPoolsNameAndIdByHwLoadersNum";
		Object[] args = { loaderNum };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// deleteMediaPool
	public boolean deleteMediaPool(String name) {
		// Deletes a pool by name.
		Boolean retVal = null;
		String method = "deleteMediaPool";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsAndDriveGroups
	public Vector getMediaPoolsAndDriveGroups(String name) {
		// Raw Vector keyed by name.
		Vector retVal = null;
		String method = "getMediaPoolsAndDriveGroups";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolLocationsCount
	public int getMediapoolLocationsCount() {
		// Starts at 0, so a failed call returns 0.
		Integer retVal = Integer.valueOf(0);
		String method = "getMediapoolLocationsCount";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateMediaPool
	public boolean updateMediaPool(MediaPool mediaPool) {
		// Update counterpart of insertMediaPool.
		Boolean retVal = null;
		String method = "updateMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNextTaskOrderFromTaskGroupRelations
	public String getNextTaskOrderFromTaskGroupRelations(String grpName) {
		// Returns the next order value as a String for one group.
		String retVal = null;
		String method = "getNextTaskOrderFromTaskGroupRelations";
		Object[] args = { grpName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByObject
	public TaskEvent[] getTaskEventsByObject(String object) {
		// TaskEvent array for one object.
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByObject";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTasksCount
	public int getTasksCount(String task) {
		// Count keyed by task.
		Integer retVal = null;
		String method = "getTasksCount";
		Object[] args = { task };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTermBySchedule
	public Term getTermBySchedule(String schedule) {
		// Term keyed by schedule; getTerm looks up by id.
		Term retVal = null;
		String method = "getTermBySchedule";
		Object[] args = { schedule };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Term) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTerm
	public Term getTerm(String id) {
		// Term by id.
		Term retVal = null;
		String method = "getTerm";
		Object[] args = { id };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Term) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// insertTaskEvent
	public boolean insertTaskEvent(TaskEvent taskEvent) {
		// Remote insertTaskEvent, separate from storeTaskEvent.
		Boolean retVal = null;
		String method = "insertTaskEvent";
		Object[] args = { taskEvent };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// resetLaderAndSlotFromMedia
	public boolean resetLaderAndSlotFromMedia(String lader, String slot) {
		// Sends lader then slot.
		Boolean retVal = null;
		String method = "resetLaderAndSlotFromMedia";
		Object[] args = { lader, slot };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateMedia
	public boolean updateMedia(Media media) {
		// Object overload of updateMedia; the single Media argument selects a different server
		// method than the (locked, label) form.
		Boolean retVal = null;
		String method = "updateMedia";
		Object[] args = { media };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getOsFromClients
	public String getOsFromClients(String name) {
		// Name in, one String out.
		String retVal = null;
		String method = "getOsFromClients";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPlatformFromOperSystems
	public String getPlatformFromOperSystems(String os) {
		// Sends an OS string and returns its platform String.
		String retVal = null;
		String method = "getPlatformFromOperSystems";
		Object[] args = { os };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getBackupTypeFromResults
	public String getBackupTypeFromResults(String task, String cnt, String startTim) {
		// Same (task, cnt, startTim) key as getSavesetFromResults.
		String retVal = null;
		String method = "getBackupTypeFromResults";
		Object[] args = { task, cnt, startTim };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getValuesFromClientsAndTasks
	public ClientTask[] getValuesFromClientsAndTasks(String location) {
		// Typed ClientTask array for a location.
		ClientTask[] retVal = null;
		String method = "getValuesFromClientsAndTasks";
		Object[] args = { location };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ClientTask[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getValuesFromClientsAndRestoreTasks
	public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) {
		// Restore counterpart of getValuesFromClientsAndTasks.
		ClientRestoreTask[] retVal = null;
		String method = "getValuesFromClientsAndRestoreTasks";
		Object[] args = { location };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ClientRestoreTask[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsCountByDriveGrp
	public int getMediaPoolsCountByDriveGrp(String driveGrp) {
		// Pool count for a drive group.
		Integer retVal = null;
		String method = "getMediaPoolsCountByDriveGrp";
		Object[] args = { driveGrp };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNamesFromMediaPoolsByDriveGrp
	public String[] getNamesFromMediaPoolsByDriveGrp(String driveGrp) {
		// Pool names for a drive group.
		String[] retVal = null;
		String method = "getNamesFromMediaPoolsByDriveGrp";
		Object[] args = { driveGrp };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLoaderDrivesFromHwDrivesByGrpId
	public String[] getLoaderDrivesFromHwDrivesByGrpId(String grpId) {
		// Loader drives for a group id.
		String[] retVal = null;
		String method = "getLoaderDrivesFromHwDrivesByGrpId";
		Object[] args = { grpId };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLabelsFromMediaByLoaderAndDriveNum
	public String[] getLabelsFromMediaByLoaderAndDriveNum(String lader, String driveNum) {
		// Sends lader then driveNum.
		String[] retVal = null;
		String method = "getLabelsFromMediaByLoaderAndDriveNum";
		Object[] args = { lader, driveNum };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getGrpNameCount
	public int getGrpNameCount(String grpName) {
		// Count keyed by group name.
		Integer retVal = null;
		String method = "getGrpNameCount";
		Object[] args = { grpName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getClientsViaBackupType
	public Client[] getClientsViaBackupType(String clientId, String backupType) {
		// Sends clientId then backupType and returns a Client array.
		Client[] retVal = null;
		String method = "getClientsViaBackupType";
		Object[] args = { clientId, backupType };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Client[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// copyPreferences
	public boolean copyPreferences(String fromUser, String toUser) {
		// Argument order is fromUser then toUser; swapping them reverses the direction of the copy
		// request.
		Boolean retVal = null;
		String method = "copyPreferences";
		Object[] args = { fromUser, toUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPrefNodesFromPreferences
	public String[] getPrefNodesFromPreferences() {
		// No-argument String array.
		String[] retVal = null;
		String method = "getPrefNodesFromPreferences";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPrefUsersFromPreferences
	public String[] getPrefUsersFromPreferences() {
		// No-argument list of users.
		String[] retVal = null;
		String method = "getPrefUsersFromPreferences";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPreferenceValue
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) {
		// Three-part key sent as prefNode, prefKey, prefUser.
		String retVal = null;
		String method = "getPreferenceValue";
		Object[] args = { prefNode, prefKey, prefUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPreferencesByPrefUsers
	public Preference[] getPreferencesByPrefUsers(String prefUser) {
		// Preferences for one user as a Preference array.
		Preference[] retVal = null;
		String method = "getPreferencesByPrefUsers";
		Object[] args = { prefUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Preference[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// deletePreferences
	public boolean deletePreferences(String name) {
		// Delete keyed by name.
		Boolean retVal = null;
		String method = "deletePreferences";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getCommands
	public Command[] getCommands() {
		// No-argument Command array.
		Command[] retVal = null;
		String method = "getCommands";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Command[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// saveCommands
	public boolean saveCommands(Command[] infos) {
		// The array is wrapped as one argument, like saveMediapoolLocations.
		Boolean retVal = null;
		String method = "saveCommands";
		Object[] args = { infos };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNamesFromCommands
	public String[] getNamesFromCommands() {
		// Names-only counterpart of getCommands.
		String[] retVal = null;
		String method = "getNamesFromCommands";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getCommand
	public Command getCommand(String name) {
		// Single Command by name.
		Command retVal = null;
		String method = "getCommand";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Command) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolInRestoreEventsCount
	public int getMediapoolInRestoreEventsCount(String mediaPool) {
		// Pool count within restore events.
		Integer retVal = null;
		String method = "getMediapoolInRestoreEventsCount";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolInTaskEventsCount
	public int getMediapoolInTaskEventsCount(String mediaPool) {
		// Pool count within task events.
		Integer retVal = null;
		String method = "getMediapoolInTaskEventsCount";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByMediaPool
	public TaskEvent[] getTaskEventsByMediaPool(String mediaPool) {
		// Task events keyed by pool.
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getRestoreEventsByMediaPool
	public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) {
		// Restore events keyed by pool.
		RestoreEvent[] retVal = null;
		String method = "getRestoreEventsByMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getDefaultInterfaceInfos
	public DefaultInterfaceInfo[] getDefaultInterfaceInfos() {
		// No-argument DefaultInterfaceInfo array.
		DefaultInterfaceInfo[] retVal = null;
		String method = "getDefaultInterfaceInfos";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DefaultInterfaceInfo[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLoaders
	public HwLoader[] getLoaders() {
		// Remote getLoaders, separate from retrieveLoaders though both return HwLoader[].
		HwLoader[] retVal = null;
		String method = "getLoaders";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwLoader[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByScheduleName
	public TaskEvent[] getTaskEventsByScheduleName(String scheduleName) throws SQLException {
		// Declared to throw SQLException, but every exception from the call is caught below and
		// passed to ExceptionHandler, so callers see null instead.
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByScheduleName";
		Object[] args = { scheduleName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateTerm
	public boolean updateTerm(Term term) throws SQLException {
		// Starts from FALSE, so a failed update reports false. Like getTaskEventsByScheduleName,
		// every exception is caught here rather than rethrown.
		Boolean retVal = Boolean.FALSE;
		String method = "updateTerm";
		Object[] args = { term };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

}
