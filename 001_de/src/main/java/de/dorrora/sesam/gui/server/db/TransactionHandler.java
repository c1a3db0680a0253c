/*
 * Runs a batch of Markable change records against the server database as one JDBC transaction,
 * mapping each record type to its own row class and choosing insert, update or delete from the
 * record's flags. executeTransaction is the entry point and calls execTransaction up to three
 * times. Between failed attempts, manipulateTransaction gives the records a new id (highest term
 * id plus one) and a matching schedule name, and the thread sleeps 200 to 400 ms. execTransaction
 * commits only if every checked row operation succeeded, otherwise it rolls back. It turns
 * unique-key violations into a false flag so the caller retries, and rethrows other SQL errors.
 * The record vector is shared across attempts and its objects are changed through their setters,
 * so the caller sees the rewritten ids and names afterwards.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds no state but the logger; each transaction opens, and closes, its own connection from
 * ServersDB.
 */
public class TransactionHandler {

    /**
     * Shared logger taken from the SesamLogger singleton when the handler is created.
     */
    SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Retries while execTransaction returns a false flag: an empty vector, a row operation that
     * reported failure, or a unique-key violation. SQLExceptions thrown by execTransaction are not
     * caught here, so they end the retries at once and reach the caller.
     */
    public DataInfo executeTransaction(Vector<Markable> vTransaction) throws SQLException {
        // Three attempts and at most two rewrites. The first failure leaves 2, so the records are
        // rewritten and the thread sleeps. The second failure leaves 1, so they are rewritten
        // again. The third failure leaves 0, and the loop ends with that last false result.
        int retries = 3;
        DataInfo result = new DataInfo();
        while (retries > 0) {
            result = execTransaction(vTransaction);
            if (result.getFlag()) {
                // Setting the counter to zero ends the loop after a successful attempt without a
                // break.
                retries = 0;
            } else {
                // The pre-decrement means no rewrite or sleep follows the last attempt, because
                // nothing would use it.
                if (--retries > 0) {
                    // Massgeschneiderter Transaktionsvektor erzeugen
                    manipulateTransaction(vTransaction);
                    // Thread fuer 200 + x ms schlafen legen
                    try {
                        // Math.random is in [0, 1), so d is in [0, 200) and rint rounds it to
                        // 0..200. The sleep is therefore 200 to 400 ms; for example d = 137.6
                        // gives 138 and a 338 ms wait. The random part spreads out the retry times
                        // of callers that failed together.
                        double d = Math.random() * 200;
                        int i = (int) Math.rint(d);
                        Thread.sleep(200 + i);
                    } catch (InterruptedException e1) {
                    }
                }
            }
        }
        // Holds the result of the last attempt, including the queries collected in that attempt.
        return result;
    }

    /**
     * Replaces the trailing run of digits in name with id. For "daily12" and id "57", pos moves
     * from index 6 ('2') to 5 ('1') to 4 ('y'), the substring is "daily", and the result is
     * "daily57". A name without trailing digits just gets id appended. The name must contain at
     * least one non-digit character, because the scan stops only on a non-digit; an empty or
     * all-digit name makes charAt receive a negative index and throw
     * StringIndexOutOfBoundsException.
     */
    private String getScheduleName(String name, String id) {
        int pos = name.length() - 1;
        char c = name.charAt(pos);
        while (Character.isDigit(c)) {
            c = name.charAt(--pos);
        }
        // pos is the index of the last non-digit character, so pos + 1 keeps everything up to and
        // including it.
        name = name.substring(0, pos + 1);
        return name + id;
    }

