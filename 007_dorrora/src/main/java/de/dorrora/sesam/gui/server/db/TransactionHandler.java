/*
 * Applies a batch of Markable changes to the database as one transaction. It switches auto-commit
 * off and dispatches each item by its runtime type to a matching Row class. The item's own insert,
 * update or delete flag picks the operation, and the SQL of each step is collected into the
 * returned DataInfo. The first step whose DataInfo flag is false stops the loop, and the whole
 * batch is rolled back. An unsupported type, or an item with no operation set, throws
 * SQLException, which also rolls back and is then rethrown to the caller.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class TransactionHandler
{
    private ServersDBConnection	dbConnection;

    SesamLogger			sesamLogger	= SesamLogger.getInstance();

    /**
     * Returns a DataInfo whose flag is true only if every item succeeded and whose queries list
     * each executed statement in order. An empty vector returns DataInfo(false) without touching
     * the database.
     */
    public DataInfo executeTransaction(Vector<Markable> vTransaction) throws SQLException
    {
	// Becomes false at the first failed step and decides between commit and rollback after the
	// loop.
	boolean allSuccessful = true;
	ServersDBConnection transaction = getDbConnection();
	// Remembered so the connection's auto-commit mode can be restored after the commit or
	// rollback.
	boolean wasAutoCommit = transaction.isAutoCommit();
	DataInfo result = new DataInfo();

	// With auto-commit off, every row operation below joins the same transaction until commit or
	// rollback.
	transaction.setAutoCommit(false);
	transaction.isAutoCommit();

	if (vTransaction.isEmpty())
	{
	    return new DataInfo(false);
	}
	Iterator<Markable> it = vTransaction.iterator();
	try
	{
	    while (it.hasNext())
	    {
		sesamLogger.debug("executeTransaction - next iteration");
		Markable markable = it.next();
		// Each branch reassigns this, and the flag check after the branch reads it to decide
		// whether to continue.
		DataInfo success = new DataInfo();

		// The instanceof chain takes the first matching branch, so if one type extends another,
		// the order of these checks decides which Row class handles it.
		if (markable instanceof TaskEvent) // Task-Events-Change
		{
		    TaskEvent info = (TaskEvent) markable;
		    TaskEventsRow row = new TaskEventsRow();

		    // Insert sets the values and also a where condition on id. Update relies on setInfo
		    // alone. Delete sets only the id condition, without any values.
		    if (info.isInsert())
		    {
			row.setInfo(info);
			row.addWhereCondition("id", info.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isUpdate())
		    {
			row.setInfo(info);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isDelete())
		    {
			row.addWhereCondition("id", info.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			// Reached when the item carries none of the insert, update or delete flags. The
			// exception leads to the rollback in the catch block.
			throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
		    }
		    // Stops at the first failure; later items are not executed, and the commit step below
		    // rolls everything back. This check is repeated after every type branch.
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof Schedule) // Task-Schedules-Change
		{
		    Schedule info = (Schedule) markable;
		    SchedulesRow row = new SchedulesRow();

		    if (info.isInsert())
		    {
			row.setInfo(info);
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isUpdate())
		    {
			row.setInfo(info);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isDelete())
		    {
			// Schedules are deleted by name rather than by id, and their insert adds no where
			// condition.
			row.addWhereCondition("name", info.getName());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof Term) // Task-Terms-Change
		{
		    Term info = (Term) markable;
		    TermsRow row = new TermsRow();

		    if (info.isInsert())
		    {
			row.setInfo(info);
			row.addWhereCondition("id", info.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isUpdate())
		    {
			row.setInfo(info);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (info.isDelete())
		    {
			row.addWhereCondition("id", info.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof RestoreEvent) // RestoreEvent
		{
		    RestoreEvent restoreEvent = (RestoreEvent) markable;
		    RestoreEventsRow row = new RestoreEventsRow();

		    if (restoreEvent.isInsert())
		    {
			row.setInfo(restoreEvent);
			row.addWhereCondition("id", restoreEvent.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (restoreEvent.isUpdate())
		    {
			row.setInfo(restoreEvent);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (restoreEvent.isDelete())
		    {
			row.addWhereCondition("id", restoreEvent.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(restoreEvent.getClass().getSimpleName(),
				restoreEvent.getId()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof MigrationEvent) // MigrationEvent
		{
		    MigrationEvent migrationEvent = (MigrationEvent) markable;
		    MigrationEventsRow row = new MigrationEventsRow();

		    if (migrationEvent.isInsert())
		    {
			row.setInfo(migrationEvent);
			row.addWhereCondition("id", migrationEvent.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (migrationEvent.isUpdate())
		    {
			row.setInfo(migrationEvent);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (migrationEvent.isDelete())
		    {
			row.addWhereCondition("id", migrationEvent.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(migrationEvent.getClass().getSimpleName(),
				migrationEvent.getId()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof CommandEvent) // CommandEvent
		{
		    CommandEvent commandEvent = (CommandEvent) markable;
		    CommandEventsRow row = new CommandEventsRow();

		    if (commandEvent.isInsert())
		    {
			row.setInfo(commandEvent);
			row.addWhereCondition("id", commandEvent.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (commandEvent.isUpdate())
		    {
			row.setInfo(commandEvent);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (commandEvent.isDelete())
		    {
			row.addWhereCondition("id", commandEvent.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(commandEvent.getClass().getSimpleName(), commandEvent.getId()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof MediapoolsEvent) // MediapoolsEvent
		{
		    MediapoolsEvent mediapoolsEvent = (MediapoolsEvent) markable;
		    MediapoolsEventsRow row = new MediapoolsEventsRow();

		    if (mediapoolsEvent.isInsert())
		    {
			row.setInfo(mediapoolsEvent);
			row.addWhereCondition("id", mediapoolsEvent.getId());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (mediapoolsEvent.isUpdate())
		    {
			row.setInfo(mediapoolsEvent);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (mediapoolsEvent.isDelete())
		    {
			row.addWhereCondition("id", mediapoolsEvent.getId());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(mediapoolsEvent.getClass().getSimpleName(),
				mediapoolsEvent.getId()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof Command) // Commands
		{
		    Command command = (Command) markable;
		    CommandsRow row = new CommandsRow();

		    if (command.isInsert())
		    {
			row.setInfo(command);
			// Commands are keyed by name for both insert and delete.
			row.addWhereCondition("name", command.getName());
			success = row.insertInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (command.isUpdate())
		    {
			row.setInfo(command);
			success = row.updateInfo(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else if (command.isDelete())
		    {
			row.addWhereCondition("name", command.getName());
			success = row.deleteRow(transaction);
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(command.getClass().getSimpleName(), command.getName()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else if (markable instanceof Interface) // Interfaces
		{
		    Interface iFace = (Interface) markable;
		    InterfacesRow row = new InterfacesRow();

		    // Only insertion is handled for interfaces; an update or delete flag falls through to
		    // the exception branch.
		    if (iFace.isInsert())
		    {
			row.setInfo(iFace);

			// there may be same iNames used for different
			// servers!
			row.addWhereCondition("client_id", iFace.getClientId());
			row.addWhereCondition("i_name", iFace.getIName());

			success = row.insertInfo();
			result.addQueryWithoutPWCheck(success.getQuery());
		    }
		    else
		    {
			throw new SQLException(getSQLExceptionMessage(iFace.getClass().getSimpleName(), iFace.getIName()));
		    }
		    if (!success.getFlag())
		    {
			allSuccessful = false;
			break;
		    }
		}
		else
		{
		    // The flag is set on result, but the throw means result is never returned; the catch
		    // block rolls back and rethrows.
		    result.setFlag(false);
		    throw new SQLException("Markable Object not supported - rollback");
		}
	    }
	    sesamLogger.debug("executeTransaction - start transaction commit");
	    // Reached only after the loop ends normally or breaks on a failed flag, so a partial batch
	    // is never committed.
	    if (allSuccessful)
	    {
		transaction.commit();
	    }
	    else
	    {
		transaction.rollback();
	    }
	    sesamLogger.debug("executeTransaction - commit done.");
	    // Auto-commit is restored and the connection closed only on this normal path. The next
	    // getDbConnection call then opens a fresh connection because isClosed is true.
	    transaction.setAutoCommit(wasAutoCommit);

	    transaction.close();
	}
	catch (SQLException e)
	{
	    // rollback on error
	    try
	    {
		// On any SQLException from a step or from commit, the transaction is rolled back. If that
		// rollback fails too, a new SQLException with the rollback message and the suffix " -
		// Rollback failed" is thrown instead of the original.
		transaction.rollback();
	    }
	    catch (SQLException e2)
	    {
		throw new SQLException(e2.getMessage() + " - Rollback failed");
	    }
	    throw e;
	}

	// Reports the outcome separately from the exception path: false here means a step returned a
	// false flag and the batch was rolled back.
	result.setFlag(allSuccessful);
	return result;
    }

    /**
     * Example: className "Term" and id "7" give "no manipulate command for Term '7' is set".
     */
    private String getSQLExceptionMessage(String className, String id)
    {
	return new String("no manipulate command for " + className + " '" + id + "' is set");
    }

    public ServersDBConnection getDbConnection()
    {
	// Creates a connection when none exists or the last one was closed, for instance by the close
	// after a finished transaction. If the constructor throws, the stack trace is printed and the
	// old value is returned.
	if (dbConnection == null || dbConnection.isClosed())
	{
	    try
	    {
		dbConnection = new ServersDBConnection();
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	}
	return this.dbConnection;
    }
}
