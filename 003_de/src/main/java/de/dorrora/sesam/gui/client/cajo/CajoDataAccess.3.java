package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * Remote query and update calls that go through the server stub. Each call
 * logs itself and forwards the request to the server.
 */
public class CajoDataAccess implements DataService {

    /**
     * Every remote call in this class is made on this stub.
     */
    private Object serverStub;

    /**
     * Every method here follows one pattern: log the call, invoke the server method of the same
     * name through the stub, cast the result, and on any exception pass it to ExceptionHandler and
     * return the initial value. Callers of the array, Vector and object returning methods must
     * expect null both when the server returns none and when the call failed.
     */
    public Client[] getClientsByLocation(String location) {
        Client[] retVal = null;
        final String method = "getClientsByLocation";
        final Object[] args = { location };
        final int traceLevel = 2;
        // The call is logged before it is made, so failed calls also appear in the log.
        LogHandler.log(getServerName(), method, args);
        try {
            // The method string, the number of args and their order must match the server-side
            // method, because Remote.invoke resolves the target by name and argument types at run
            // time. A mismatch shows up only as an exception caught below. The cast is inside the
            // try, so a result of another type is also caught and leaves retVal null.
            retVal = (Client[]) Remote.invoke(serverStub, method, args);

        } catch (Exception e) {
            // The exception is not rethrown, so the method goes on and returns whatever retVal
            // still holds.
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public int getHwDrivesCountByClientId(String clientId) {
        // This is held as Integer because Remote.invoke returns an Object. It is unboxed to int
        // only at the return.
        Integer retVal = null;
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

    public String[] getTaskGroupNamesFromTaskGroups() {
        String[] retVal = null;
        final String method = "getTaskGroupNamesFromTaskGroups";
        // A call without parameters still passes an array, just an empty one.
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

    public boolean deleteRow(String tableName, String colNam1, String colVal1, String colOp1, String colNam2, String colVal2, String colOp2) {
        // This is held as Boolean because Remote.invoke returns an Object. It is unboxed to
        // boolean only at the return.
        Boolean retVal = null;
        final String method = "deleteRow";
        // This holds two conditions, each given as column name, value and operator. The seven
        // values go to the server in exactly this order, so the first condition's triple precedes
        // the second's.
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

    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName) {
        DefaultEvent[] retVal = null;
        final String method = "getEventsByTableAndScheduleName";
        // Two arguments select the two-parameter server method of this name. The overload below
        // sends a third.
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

    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp) {
        DefaultEvent[] retVal = null;
        final String method = "getEventsByTableAndScheduleName";
        // The boolean is boxed because args is an Object array. Sending three arguments instead of
        // two is what separates this call from the two-argument overload on the server side.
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

}
