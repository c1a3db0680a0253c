/*
 * Applies a batch of Markable change requests to the server database as one transaction. Each
 * element is matched by its concrete type to a row class for task, schedule, term, restore,
 * migration, command or media pool events, and its insert, update or delete flag picks which row
 * method runs on the shared connection. Autocommit is switched off before the loop, and the SQL
 * text of each statement is collected in one DataInfo. The batch is committed if every statement
 * reports success and rolled back when one returns a false flag, while an SQLException rolls back
 * and is rethrown. The connection lives in a field that getDbConnection refills when it is absent
 * or closed.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CommandEvent;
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

/**
* Diese Klasse dient zur Ausfueherung von Aenderungen
*
*/
public class TransactionHandler {
	
	/**
	 * Datenbankverbindung
	 */
	private ServersDBConnection dbConnection;
	
	/**
	 * Die Methode fuhrt die Transaction aus. Jedes Transaction wird auf Typ dher Markable Instanz untersucht.
	 * @param vTransaction
	 * @return success - Information <b>DataInfo</b> 
	 * @throws SQLException - Exception wird im Fehlerfall geworfen 
	 */
    public DataInfo executeTransaction(Vector<Markable> vTransaction) throws SQLException{
    	// Stays true unless a row method's DataInfo flag comes back false; it decides between
    	// commit and rollback and becomes the flag of the returned result.
    	boolean success = true; 
    	ServersDBConnection transaction = getDbConnection(); 
    	// The caller's autocommit mode is remembered so it can be put back after commit or
    	// rollback; turning it off next makes every statement of the batch part of one
    	// transaction.
    	boolean wasAutoCommit = transaction.isAutoCommit();
    	// Only the query strings are appended here; the flag is set once the loop and commit or
    	// rollback are done.
    	DataInfo result = new DataInfo();   //Full Query History of Calls   
    	transaction.setAutoCommit(false);
    	transaction.isAutoCommit();
    	
    	// An empty batch runs no statement and returns a DataInfo constructed with false.
    	if(vTransaction.isEmpty()){
    		return new DataInfo(false);
    	}
    	 
       	Iterator<Markable> it = vTransaction.iterator();
       	
       	// Every SQLException raised in this block ends in the catch below, whether it comes from a
       	// row method or is thrown for an element without an operation or of an unknown type.
       	try{
	       	while(it.hasNext()){
	       		// A fresh DataInfo per element makes the flag check after each branch read only
	       		// the current statement's outcome.
	       		Markable obj = it.next();
	       		DataInfo dataInfo = new DataInfo();
	       		
	       		// All type branches follow one pattern: the insert, update and delete flags are
	       		// checked in that order, so an element reporting several runs only the first.
	       		// Insert and delete add an id condition, while update relies on setInfo alone. An
	       		// element with none of the three flags throws and aborts the whole batch.
	       		if(obj instanceof TaskEvent){
	       			TaskEvent info = (TaskEvent)obj;
	       			TaskEventsRow row = new TaskEventsRow();
	       			if (info.isInsert()) {
						row.setInfo(info);
						row.addWhereCondition("id", info.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isUpdate()) {
						row.setInfo(info);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isDelete()) {
						row.addWhereCondition("id", info.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId())); 
					}
	       			
		    		// A false flag stops the loop, so later elements are never executed and the
		    		// statements already run are rolled back below.
		    		if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       		}else if(obj instanceof Schedule){
										
	       			Schedule info = (Schedule)obj;
	       			SchedulesRow row = new SchedulesRow();

					// Schedules are keyed by name instead of id: delete filters on the name
					// column, and the exception message carries the name.
					if (info.isInsert()) {
						row.setInfo(info);
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isUpdate()) {
						row.setInfo(info);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isDelete()) {
						row.addWhereCondition("name", info.getName());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getName())); 
					}
					
					if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       			
	       		}else if(obj instanceof Term){
	       		
	       			Term info = (Term)obj;
	       			TermsRow row = new TermsRow();

					if (info.isInsert()) {
						row.setInfo(info);
						row.addWhereCondition("id", info.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isUpdate()) {
						row.setInfo(info);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (info.isDelete()) {
						row.addWhereCondition("id", info.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(info.getClass().getSimpleName(), info.getId())); 
					}
					
					if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       			 
	       		}else if(obj instanceof RestoreEvent){
	       			RestoreEvent restoreEvent = (RestoreEvent)obj;
	       			RestoreEventsRow row = new RestoreEventsRow();
	       			
	       			if (restoreEvent.isInsert()) {
						row.setInfo(restoreEvent);
						row.addWhereCondition("id", restoreEvent.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (restoreEvent.isUpdate()) {
						row.setInfo(restoreEvent);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (restoreEvent.isDelete()) {
						row.addWhereCondition("id", restoreEvent.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(restoreEvent.getClass().getSimpleName(), restoreEvent.getId())); 
					}
	       			
	       			if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       		}else if(obj instanceof MigrationEvent){
	       			MigrationEvent migrationEvent = (MigrationEvent)obj;
	       			MigrationEventsRow row = new MigrationEventsRow();
	       			
	       			if (migrationEvent.isInsert()) {
						row.setInfo(migrationEvent);
						row.addWhereCondition("id", migrationEvent.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (migrationEvent.isUpdate()) {
						row.setInfo(migrationEvent);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (migrationEvent.isDelete()) {
						row.addWhereCondition("id", migrationEvent.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(migrationEvent.getClass().getSimpleName(), migrationEvent.getId())); 
					}
	       			
	       			if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       			
	       		}else if(obj instanceof CommandEvent){
	       			CommandEvent commandEvent = (CommandEvent)obj;
	       			CommandEventsRow row = new CommandEventsRow();
	       			
	       			if (commandEvent.isInsert()) {
						row.setInfo(commandEvent);
						row.addWhereCondition("id", commandEvent.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (commandEvent.isUpdate()) {
						row.setInfo(commandEvent);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (commandEvent.isDelete()) {
						row.addWhereCondition("id", commandEvent.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(commandEvent.getClass().getSimpleName(), commandEvent.getId())); 
					}
	       			
	       			if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       			
	       		}else if(obj instanceof MediapoolsEvent){
	       			MediapoolsEvent mediapoolsEvent = (MediapoolsEvent)obj;
	       			MediapoolsEventsRow row = new MediapoolsEventsRow();
	       			
	       			if (mediapoolsEvent.isInsert()) {
						row.setInfo(mediapoolsEvent);
						row.addWhereCondition("id", mediapoolsEvent.getId());
						dataInfo = row.insertInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (mediapoolsEvent.isUpdate()) {
						row.setInfo(mediapoolsEvent);
						dataInfo = row.updateInfo(transaction);
						result.addQuery(dataInfo.getQuery());
					} else if (mediapoolsEvent.isDelete()) {
						row.addWhereCondition("id", mediapoolsEvent.getId());
						dataInfo = row.deleteRow(transaction);
						result.addQuery(dataInfo.getQuery());
					} else {
						throw new SQLException(getSQLExceptionMessage(mediapoolsEvent.getClass().getSimpleName(), mediapoolsEvent.getId())); 
					}
	       			
	       			if(!dataInfo.getFlag()){
		    			success = false;
		    			break;
		    		}
	       			
	       		}else{
	       			// Any other Markable type aborts the batch by exception, so the catch rolls
	       			// back whatever earlier elements already executed.
	       			result.setFlag(false);
	       			throw new SQLException("Markable Object not supportet - rollback");
	       		}
	       	}
       	   
       	   // Reached when the loop ran to its end or left through a break; commit happens only if
       	   // every executed statement flagged success.
       	   if(success){
       		
       		   transaction.commit();
       	   }else{
       		   transaction.rollback();
       	   }
       	   
       	   // The autocommit mode is restored and the connection closed only on this normal path.
       	   // The next getDbConnection call then finds it closed and opens a new one.
       	   transaction.setAutoCommit(wasAutoCommit);
	       transaction.close();
       	}catch(SQLException ex){

       		try{

       			// Rollback undoes statements already executed in this batch. If it fails, a new
       			// SQLException with that message plus " - Rollback failed" is thrown in place of
       			// the original exception.
       			transaction.rollback();
       		}catch (SQLException ex2){
       			throw new SQLException(ex2.getMessage() + " - Rollback failed");
       		}
       		
       		throw ex;
       	}
       	
       	// After a rollback caused by a failed row, the flag is false, and result holds the queries
       	// up to and including the failing one.
       	result.setFlag(success);
       	return result;
    }
    
    /**
     * Diese Methode erzeugt einen SQL-Message fuer Exception.
     * @param className
     * @param id
     * @return String 
     */
    private String getSQLExceptionMessage(String className, String id){
    	// Example: an element whose class simple name is Schedule, named daily, with no operation
    	// flag gives "no manipulateCommand for Schedule 'daily' is set".
    	return new String("no manipulateCommand for " + className + " '" + id + "' is set");
    }

	public ServersDBConnection getDbConnection() {
		// A new ServersDBConnection is built when the field is null or closed, as it is after
		// executeTransaction finishes. If construction throws, the stack trace is printed and the
		// field keeps its previous value, which is then returned.
		if(dbConnection == null || dbConnection.isClosed()){
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
}
