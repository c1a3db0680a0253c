/*
 * Gives the client one method per restart-related server request: reading restartable results,
 * result dates, client names, defaults, schedules and single results, finding the largest term id
 * and task-event priority, and storing task events, terms, schedules or a whole transaction. Each
 * method builds a new DataService from the held LocalDBConns, makes one call, and unwraps the
 * reply with getData() cast to the expected type, or with getFlag(). NullPointerException and
 * SQLException are logged and swallowed, so callers get null, false or 0 instead of an exception
 * and must check for these values themselves.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

public class RestartDataAccess {

	/**
	 * Current connection; each request reads it when it runs, so setServerConnection takes effect
	 * on the next call.
	 */
	private LocalDBConns dbConnection;	
	/**
	 * Shared by all instances; every caught failure is written here with the class and method name
	 * as prefix.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	public RestartDataAccess(
		LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Both arguments go to the server unchanged. Null comes back after a logged error or when the
	 * reply carries no data.
	 */
	public Result[] getRestartableResults(String datum, String client) {
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A payload of any type other than Result[] throws ClassCastException, which is not
			// caught and reaches the caller.
			result = (Result[])trans.getRestartableResults(datum, client).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
		}
		return result;
	}

	public String[] getDatumFromResults() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDatumFromResults().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * 0 is both the start value and the failure value: if the reply or its data is null,
	 * intValue() throws NullPointerException, which is caught, so 0 is returned and cannot be told
	 * apart from a real maximum of 0.
	 */
	public int getMaxIdFromTerms() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			Integer integer = (Integer)trans.getMaxIdFromTerms().getData();
			// Unboxing here turns a null payload into the NullPointerException that the catch
			// below logs.
			result = integer.intValue();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Uses the same fallback as getMaxIdFromTerms: a null reply or a null payload yields 0 after
	 * the error is logged.
	 */
	public int getMaxPrioFromTaskEvents() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			Integer integer = (Integer)trans.getMaxPrioFromTaskEvents().getData();
			result = integer.intValue();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxPrioFromTaskEvents: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxPrioFromTaskEvents: " + e.getMessage());
		}
		return result;
	}

	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getNamesFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		return result;
	}

	public Result getResult(String saveset) {
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Result)trans.getResult(saveset).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the server's flag for the store; false also covers a logged NullPointerException or
	 * SQLException.
	 */
	public boolean storeTaskEvent(TaskEvent taskEvent) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeTaskEvent(taskEvent).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".storeTaskEvent: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".storeTaskEvent: " + e.getMessage());
		}
		return result;
	}

	public boolean storeTerm(Term term) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeTerm(term).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".storeTerm: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".storeTerm: " + e.getMessage());
		}
		return result;
	}

	public boolean storeSchedule(Schedule schedule) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeSchedule(schedule).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".storeSchedule: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".storeSchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The whole Vector of Markable items is sent in one call, so a single flag covers all of them.
	 * There is no per-item result, and after a caught exception false is returned without saying
	 * which item was involved.
	 */
	public boolean executeTransaction(Vector<Markable> transaction) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.executeTransaction(transaction).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Null means either a logged error or a null payload from the server; the key and user name
	 * are passed unchanged.
	 */
	public String getDefaultsValue(String key, String userName) {
		String result= null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	public Schedule getSchedule(String name) {
		Schedule result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast expects a Schedule payload; a null payload simply returns null.
			result = (Schedule)trans.getSchedule(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getSchedule: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getSchedule: " + e.getMessage());
		}
		return result;
	}

}
