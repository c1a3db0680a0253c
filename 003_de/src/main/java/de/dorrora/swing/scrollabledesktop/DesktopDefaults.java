package de.dorrora.swing.scrollabledesktop;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.Delete;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.Insert;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Manages and creates default values for the desktop.
 * 
 * <P>
 * Saves default values concerning the look of the frame dialogs: defaults.
 * </P>
 * 
 *  
 */
public class DesktopDefaults
{
	/**
	 * Connection to the database holding the defaults table.
	 */
	LocalDBConns dbConnection;
	
	/**
	 * Row data for the defaults table.
	 */
	Table t = new Table( "defaults" );
	
	/**
	 * Key definition for saved default. 1
	 */
	final String MAXFRAMES_KEY = "maxframes";
	
	/**
	 * Key definition for saved default. 2
	 */
	final String TILEMODE_KEY = "tilemode";
	
	/**
	 * Key definition for saved default. 3
	 */
	final String AUTO_CLOSEFRAMES_KEY = "autocloseframes";
	
	/**
	 * Key definition for saved defaults. 4
	 */
	final String AUTO_SCALEDOWN_KEY = "autoscaledown";
	
	// ********** PROPERTY Desktop mediator
	/**
	 * The desktop mediator: a link to desktop and frame.
	 */
	private DesktopMediator desktopMediator;
	
	
	// ********** CONSTRUCTORS
	/**
	 * Constructor for desktop defaults. Adjust mediator and connection.
	 */
	public DesktopDefaults( DesktopMediator desktopMediator )
	{
		
		this.desktopMediator = desktopMediator;
		//opens connection to db
		String rmiHost = Globals.getClipped( "masterServer" );
		// Only this constructor sets dbConnection and desktopMediator.
		dbConnection = ServerConnectionManager.getConnection( rmiHost );
		
	}
	
	
	/**
	 * Leaves desktopMediator and dbConnection null, yet every select and save method dereferences
	 * them.
	 */
	public DesktopDefaults()
	{
		
	}
	
	
	// ******** DESKTOP
	int selectMaxFrames()
	{
		
		// The key must match MAXFRAMES_KEY. An empty result (no row or an SQL error) or
		// non-numeric text keeps the mediator's current value.
		String s = getDefaultsValue( "maxframes" );
		int i = desktopMediator.getMaxFrames();
		
		if( s != null && !s.equals( "" ) )
			try
			{
				i = Integer.parseInt( s );
			}
			catch( NumberFormatException ex )
			{
			}
		return i;
		
	}
	
	
	int selectTileMode()
	{
		
		String s = getDefaultsValue( "tilemode" );
		int i = desktopMediator.getTileMode();
		
		if( s != null && !s.equals( "" ) )
			try
			{
				i = Integer.parseInt( s );
			}
			catch( NumberFormatException ex )
			{
			}
		return i;
		
	}
	
	
	boolean selectAutoCloseFrames()
	{
		
		String s = getDefaultsValue( "autocloseframes" );
		int i = 0;
		if( desktopMediator.isAutoCloseFrames() )
			i = 1;
		
		if( s != null && !s.equals( "" ) )
			try
			{
				i = Integer.parseInt( s );
			}
			catch( NumberFormatException ex )
			{
			}
		
		// Any positive stored number means true. "0" or a negative number means false.
		return i > 0 ? true : false;
		
	}
	
	
	boolean selectAutoScaleDown()
	{
		
		String s = getDefaultsValue( "autoscaledown" );
		int i = 0;
		if( desktopMediator.isAutoScaleDown() )
			i = 1;
		
		if( s != null && !s.equals( "" ) )
			try
			{
				i = Integer.parseInt( s );
			}
			catch( NumberFormatException ex )
			{
			}
		
		return i > 0 ? true : false;
		
	}
	
	
	// ********* GENERAL
	private void putDefaultsValue( String aKey, String aValue )
	{
		
		String aUser = Globals.getClipped( "user" );
		// delete old default entry for current user
		Delete delete = new Delete( dbConnection );
		// Delete, then insert, keeps at most one row per user and key. An empty value only
		// deletes, so later reads fall back to the mediator.
		String statement = delete.deleteRow( "defaults", "key", aKey,
				"user_name", aUser );
		delete.doExecute( statement );
		
		// insert new default entry for current user
		if( aKey.length() > 0 && aValue.length() > 0 )
		{
			// t is shared by all saves and is refilled on each call.
			t.col.put( "key", aKey );
			t.col.put( "value", aValue );
			t.col.put( "user_name", aUser );
			Insert insert = new Insert( dbConnection );
			insert.defaults( t );
		}
		
	}
	
	
	private String getDefaultsValue( String key )
	{
		String aUser = Globals.getClipped( "user" );
		java.sql.Statement st = dbConnection.getDBConnectionStatement();
		String prefix = "SELECT value FROM defaults WHERE (user_name=?)";
		String value = "";
		try
		{
			// User and key are bound as parameters rather than spliced into the SQL text.
			String query = prefix + " AND (key=?)";
			if( Trace.actLevel >= 6 )
			{
				MessageView.trace( "Executing Query : '" + query + "'" );
			}
			PreparedStatement ps = st.getConnection().prepareStatement( query );
			ps.setString( 1, aUser );
			ps.setString( 2, key );
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is used.
			if( rs.next() )
			{
				value = rs.getString( "value" );
			}
			
		}
		catch( java.sql.SQLException ex )
		{
			// SQL errors are traced only at level 1. The caller just receives "".
			if( Trace.actLevel == 1 )
			{
				MessageView.trace( "SQLException: " + ex.getMessage() );
			}
		}
		
		return value;
		
	}
	
	
	// ********** PER TYPE
	public void saveMaxFrames( int maxFrames )
	{
		
		// Stored as decimal text, which selectMaxFrames reads back with parseInt.
		String aValue = String.valueOf( maxFrames );
		putDefaultsValue( MAXFRAMES_KEY, aValue );
		
	}
	
	
	public void saveTileMode( int tileMode )
	{
		
		String aValue = String.valueOf( tileMode );
		putDefaultsValue( TILEMODE_KEY, aValue );
		
	}
	
	
	public void saveAutoCloseFrames( boolean b )
	{
		
		// Stored as "1" or "0", matching the i > 0 test when it is read back.
		String aValue = "0";
		if( b )
			aValue = "1";
		putDefaultsValue( AUTO_CLOSEFRAMES_KEY, aValue );
		
	}
	
	
	public void saveAutoScaleDown( boolean b )
	{
		
		String aValue = "0";
		if( b )
			aValue = "1";
		putDefaultsValue( AUTO_SCALEDOWN_KEY, aValue );
		
	}
	
}
