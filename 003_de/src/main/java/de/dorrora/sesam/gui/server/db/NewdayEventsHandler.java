package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class NewdayEventsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "newday_events";
	
	/**
	 * Retrieves newday event object(s) from table newday_events that match the
	 * supplied id  at the newday_events table.
	 * 
	 * @param id 	the id to search for
	 * @return		an array of newday event object(s)
	 * @see   NewdayEvent
	 */
	
	public NewdayEvent[] retrieveNewdayEvents( String id ) throws SQLException {
		Vector results = retrieve( id );
		NewdayEvent[] infos = (NewdayEvent[]) results.toArray( new NewdayEvent[ results.size() ] );
		return infos;
	}

	private Vector retrieve( String id ) throws SQLException {
		Vector results = new Vector();
		String query = new StringBuffer()
							.append( "SELECT * FROM " )
							.append( TABLE_NAME )
							.append( " WHERE id=?" )
							.append( " ORDER BY id" )
							.toString();
									
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info( new StringBuffer()
		.append( "DB SQL Executing: '" )
		.append( query )
		.append( "'" )
		.toString() );

			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, id );
      ResultSet rs = ps.executeQuery();
			while( rs.next() ) {
                NewdayEvent info = new NewdayEvent();
				info.setId( rs.getString( "id" ) );
				info.setObject( rs.getString( "object" ) );
				info.setSchedule( rs.getString( "schedule" ) );
				info.setPriority( rs.getString( "priority" ) );
				info.setSuppress( rs.getString( "suppress" ) );
				info.setOwner( rs.getString( "owner" ) );
				info.setOriginalId( info.getId() );
				results.add( info );
			}
			rs.close();
			ps.close();
			st.close();
			
			getDbConnection().close();
			
			return results;
		}	catch( SQLException ex )	{
			sesamLogger.warn( new StringBuffer()
						.append( "DB SQL Exception in NewdayEventsHandler.retrieve: " )
						.append( ex.getMessage() )
						.toString() );					  
			throw ex;
		}	
	}
	
	
	/**
	 * Saves multiple daily events
	 * 
	 * @param infos		Array containing all the updated, deleted and inserted daily events
	 * @return			Boolean indicating success of the transaction
	 **/
	public Boolean saveNewdayEvents( NewdayEvent[] infos ) throws SQLException {
		
		boolean allSuccessful = true;
		boolean success = true;
		for( int i = 0; i < infos.length; i ++ ) {
			NewdayEvent info = (NewdayEvent) infos[ i ];
			success = true;
			if( info.isDelete() )
				success = doDelete( info );
			else if( info.isInsert() )
				success = doInsert( info );
			else if( info.isUpdate() )
				success = doUpdate( info );

			if( ! success )
				allSuccessful = false;
		}
		return new Boolean( allSuccessful );
	}



	/**
	 * Deletes newday event from newday_events table.
	 *
	 * @param info 	The newday event that is to be deleted
	 * @return			Boolean indicating success of the transaction
	 **/			
	private boolean doDelete( NewdayEvent info ) throws SQLException {
		NewdayEventsRow row = new NewdayEventsRow( getDbConnection() );
		row.addWhereCondition( "id", info.getId() );
		boolean success = row.deleteRow(null).getFlag();
		return success;
	}
	
	/**
	 * Inserts newday event into newday_events table.
	 *
	 * @param info 	The newday event to be inserted
	 * @return			Boolean indicating success of the transaction
	 **/		
	private boolean doInsert( NewdayEvent info ) throws SQLException {
		NewdayEventsRow row = new NewdayEventsRow( getDbConnection() );
		row.setInfo( info );
		row.addWhereCondition( "id", info.getId() );
		int rowCount = row.getRowCount();
		if( rowCount == 0 ) 
			return row.insertInfo();
		else
			return false;
	}
	
	/**
	 * Updates existing daily events in newday_events table.
	 *
	 * @param info 	The newday event to be updated
	 * @return			Boolean indicating success of the transaction
	 **/	
	private boolean doUpdate( NewdayEvent info ) throws SQLException {
		NewdayEventsRow row = new NewdayEventsRow( getDbConnection() );
		row.setInfo( info );
		return row.updateInfo();
	}	

	public Integer retrieveNewdayEventsCount( String object ) throws SQLException {
		sesamLogger.info( "NewdayEventsHandler.retrieveNewdayEventsCount()..." );
		
		String query = new StringBuffer()
							.append( "SELECT count(*) FROM " )
							.append( TABLE_NAME )
							.append( " WHERE object=?" )
							.toString();
		
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info( new StringBuffer()
		.append( "DB SQL Executing: '" )
		.append( query )
		.append( "'" )
		.toString() );

			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, object );
			ResultSet rs = ps.executeQuery();
			
			if( rs.next() )
				count = rs.getInt( 1 );
    	
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
    	
		}	catch( SQLException ex )	{
			sesamLogger.warn( new StringBuffer()
			.append( "DB SQL Exception in NewdayEventsHandler.retrieveNewdayEventsCount: " )
			.append( ex.getMessage() ).toString() );					  
			throw ex;
		}							  
		return new Integer( count );
	}

	public NewdayEvent getNewdayEvent( String id ) throws SQLException {
		Vector results = retrieve( id );
		NewdayEvent info = new NewdayEvent();
		try {
			info = (NewdayEvent) results.firstElement();
		} catch( NoSuchElementException e ) {
			return null;
		}
		return info;
	}

	public Boolean storeNewdayEvent( NewdayEvent newdayEvent ) throws SQLException {
		NewdayEvent[] infos = new NewdayEvent[ 1 ];
    	infos[ 0 ] = newdayEvent;
    	Boolean retVal = storeNewdayEvents( infos );
		return retVal;
	}
  
	private Boolean storeNewdayEvents( NewdayEvent[] infos ) throws SQLException {
		
		boolean allSuccessful = true;
		boolean success = true;
		for( int i = 0; i < infos.length; i ++ ) {
			NewdayEvent info = (NewdayEvent) infos[ i ];
			success = true;
			if( info.isDelete() )
				success = doDelete( info );
			else if( info.isInsert() )
				success = doInsert( info );
			else if( info.isUpdate() )
				success = doUpdate( info );

			if( ! success )
				allSuccessful = false;
		}
		return new Boolean( allSuccessful );
	}	
	
	
	public ServersDBConnection getDbConnection() {
		if( dbConnection == null || dbConnection.isClosed() ) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		return dbConnection;
	}

	public void setDbConnection( ServersDBConnection dbConnection ) {
		this.dbConnection = dbConnection;
	}
	
	/**
	 * Retrieves next execution time and object of the newday events
	 * that belong to the given terms id.
	 *
	 * @param id 	The terms id
	 * @return		Vector of String arrays (next_exec, object)
	 **/			

	public Vector getNewdayEventByTermsId( String id ) throws SQLException {
		String query = new StringBuffer()
						.append( " SELECT terms.next_exec, newday_events.object" )
						.append( " FROM newday_events, terms" )
						.append( " WHERE (terms.id = newday_events.id)" )
						.append( " AND (terms.id=?)" )
						.toString();
		Vector infos = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info( new StringBuffer()
		.append( "DB SQL Executing: '" )
		.append( query )
		.append( "'" )
		.toString() );

			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, id );
			ResultSet rs = ps.executeQuery();
			while( rs.next() ) {
				String nextExec = rs.getString( 1 );
				String object = rs.getString( 2 );
				String[] model = new String[ 2 ];
				model[ 0 ] = nextExec;
				model[ 1 ] = object;
				infos.add( model );
			}
			rs.close();
			ps.close();
			st.close();
			
			getDbConnection().close();
			
			return infos;
		}	catch( SQLException ex )	{
			sesamLogger.warn( new StringBuffer()
						.append( "DB SQL Exception in NewdayEventsHandler.getNewdayEventByTermsId: " )
						.append( ex.getMessage() )
						.toString() );					  
			throw ex;
		}	
	}
	
	/**
	 * Function getStringValues returns a String linear Vector of Objects from the Query
	 * @return		Vector of String objects
	 **/		
	private Vector getStringValues( String query ) throws SQLException {
		return getStringValues( query, new String[ 0 ] );
	}

	/**
	 * Function getStringValues returns a String linear Vector of Objects from the Query,
	 * binding the given values to the query parameters in order
	 * @return		Vector of String objects
	 **/
	private Vector getStringValues( String query, String[] values ) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector infos = new Vector();
		try {
			sesamLogger.info( new StringBuffer()
		.append( "DB SQL Executing: '" )
		.append( query )
		.append( "'" )
		.toString() );

			PreparedStatement ps = st.getConnection().prepareStatement( query );
			for( int i = 0; i < values.length; i ++ )
				ps.setString( i + 1, values[ i ] );
			ResultSet rs = ps.executeQuery();
			while( rs.next() ) {
				String col = rs.getString( 1 );
				infos.add( col );
			}
			rs.close();
			ps.close();
			st.close();
			
			getDbConnection().close();
			
			return infos;
		}	catch( SQLException ex )	{
			sesamLogger.warn( new StringBuffer()
						.append( "DB SQL Exception in NewdayEventsHandler.getStringValues: " )
						.append( ex.getMessage() )
						.toString() );				  
			throw ex;
		}							  
	}	
	
	/**
	 * Function getObjectsFromNewdayEvents retrieve Objects from object in newday_events table.
	 *
	 * @param schedule	The schedule name that contains the object from newday_events table
	 * @return		Vector of object names
	 **/		
			
	public Vector getObjectsFromNewdayEvents( String schedule ) throws SQLException {
		String query = new StringBuffer()
			.append( "SELECT object FROM " )
			.append( TABLE_NAME )
			.append( " WHERE schedule = ?" )
			.toString();
		return getStringValues( query, new String[] { schedule } );
	}
	
	

	/**
	 * All newday events, in the order of their ids, each read as retrieveNewdayEvents reads it.
	 */
	public NewdayEvent[] getNewdayEvents() throws SQLException {
		Vector ids = getStringValues("SELECT id FROM " + TABLE_NAME + " ORDER BY id");
		Vector v = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			NewdayEvent[] events = retrieveNewdayEvents((String) ids.elementAt(i));
			for (int j = 0; j < events.length; j++) {
				v.add(events[j]);
			}
		}
		return (NewdayEvent[]) v.toArray(new NewdayEvent[v.size()]);
	}
}
