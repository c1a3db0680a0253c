/*
 * Forwards each data read or write for schedules, events, terms, media pools, drives, clients and
 * defaults to a DataService, using a fresh CajoDataAccess built on the held LocalDBConns. Each
 * reader unwraps the reply with getData() and casts it to the expected type. Each writer returns
 * the reply's getFlag(). A NullPointerException or SQLException from the call is logged through
 * the shared client logger and then swallowed, so a failure reaches callers only as null, false or
 * 0. The connection is the only instance state and is read again on every call. storeDefault is
 * the one method that chains several service calls and combines their flags.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Holds no cached data. Every method goes back to the service, so two calls in a row can see
 * different results if the data changes in between.
 */
public class ScheduleDataAccess {

	/**
	 * Passed unchecked to every CajoDataAccess created here. A null value is not caught by this
	 * class until a service call throws.
	 */
	private LocalDBConns dbConnection;
    /**
     * Shared by all instances. Each entry is the class name, the method name and the exception
     * message. When the exception carries no message, string concatenation writes "null".
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Only stores the connection and opens nothing. A service object is created only when a data
	 * method runs.
	 */
	public ScheduleDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		// Every data method reads the connection through this getter rather than the field, so the
		// value current at call time is the one used.
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Affects only calls that start afterwards. A call already running keeps the
		// CajoDataAccess it built from the previous connection.
		this.dbConnection = dbConnection;
	}

	/**
	 * Holt und liefert CommandEvent-Objekt
	 *
	 * @param id
	 * @return CommandEvent
	 */
	public CommandEvent getCommandEvent(String id) {
		CommandEvent result = null;
		// The new service object lives for this one call only, so no state carries over between
		// calls. Every data method below repeats this construction.
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// getData() gives an untyped value, which is cast here. A null reply object throws
			// NullPointerException, which is caught below. A value of another type throws
			// ClassCastException, which is not caught and reaches the caller.
			result = (CommandEvent) trans.getCommandEvent(id).getData();
		} catch (NullPointerException e) {
            // Both handlers only log. The caller gets the initial null and cannot tell a failed
            // query from a null reply value.
            sesamLogger.error(getClass().getName() + ".getCommandEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getCommandEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Ermittelt Werte aus Defaults-Tabelle
	 *
	 * @param key
	 * @param userName
	 * @return String
	 */
	public String getDefaultsValue(String key, String userName) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// Both arguments go to the service unchanged. On failure the result stays null, so any
			// fallback value has to come from the caller.
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Ermittelt Values aus MediaPools Tabelle
	 *
	 * @param name
	 * @return String
	 */
	public String getMediaStrgFromMediaPools(String name) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// Returns the pool's media value for one name as a single String, or null after a
			// logged failure.
			result = (String) trans.getMediaStrgFromMediaPools(name).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaStrgFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaStrgFromMediaPools: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The exclusion is passed as one string and this class does not split or check it. The array
	 * may be null after a failure, so check it before iterating.
	 */
	public String[] getNamesFromMediaPools(String excludePools) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getNamesFromMediaPools(excludePools).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Takes no filter. Drive numbers come back as strings, so any numeric comparison needs parsing
	 * by the caller.
	 */
	public String[] getDriveNumsFromHwDrives() {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getDriveNumsFromHwDrives().getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Unfiltered counterpart of getLabelsFromMedia, which narrows the labels to a single pool
	 * argument.
	 */
	public String[] getMediaLabels() {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getMediaLabels().getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaLabels: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaLabels: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The task name is the only key. A null return means either a null reply value or a logged
	 * failure.
	 */
	public String getBackupTypeFromTasks(String task) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getBackupTypeFromTasks(task).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getBackupTypeFromTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getBackupTypeFromTasks: " + e.getMessage());
        }
		return result;
	}

    /**
     * Same array-or-null contract as the other name lists in this class.
     */
    public String[] getGrpNamesFromTaskGroups() {
        String[] result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (String[]) trans.getGrpNamesFromTaskGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
        }
        return result;
    }

	/**
	 * One of five sibling methods: media-pool, task, restore, command and newday events. Each maps
	 * an event id to its schedule name through its own service call, and this one covers
	 * media-pool events.
	 */
	public String getScheduleFromMediapoolsEvents(String id) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// A String cast, so a non-string reply value throws ClassCastException past both
			// handlers.
			result = (String) trans.getScheduleFromMediapoolsEvents(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromMediapoolsEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromMediapoolsEvents: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Task-event variant of the id-to-schedule-name lookup. It has the same null-on-failure
	 * contract as its siblings.
	 */
	public String getScheduleFromTaskEvents(String id) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getScheduleFromTaskEvents(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromTaskEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromTaskEvents: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Restore-event variant of the id-to-schedule-name lookup.
	 */
	public String getScheduleFromRestoreEvents(String id) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getScheduleFromRestoreEvents(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromRestoreEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromRestoreEvents: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Command-event variant of the id-to-schedule-name lookup.
	 */
	public String getScheduleFromCommandEvents(String id) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getScheduleFromCommandEvents(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromCommandEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromCommandEvents: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Returns the whole Schedule object for a name. The getScheduleFrom… methods return only a
	 * String.
	 */
	public Schedule getSchedule(String name) {
		Schedule result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (Schedule) trans.getSchedule(name).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getSchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getSchedule: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Loads one TaskEvent by id. The result is null if the reply value is null or the call failed.
	 */
	public TaskEvent getTaskEvent(String id) {
		TaskEvent result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (TaskEvent) trans.getTaskEvent(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getTaskEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getTaskEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Loads one RestoreEvent by id. It follows the same contract as getTaskEvent.
	 */
	public RestoreEvent getRestoreEvent(String id) {
		RestoreEvent result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (RestoreEvent) trans.getRestoreEvent(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getRestoreEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getRestoreEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Loads one MediapoolsEvent by id. The cast must match the reply's actual type, or a
	 * ClassCastException escapes.
	 */
	public MediapoolsEvent getMediapoolsEvent(String id) {
		MediapoolsEvent result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (MediapoolsEvent) trans.getMediapoolsEvent(id).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediapoolsEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediapoolsEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Looks up a DriveGroup by name, not by id. Drives of a group are read by id through
	 * getDriveNumsByGrpId.
	 */
	public DriveGroup getDriveGroup(String name) {
		DriveGroup result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (DriveGroup) trans.getDriveGroup(name).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroup: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroup: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The group id is passed as a String, so a caller holding a numeric id must convert it first.
	 */
	public String[] getDriveNumsByGrpId(String grpId) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getDriveNumsByGrpId(grpId).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsByGrpId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsByGrpId: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Client names as an array, or null after a logged failure.
	 */
	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getNamesFromClients().getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Returns a single drive number for a restore task as a String, not an array.
	 */
	public String getDriveNumFromRestoreTasks(String task) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getDriveNumFromRestoreTasks(task).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumFromRestoreTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumFromRestoreTasks: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Returns the save set for a restore task. It shares the task key with
	 * getDriveNumFromRestoreTasks.
	 */
	public String getSaveSetFromRestoreTasks(String task) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getSaveSetFromRestoreTasks(task).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getSaveSetFromRestoreTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getSaveSetFromRestoreTasks: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Overload keyed by group name alone. The two-argument form below also passes a task drive.
	 */
	public String[] getINamesFromInterfaces(String grpName) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getINamesFromInterfaces(grpName).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Labels limited to the given pool. getMediaLabels returns them without that filter.
	 */
	public String[] getLabelsFromMedia(String pool) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getLabelsFromMedia(pool).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Reads the next execution value for a schedule as a String. updateTermsExec writes this value
	 * together with an end value.
	 */
	public String getNextExecFromTerms(String schedule) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getNextExecFromTerms(schedule).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNextExecFromTerms: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNextExecFromTerms: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Returns the service flag. false is also returned after a caught exception, so it does not
	 * show whether the write was refused or the call failed.
	 */
	public boolean storeCommandEvent(CommandEvent commandEvent) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeCommandEvent(commandEvent).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeCommandEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeCommandEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Writes a Term through storeTerm. Changes to an existing term go through updateTerm, a
	 * separate service call.
	 */
	public boolean storeTerm(Term term) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeTerm(term).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeTerm: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeTerm: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Write counterpart of getMediapoolsEvent. Its flag carries the same ambiguity as
	 * storeCommandEvent.
	 */
	public boolean storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeMediapoolsEvent(mediapoolsEvent).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeMediapoolsEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeMediapoolsEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Write counterpart of getTaskEvent.
	 */
	public boolean storeTaskEvent(TaskEvent taskEvent) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeTaskEvent(taskEvent).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeTaskEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeTaskEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Write counterpart of getRestoreEvent.
	 */
	public boolean storeRestoreEvent(RestoreEvent restoreEvent) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeRestoreEvent(restoreEvent).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeRestoreEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeRestoreEvent: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Write counterpart of getSchedule. It returns false both on a refused write and on a logged
	 * exception.
	 */
	public boolean storeSchedule(Schedule schedule) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.storeSchedule(schedule).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeSchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeSchedule: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The table name, old value and new value go to the service as plain strings. Which column is
	 * changed is decided by the service, not here.
	 */
	public boolean updateSchedule(String tableName, String oldValue, String newValue) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.updateSchedule(tableName, oldValue, newValue).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateSchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateSchedule: " + e.getMessage());
        }
		return result;
	}

	/**
	 * A generic delete by table, column and value. All three strings are forwarded as given.
	 */
	public boolean deleteRow(String tableName, String columnName, String columnValue) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteRow: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".deleteRow: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The only method that also catches java.text.ParseException, through a multi-catch. A parse
	 * failure therefore ends as a logged false like the other errors.
	 */
	public boolean deleteFromCalSheets(String idValue) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.deleteFromCalSheets(idValue).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteFromCalSheets: " + e.getMessage());
        } catch (SQLException | java.text.ParseException e) {
            sesamLogger.error(getClass().getName() + ".deleteFromCalSheets: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The argument order is next execution, next end, then schedule. Swapping the first two
	 * strings would go unnoticed here because all three have the same type.
	 */
	public boolean updateTermsExec(String nextExec, String nextEnd, String schedule) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = trans.updateTermsExec(nextExec, nextEnd, schedule).getFlag();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateTermsExec: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateTermsExec: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Schedule names as an array, or null after a logged failure.
	 */
	public String[] getNamesFromSchedules() {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getNamesFromSchedules().getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromSchedules: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromSchedules: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Unboxes the reply into int. A null value throws NullPointerException during unboxing, which
	 * is caught, so 0 is returned. A return of 0 can therefore mean either a failure or a maximum
	 * id of 0.
	 */
	public int getMaxIdFromTerms() {
		int result = 0;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// If the reply value is a Long or another non-Integer type, the cast throws
			// ClassCastException, which is not caught here.
			result = (Integer) trans.getMaxIdFromTerms().getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Unboxes like getMaxIdFromTerms. A failed call and a count of zero matching rows both return
	 * 0, so a caller cannot use 0 alone to decide that nothing matched.
	 */
	public int getCount(String tableName, String columnName, String columnValue) {
		int result = 0;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (Integer) trans.getCount(tableName, columnName, columnValue).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getCount: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Despite the singular name, it returns an array of drive numbers for a pool, or null after a
	 * failure.
	 */
	public String[] getDriveNumByMediaPoolName(String poolName) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getDriveNumByMediaPoolName(poolName).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Two-key overload that filters by drive group and task drive. It is logged under the same
	 * method name as the one-argument form, so log lines do not show which overload failed.
	 */
	public String[] getINamesFromInterfaces(String driveGroup, String taskDrive) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getINamesFromInterfaces(driveGroup, taskDrive).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: " + e.getMessage());
        }
		return result;
	}

	/**
	 * Example: with delete and update flagged, a delete returning true and an update returning
	 * false give true & true = true, then true & false = false. Because &= always evaluates its
	 * right side, the update still runs after a failed delete.
	 */
	public boolean storeDefault(Default defaults) {
		boolean result = false;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			// The DataInfo service has no storeDefault: the steps flagged on the default run in
			// the server's order (delete, insert, update); every step run must succeed.
			result = true;
			// A null defaults argument throws NullPointerException here, before any service call,
			// and the method then returns false.
			if (defaults.isDelete()) result &= trans.deleteDefault(defaults).getFlag();
			if (defaults.isInsert()) result &= trans.insertDefault(defaults).getFlag();
			if (defaults.isUpdate()) result &= trans.updateDefault(defaults).getFlag();
		} catch (NullPointerException e) {
			// This reset is needed because result was already set to true. Without it, an
			// exception in the first step would return true. Steps that completed before the
			// exception are not undone.
			result = false;
            sesamLogger.error(getClass().getName() + ".storeDefault: " + e.getMessage());
        } catch (SQLException e) {
			// Same reset for a database error. Any earlier step's write stays in place.
			result = false;
            sesamLogger.error(getClass().getName() + ".storeDefault: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The reverse of the id-keyed event lookups: it takes a name and returns the restore event's
	 * id as a String.
	 */
	public String getIdFromRestoreEvents(String name) {
		String result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String) trans.getIdFromRestoreEvents(name).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getIdFromRestoreEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getIdFromRestoreEvents: " + e.getMessage());
        }
		return result;
	}

	/**
	 * The restore type is passed as a String filter. The result is an array of restore task names,
	 * or null after a failure.
	 */
	public String[] getRTasksFromRestoreTasksByRestTyp(String restTyp) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getRTasksFromRestoreTasksByRestTyp(restTyp).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getRTasksFromRestoreTasksByRestTyp: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getRTasksFromRestoreTasksByRestTyp: " + e.getMessage());
        }
		return result;
	}

	/**
	 * useExtern is a boxed Boolean, so a null value is forwarded as is instead of being turned
	 * into true or false here.
	 */
	public String[] getExternTasksFromTask(Boolean useExtern) {
		String[] result = null;
		DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
		try {
			result = (String[]) trans.getExternTasksFromTask(useExtern).getData();
		} catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getExternTasksFromTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getExternTasksFromTask: " + e.getMessage());
        }
		return result;
	}

    /**
     * Newday counterpart of getTaskEvent, with the same null-on-failure contract.
     */
    public NewdayEvent getNewdayEvent(String id) {
        NewdayEvent result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (NewdayEvent) trans.getNewdayEvent(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNewdayEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNewdayEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Newday-event variant of the id-to-schedule-name lookup.
     */
    public String getScheduleFromNewdayEvents(String id) {
        String result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (String) trans.getScheduleFromNewdayEvents(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromNewdayEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getScheduleFromNewdayEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Write counterpart of getNewdayEvent. false covers both a refused write and a logged
     * exception.
     */
    public boolean storeNewdayEvent(NewdayEvent newdayEvent) {
        boolean result = false;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = trans.storeNewdayEvent(newdayEvent).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".storeNewdayEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".storeNewdayEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * One of six methods returning a raw Vector per event kind. The element type is not checked
     * here, so callers must cast each element themselves.
     */
    public Vector getObjectsFromTaskEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromTaskEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromTaskEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromTaskEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Media-pool-event variant of the raw Vector lookup.
     */
    public Vector getObjectsFromMediapoolsEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromMediapoolsEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromMediapoolsEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromMediapoolsEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Command-event variant of the raw Vector lookup.
     */
    public Vector getObjectsFromCommandEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromCommandEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromCommandEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromCommandEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Newday-event variant of the raw Vector lookup.
     */
    public Vector getObjectsFromNewdayEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromNewdayEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromNewdayEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromNewdayEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Restore-event variant of the raw Vector lookup.
     */
    public Vector getObjectsFromRestoreEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromRestoreEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromRestoreEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromRestoreEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Migration-event variant. This event kind has no typed getter or store method in this class.
     */
    public Vector getObjectsFromMigrationEvents(String object) {
        Vector result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (Vector) trans.getObjectsFromMigrationEvents(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromMigrationEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getObjectsFromMigrationEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * Command names as an array, or null after a logged failure. Each name can be passed to
     * getCommand.
     */
    public String[] getNamesFromCommands() {
        String[] result = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = (String[]) trans.getNamesFromCommands().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromCommands: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromCommands: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same pattern as the other readers, with the result held in info. The Command is null after a
     * failure.
     */
    public Command getCommand(String name) {
        Command info = null;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            info = (Command) trans.getCommand(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getCommand: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getCommand: " + e.getMessage());
        }
		return info;
	}

    /**
     * Update counterpart of storeTerm. It returns false both when the service reports failure and
     * when an exception is caught.
     */
    public boolean updateTerm(Term term) {
        boolean result = false;
        DataService trans = (DataService) (new CajoDataAccess(this.getServerConnection()));
        try {
            result = trans.updateTerm(term).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateTerm: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateTerm: " + e.getMessage());
        }
        return result;
    }
}
