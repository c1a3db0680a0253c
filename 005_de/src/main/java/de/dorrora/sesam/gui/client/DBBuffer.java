package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Task;

import java.util.Hashtable;
import java.util.Vector;

public class DBBuffer {

	private static DBBuffer _instance = null;

	private TreeDataAccess dataAccess = null;
	private LocalDBConns _dbConnection = null;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private Client[] _clients = null;
	private Task[] _tasks = null;
	private RestoreTask[] _restoreTasks = null;
	private HwDrive[] _hwDrives = null;
	private Hashtable<String, Integer> _driveCounters = null;
	private boolean logClientsWithNoLocation = false;

	/**
	 * This Method returns the instance of this singleton.
	 * 
	 * @return DBBuffer - the instance
	 */
	public static DBBuffer getInstance( ) {
		sesamLogger.debug("   Timestamp in DBBuffer.getInstance - entered. ");
		if (_instance == null)
			_instance = new DBBuffer( );
		return _instance;
	}

	/**
	 * init this singleton with database-connection.
	 * @param dbConnection
	 */
	public void init( LocalDBConns dbConnection ) {
		sesamLogger.debug("   Timestamp in DBBuffer.init - entered. ");
		_dbConnection = dbConnection;
		dataAccess = null;
		_clients = getDataAccess( ).getAllClients( );
		_tasks = getDataAccess( ).getAllTasks( );
		_restoreTasks = getDataAccess( ).getAllRestoreTasks( );
		_hwDrives = getDataAccess( ).getHwDrives( );
		_driveCounters = getDataAccess( ).getDriveCounters( );
		sesamLogger.debug("   Timestamp in DBBuffer.init - exited. ");
	}

	/**
	 * returns an Array of Clients that are stored with the given location.
	 * @param location
	 * @return Client[] locationClients
	 */
	Client[] getClientsByLocation( String location ) {
		sesamLogger.debug("   Timestamp in DBBuffer.getClientsByLocation - entered. ");
		Vector<Client> v = new Vector<Client>( );
		for( Client client: this._clients ) {
			if ( ( client.getLocation( ) == null ) || ( ( client.getLocation( ).length() == 0 ) && ( !logClientsWithNoLocation ) ) )
				sesamLogger.debug( "client '" + client.getClientId() + "' with name '" + client.getName() + "' has no location");
			if ( ( client.getLocation( ) != null ) && ( client.getLocation( ).length() > 0 ) ) {
				if ( client.getLocation( ).equals(location) )
					v.add( client);
			}
		}
		logClientsWithNoLocation = true;
		sesamLogger.debug("   Timestamp in DBBuffer.getClientsByLocation - exited. ");
		return (v.isEmpty( ) ) ? null : v.toArray( new Client[v.size()] );
	}

	/**
	 * Returns an array of ClientTask that provides info of task and associated
	 * client of the given location.
	 * @param location
	 * @return ClientTask[] clientTasks
	 */
	ClientTask[] getValuesFromClientsAndTasks( String location ) {
		sesamLogger.debug("   Timestamp in DBBuffer.getValuesFromClientsAndTasks - entered. ");
		if ( (_clients == null ) || (_tasks == null ) )
			return null;
		Vector<ClientTask> v = new Vector<ClientTask>( );
		for ( Client client: _clients) {
			for ( Task task: _tasks) {
				if ( task.getClientId( ).equals( client.getClientId( ) ) ) {
					if ( location.equals( client.getLocation( ) ) ) {
						ClientTask clientTask = new ClientTask( );
						clientTask.setClientId(client.getClientId( ));
						clientTask.setLocation(client.getLocation( ));
						clientTask.setName(client.getName( ));
						clientTask.setPermit(client.getPermit( ));
						clientTask.setResultsSts(task.getResultsSts( ));
						clientTask.setTask(task.getTask( ));
						v.add( clientTask) ;
					}
				}
			}
		}
		sesamLogger.debug("   Timestamp in DBBuffer.getValuesFromClientsAndTasks - exited. ");
		return (v.isEmpty( ) ) ? null : v.toArray( new ClientTask[v.size()] );
	}

	/**
	 * Returns an array of ClientRestoreTask that provides info of restore and associated
	 * client of the given location.
	 * @param location
	 * @return ClientRestoreTask[] clientRestoreTasks
	 */
	ClientRestoreTask[] getValuesFromClientsAndRestoreTasks( String location ) {
		sesamLogger.debug("   Timestamp in DBBuffer.getValuesFromClientsAndRestoreTasks - entered. ");
		if ( (_clients == null ) || (_restoreTasks == null ) )
			return null;
		Vector<ClientRestoreTask> v = new Vector<ClientRestoreTask>( );
		for ( Client client: _clients) {
			for ( RestoreTask restoreTask: _restoreTasks) {
				if ( restoreTask.getClientId( ).equals( client.getClientId( ) ) ) {
					if ( location.equals( client.getLocation( ) ) ) {
						ClientRestoreTask rTask = new ClientRestoreTask( );
						rTask.setClientId( client.getClientId( ));
						rTask.setLocation( client.getLocation( ));
						rTask.setMode( restoreTask.getMode( ));
						rTask.setName( client.getName( ));
						rTask.setPermit( client.getPermit( ));
						rTask.setRestTyp( restoreTask.getRestoreType( ));
						rTask.setRTask( restoreTask.getRTask( ));
						v.add( rTask );
					}
				}
			}
		}
		sesamLogger.debug("   Timestamp in DBBuffer.getValuesFromClientsAndRestoreTasks - exited. ");
		return (v.isEmpty( ) ) ? null : v.toArray( new ClientRestoreTask[v.size()] );
	}

	/**
	 * returns an array of HwDrives associated to given clientId
	 * @param clientId
	 * @return HwDrive[] drives
	 */
	HwDrive[] getHwDrivesByClientId( String clientId) {
		sesamLogger.debug("   Timestamp in DBBuffer.getHwDrivesByClientId - entered. ");
		Vector<HwDrive> v = new Vector<HwDrive>( );
		for ( HwDrive drive: _hwDrives) {
			if ( drive.getClientId( ).equals( clientId) )
				v.add( drive);
		}
		sesamLogger.debug("   Timestamp in DBBuffer.getHwDrivesByClientId - exited. ");
		return v.toArray( new HwDrive[v.size()] );
	}

	boolean clientIsRDS( String clientKey) {
		sesamLogger.nolog("   Timestamp in DBBuffer.isRDS - entered. ");
		Integer countValue = _driveCounters.get(clientKey);
		sesamLogger.nolog("   Timestamp in DBBuffer.isRDS - exited. ");
		return ((countValue.intValue( ) > 0) ? true : false);
	}

	/**
	 * Returns the dataAccess. If the dataAccess has to be
	 * initialized it will be initialized at this point with the current
	 * _dbConnection.
	 * 
	 * @return the dataAccess.
	 */
	private TreeDataAccess getDataAccess( ) {
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(_dbConnection);
		return dataAccess;
	}

}