    /*
     * Gives all entries of the transaction a new term id and a schedule name
     * derived from it (trailing digits replaced by the new id), so that a
     * retried transaction does not collide with existing keys.
     */
    private void manipulateTransaction(Vector<Markable> vTransaction) throws SQLException {
        // The new id is taken from the terms table outside the transaction, one above its current
        // maximum.
        RemoteData remoteData = new RemoteData();
        Integer integer = (Integer) remoteData.getMaxIdFromTerms().getData();
        int newID = integer.intValue() + 1;
        String id = String.valueOf(newID);
        // Stays null until the first record that carries a schedule. Its name is derived once and
        // then reused, so every record in the batch ends up with the same schedule name, and the
        // order of the vector decides which record's name is used as the base.
        String scheduleName = null;
        Iterator<Markable> it = vTransaction.iterator();
        while (it.hasNext()) {
            sesamLogger.debug("manipulateTransaction - next iteration");
            Markable markable = it.next();
            // A Schedule is keyed by its name, so only the name is changed; the other event types
            // and Term also get the shared id.
            if (markable instanceof Schedule) {
                Schedule info = (Schedule) markable;
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getName(), id);
                }
                info.setName(scheduleName);
            } else if (markable instanceof TaskEvent) {
                TaskEvent info = (TaskEvent) markable;
                // TaskEvent, Term, RestoreEvent, MigrationEvent, CommandEvent and MediapoolsEvent
                // all receive the same id string and point to the same rewritten schedule. Record
                // types not listed in this chain are passed on unchanged.
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            } else if (markable instanceof Term) {
                Term info = (Term) markable;
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            } else if (markable instanceof RestoreEvent) {
                RestoreEvent info = (RestoreEvent) markable;
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            } else if (markable instanceof MigrationEvent) {
                MigrationEvent info = (MigrationEvent) markable;
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            } else if (markable instanceof CommandEvent) {
                CommandEvent info = (CommandEvent) markable;
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            } else if (markable instanceof MediapoolsEvent) {
                MediapoolsEvent info = (MediapoolsEvent) markable;
                info.setId(id);
                if (scheduleName == null) {
                    scheduleName = getScheduleName(info.getSchedule(), id);
                }
                info.setSchedule(scheduleName);
            }
        }
    }

    /**
     * Opens a connection, turns off auto-commit and writes each record through its row class on
     * that one connection. Queries are collected into the result. A failed operation sets bFlag to
     * false but does not stop the loop, and the decision to commit or roll back is made once at
     * the end. The returned flag is true only after a commit; on an empty vector or a unique-key
     * violation it is false.
     */
    private DataInfo execTransaction(Vector<Markable> vTransaction) throws SQLException {

        boolean bFlag = true;
        // The connection is closed by this method on every path, including the early return and
        // all exceptions, through the finally block below.
        Connection transaction = ServersDB.getInstance().getConnection(false);
        sesamLogger.info("Begin TRANSACTION " + transaction.toString());
        DataInfo result = new DataInfo();
        transaction.setAutoCommit(false); // Transaktion anlegen
        // Nothing to write, so auto-commit is restored and the connection closed at once, before
        // the try block whose finally would otherwise do this.
        if (vTransaction.isEmpty()) {
            transaction.setAutoCommit(true);
            transaction.close();
            return new DataInfo(false);
        }
        Iterator<Markable> it = vTransaction.iterator();

        try {
            // Only the first matching instanceof branch runs for each record, so a subtype must be
            // tested before any supertype it shares a branch chain with.
            while (it.hasNext()) {
            	sesamLogger.nolog("executeTransaction - next iteration");
                Markable markable = it.next();
                // Replaced by the row call's result. In branches where no operation runs it keeps
                // this fresh value, which is then ignored.
                DataInfo success = new DataInfo();
                // In most branches the operation flags are tested in the order insert, update,
                // delete, so a record with several flags set only gets the first. A record with
                // none set throws an SQLException, which the catch below rolls back and rethrows
                // because its message names no unique key.
                if (markable instanceof TaskEvent) {
                    TaskEvent info = (TaskEvent) markable;
                    TaskEventsRow row = new TaskEventsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Events, terms and media pool events are deleted by their id column
                        // alone.
                        row.addWhereCondition("id", info.getId());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    // Only remembers the failure; the remaining records are still executed so that
                    // all their queries are recorded before the rollback.
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof Schedule) {
                    Schedule info = (Schedule) markable;
                    SchedulesRow row = new SchedulesRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Schedules, media pools, commands and data stores are deleted by their
                        // name column.
                        row.addWhereCondition("name", info.getName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof Term) {
                    Term info = (Term) markable;
                    TermsRow row = new TermsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("id", info.getId());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof RestoreEvent) {
                    RestoreEvent info = (RestoreEvent) markable;
                    RestoreEventsRow row = new RestoreEventsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("id", info.getId());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof MigrationEvent) {
                    MigrationEvent info = (MigrationEvent) markable;
                    MigrationEventsRow row = new MigrationEventsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // The id is preferred; the object column is used only when the id is null
                        // or empty.
                        if (info.getId() != null && !info.getId().isEmpty()) {
                            row.addWhereCondition("id", info.getId());
                        } else if (info.getObject() != null && !info.getObject().isEmpty()) {
                            row.addWhereCondition("object", info.getObject());
                        } else {
                            // neither id nor object given: stop and finish the transaction
                            break;
                        }
                        // Reached only when one of the two delete conditions was added, so the
                        // delete is never sent without a key.
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof CommandEvent) {
                    CommandEvent info = (CommandEvent) markable;
                    CommandEventsRow row = new CommandEventsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("id", info.getId());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof MediaPool) {
                    MediaPool info = (MediaPool) markable;
                    MediaPoolsRow row = new MediaPoolsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("name", info.getName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof MediapoolsEvent) {
                    MediapoolsEvent info = (MediapoolsEvent) markable;
                    MediapoolsEventsRow row = new MediapoolsEventsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("id", info.getId());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof Command) {
                    Command info = (Command) markable;
                    CommandsRow row = new CommandsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("name", info.getName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof Interface) {
                    Interface info = (Interface) markable;
                    InterfacesRow row = new InterfacesRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Interfaces use a composite key, so both client_id and i_name must match.
                        row.addWhereCondition("client_id", info.getClientId());
                        row.addWhereCondition("i_name", info.getIName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getIName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof DataStore) {
                    DataStore info = (DataStore) markable;
                    DataStoresRow row = new DataStoresRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        row.addWhereCondition("name", info.getName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if ((Object) markable instanceof DriveGroup) {
                    // the built DriveGroup extends model.Markable, not this Markable
                    DriveGroup info = (DriveGroup) (Object) markable;
                    DriveGroupsRow row = new DriveGroupsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Drive groups are deleted by group name.
                        row.addWhereCondition("grp_name", info.getGrpName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getGrpName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof HwDrive) {
                    HwDrive info = (HwDrive) markable;
                    HwDrivesRow row = new HwDrivesRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Hardware drives are deleted by drive_num.
                        row.addWhereCondition("drive_num", info.getDriveNum());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof Task) {
                    Task info = (Task) markable;
                    TasksRow row = new TasksRow();
                    // Only updates are handled for tasks. Records with another flag are skipped
                    // without an error, and the update result is not checked, so a failed update
                    // does not stop the commit.
                    if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                } else if (markable instanceof TaskGroupRelation) {
                    TaskGroupRelation info = (TaskGroupRelation) markable;
                    TaskGroupRelationsRow row = new TaskGroupRelationsRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isDelete()) {
                        // Without a task, only grp_name is used as the condition, so the delete
                        // covers every relation row of that group.
                        row.addWhereCondition("grp_name", info.getGrpName());
                        if (info.getTask() != null && info.getTask().length() > 0) {
                            row.addWhereCondition("task", info.getTask());
                        }
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else {
                        throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getGrpName()));
                    }
                    if (!success.getFlag()) {
                        bFlag = false;
                    }
                } else if (markable instanceof MigrationTask) {
                    MigrationTask info = (MigrationTask) markable;
                    MigrationTasksRow row = new MigrationTasksRow();
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    } else if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                    // Unlike most branches, the delete test is separate from insert and update and
                    // runs on the same row object, so a record flagged both for update and delete
                    // gets both. No result here changes bFlag, and a record without flags throws
                    // nothing.
                    if (info.isDelete()) {
                        row.addWhereCondition("name", info.getName());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                } else if (markable instanceof NewdayEvent) {
                    NewdayEvent info = (NewdayEvent) markable;
                    NewdayEventsRow row = new NewdayEventsRow();
                    // All three operations are tested independently on one row object, and none of
                    // their results is checked against bFlag.
                    if (info.isInsert()) {
                        row.setInfo(info);
                        success = row.insertInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                    if (info.isUpdate()) {
                        row.setInfo(info);
                        success = row.updateInfo(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                    if (info.isDelete()) {
                        row.addWhereCondition("object", info.getObject());
                        success = row.deleteRow(transaction);
                        result.addQueryWithoutPWCheck(success.getQuery());
                    }
                } else {
                    // The exception is caught below, rolled back and rethrown, so
                    // executeTransaction does not retry an unknown record type.
                    result.setFlag(false);
                    throw new SQLException("Markable Object '" + markable.getClass().getSimpleName() + "' not supported - rollback");
                }
            }
            sesamLogger.debug("executeTransaction - start transaction commit");
            // The commit happens only if no checked operation failed; otherwise everything written
            // in this attempt is undone.
            if (bFlag) {
                transaction.commit();
                sesamLogger.debug("executeTransaction - commit done.");
            } else {
                transaction.rollback();
                sesamLogger.debug("executeTransaction - rollback done.");
            }
        } catch (SQLException e) {
        	// Catches both driver errors and the SQLExceptions thrown inside the loop; in either
        	// case the whole attempt is rolled back first.
        	sesamLogger.error("executeTransaction: " + e.getMessage());
            try {
                transaction.rollback();
            } catch (SQLException e1) {
                // If the rollback itself fails, a new exception with " - Rollback failed" added to
                // the message replaces the original, and the retry decision below is skipped.
                throw new SQLException(e1.getMessage() + " - Rollback failed");
            }
            // retry transaction only for PRIMARY KEY failed
            if (e.getMessage().contains("PRIMARY KEY must be unique") || e.getMessage().contains("column name is not unique")) {
                // Returning a false flag instead of throwing lets executeTransaction rewrite the
                // ids and schedule names and try again.
                bFlag = false;
            } else {
                // no retry for other exceptions
                throw e;
            }
        } finally {
            // Runs on commit, rollback and rethrow alike, so auto-commit is switched back on and
            // the connection closed before the method exits.
            sesamLogger.info("End TRANSACTION " + transaction.toString());
            transaction.setAutoCommit(true);
            transaction.close();
            sesamLogger.debug("executeTransaction - close done.");
        }
        // Reached only after a commit, a rollback or a unique-key failure. The recorded queries
        // are kept even when the attempt was rolled back.
        result.setFlag(bFlag);
        return result;
    }

    /**
     * Builds the message used when a record has none of the insert, update or delete flags; id is
     * whatever key the calling branch passes, such as an id, a name or a group name.
     */
    private String getSQLExceptionMessage(String className, String id) {
        return new String("no manipulate command for " + className + " '" + id + "' is set");
    }

}
