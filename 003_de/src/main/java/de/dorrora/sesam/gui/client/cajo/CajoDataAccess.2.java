package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskGroup;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * Data access through cajo: wrapper methods that call server methods remotely
 * and return their results.
 */
public class CajoDataAccess implements DataService {

    /** The server host name. */
    private String serverName = SepFrame.getArgMasterServer();

    /**
     * Remote object that every wrapper below hands to Remote.invoke as the target. The methods in
     * this class only read it.
     */
    private Object serverStub;

    /**
     * The server resolves its method from the name string and the argument list. Renaming the
     * string, or reordering or retyping args, breaks the call at run time, not at compile time.
     * Every wrapper below follows this rule.
     */
    public boolean updateTermsExec(String nextExec, String nextEnd,
            String schedule) {
        Boolean retVal = null;
        final String method = "updateTermsExec";
        // The order here is nextExec, nextEnd, schedule, and it must match the server method's
        // parameter order.
        final Object[] args = { nextExec, nextEnd, schedule };
        final int traceLevel = 2;
        // The call is logged before the remote call, so the attempt shows up in the log even when
        // invoke throws.
        LogHandler.log(getServerName(), method, args);
        try {
            // The cast is inside the try. A reply of another type raises ClassCastException and
            // goes to the same handler as a failed call.
            retVal = (java.lang.Boolean) gnu.cajo.invoke.Remote.invoke(
                    serverStub, method, args);
        } catch (final Exception e) {
            // Failures go to the handler and are not rethrown, so the caller only sees the return
            // value.
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * Returns null when the remote call throws, so callers must check before using the array.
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

    public int getMaxIdFromTerms() {
        // retVal starts at 0, so when invoke throws, this method returns 0 instead of an unset
        // value.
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
     * Generic count over any table. The three strings reach the server unchanged as table, column
     * and value, in that order.
     */
    public int getCount(String tableName, String columnName, String columnValue) {
        Integer retVal = null;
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
     * Returns null if the call throws. Otherwise it returns whatever array the server sends for
     * the pool name.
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
     * Both filters are passed through unchanged, driveGroup first and taskDrive second.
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
     * The Default object is sent as the single argument, so it has to be something cajo can ship
     * to the server.
     */
    public boolean storeDefault(Default defaultVar) {
        Boolean retVal = null;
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
     * The argument is sent unchanged. The result is null if the call throws or the server sends
     * null.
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
     * The flag is sent as a Boolean object, so a null argument reaches the server as null and not
     * as false.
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
     * Returns null if the remote call throws or the server sends no event for the id.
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
     * The event object is the only argument. Whether it is stored is decided on the server, and
     * the reply is the result of that decision.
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
     * fromMonitor is forwarded to the server as the second argument, not used only locally.
     */
    public HwDrive getHwDrive(String driveNum, boolean fromMonitor) {
        HwDrive retVal = null;
        final String method = "getHwDrive";
        // The primitive flag is wrapped because args holds objects only. The server receives it as
        // a Boolean.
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
     * Same argument layout as getHwDrive: the object name first, then the boxed monitor flag.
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
     * Raw Vector. The element types are set by the server and are not checked here.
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
     * In this class the name is used only as the first value of each log entry.
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * This changes only the name written to the log. Calls still go to serverStub.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Returns null on failure, not an empty array. Callers iterating the result must check first.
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
     * The row is selected by two column/value pairs. args keeps the order table, name1, value1,
     * name2, value2, which must match the server method.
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
     * The drive type is sent unchanged. The result is null if the call throws.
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
     * The slot information comes back as a single String, exactly as the server sends it.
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
     * Returns null on failure. A successful call may still return an empty array, depending on the
     * server.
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

    public int getScheduleCount() {
        Integer retVal = null;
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
     * The label is the only key sent. The result is null when the call throws.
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
     * Order is locked, then label. Swapping them still compiles, because both are Strings, but
     * sends the values to the wrong parameters.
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
     * The schedule name is passed through unchanged.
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
     * schedId is passed as a String, not as a number.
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
     * Same layout as getHwDrive: the start value first, then forMonitor boxed as a Boolean.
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
     * Returns null on failure, so callers must check before reading the array.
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
     * The client name is the only filter sent to the server.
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
     * The client name is the only filter sent. The result is null if the call throws.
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
     * Deletes by name on the server. The reply carries the server's success flag.
     */
    public boolean deleteTask(String taskName) {
        Boolean retVal = null;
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
     * Deletes the group named by grp on the server and returns the server's flag.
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

    public int getRestoreUsersCount(String task) {
        Integer retCount = null;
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
     * Raw Vector. Element layout and types come from the server and are not checked here.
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
     * Raw Vector holding what the server returns for the group. Nothing here checks its contents.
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
     * Returns null on failure, not an empty array.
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
     * Deletes the restore task by name on the server. The reply is the server's flag.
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
}
