/*
 * Client-side wrapper that reads and writes restart-related records (restartable results, dates,
 * client names, terms, task events, schedules) through a remote data service. Each public method
 * builds a new CajoDataAccess on the connection held in the field, makes one call, and unwraps the
 * reply with getData() and a cast, or with getFlag(). NullPointerException and SQLException are
 * logged through the shared client logger and become a default return of null, 0 or false, so
 * callers test the return value instead of catching exceptions.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;

public class RestartDataAccess {
    /**
     * Connection handed to every CajoDataAccess this class creates; it is not checked for null
     * here and can be replaced through setServerConnection.
     */
    private LocalDBConns dbConnection;
    /**
     * One logger shared by all instances, fetched once when the class is loaded.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public RestartDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Takes effect on the next call, because no method keeps a CajoDataAccess between calls.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns the restartable results for the given date string and client, passed through
     * unchanged, or null when one of the two caught exceptions occurs.
     */
    public Result[] getRestartableResults(String datum, String client) {
        Result[] result = null;
        DataService trans = null;

        // A fresh CajoDataAccess per call picks up whichever connection is current at that moment.
        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // A null reply object makes getData() throw NullPointerException, which is caught and
            // logged; a null payload just gives a null array. Only NullPointerException and
            // SQLException are caught, so any other exception, such as a ClassCastException from
            // the cast, reaches the caller.
            result = (Result[]) trans.getRestartableResults(datum, client).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * Takes no arguments, and each call asks the service again because nothing is cached here.
     */
    public String[] getDatumFromResults() {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getDatumFromResults().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the highest term id the service reports, or 0 after a caught exception, so a return
     * of 0 does not distinguish a failure from a real value of 0.
     */
    public int getMaxIdFromTerms() {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // The cast unboxes the payload: an Integer 41 yields 41, while a null payload throws
            // NullPointerException, which is logged and leaves result at 0.
            result = (Integer) trans.getMaxIdFromTerms().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same unwrapping as getMaxIdFromTerms, so a null payload or a caught exception yields 0.
     */
    public int getMaxPrioFromTaskEvents() {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Integer) trans.getMaxPrioFromTaskEvents().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMaxPrioFromTaskEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMaxPrioFromTaskEvents: " + e.getMessage());
        }
        return result;
    }

    public String[] getNamesFromClients() {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getNamesFromClients().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks up one result by saveset; null covers both an empty payload and a caught exception.
     */
    public Result getResult(String saveset) {
        Result result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Result) trans.getResult(saveset).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the reply's flag; false covers both a flag of false and a caught exception.
     */
    public boolean storeTaskEvent(TaskEvent taskEvent) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // getFlag() is read directly on the reply, so a null reply throws
            // NullPointerException, which is logged rather than passed on.
            result = trans.storeTaskEvent(taskEvent).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".storeTaskEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".storeTaskEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as storeTaskEvent, for a Term.
     */
    public boolean storeTerm(Term term) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.storeTerm(term).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".storeTerm: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".storeTerm: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as storeTaskEvent, for a Schedule.
     */
    public boolean storeSchedule(Schedule schedule) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.storeSchedule(schedule).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".storeSchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".storeSchedule: " + e.getMessage());
        }
        return result;
    }
}
