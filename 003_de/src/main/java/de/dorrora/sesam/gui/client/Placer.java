package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;

/**
 * This is a static dispatcher that routes placement calls to PlacerLocal or PlacerRemote according
 * to the placement mode. In centered mode, or in an unknown mode, it stores and restores nothing.
 */
public class Placer
{
 	/**
 	 * These are non-final copies of PlacementConstants values, and modes are compared against them
 	 * with ==.
 	 */
 	static int centered = PlacementConstants.CENTERED;
 	static int local = PlacementConstants.LOCAL;
 	static int remote = PlacementConstants.REMOTE;
	static int noProfile = PlacementConstants.NO_PROFILE;
 	static int useProfile1 = PlacementConstants.USE_PROFILE_1;
 		
 	/**
 	 * The defaults are centered mode with recording off, so nothing is restored or saved until
 	 * init and setRecordingMode are called.
 	 */
 	private static int placementMode = centered;
 	private static int profileMode = noProfile;

 	private static boolean recordingMode = false;

	/**
	 * Place the given window, if there are settings
	 * stored for it.
	 * 
	 * @param f		Frame to get a placement
	 * @return		<b>true</b>	if the Frame has been placed<br>
	 * 				<b>false</b> Otherwise
	 */
	public static boolean retrieveBounds( Component f )
	{
		boolean result = false;

		if( getPlacementMode() == centered )
		{
			return( false );
		}

		if( getPlacementMode() == local )
		{
			return( PlacerLocal.retrieveBounds( f ) );
		}

		if( getPlacementMode() == remote )
		{
			result = PlacerRemote.retrieveBounds( f );
		}

		return( result );
	}	// public static boolean retrieveBounds

	/**
	 * Save the current placement settings of the given component
	 * 
	 * @param f		UI Object to retrieve placement data
	 * @return		<b>true</b>	If the placement data has been stored<br>
	 * 				<b>false</b> Otherwise
	 */
	public static boolean saveBounds( Component f )
	{
		boolean result = false;

		// Recording mode is checked first; with it off, no mode saves anything.
		if( ! isRecordingMode() )
			return( false );

		if( getPlacementMode() == centered )
		{
			return( false );
		}

		if( getPlacementMode() == local )
		{
			result = PlacerLocal.saveBounds( f );
		}
		else
		if( getPlacementMode() == remote )
		{
			result = PlacerRemote.saveBounds( f );

			// A failed remote save switches to centered mode. After that, every retrieve and save
			// in this process is a no-op until init is called again.
			if(! result)
				setPlacementMode( centered );
		}

		return( result );
	}	// public static boolean saveBounds

	/**
	 * Prepare for usage of the Placer.
	 * 
	 * @param argPlacement	Placement mode as in PlacementConstants
	 * @see PlacementConstants
	 * 
	 */
	public static void init( int argPlacement )
	{
		// A mode other than local or remote is only stored, and no backend is initialized.
		setPlacementMode( argPlacement );

		if( getPlacementMode() == local )
		{
			PlacerLocal.init();
		}

		if( getPlacementMode() == remote )
		{
			PlacerRemote.init();
		}
	}	// public static void init( int argPlacement )

	/**
	 * This instance method only resets the mode to centered and does not call any backend exit.
	 */
	public void init()
	{
		setPlacementMode( centered );
	}	// public void init

	/**
	 * Release all persistent resources necessary.
	 * 
	 */
	public static void exit()
	{
		if( getPlacementMode() == local )
		{
			PlacerLocal.exit();
		}

		if( getPlacementMode() == remote )
		{
			PlacerRemote.exit();
		}
	}	// public static void exit

	public static int getPlacementMode() {
		return placementMode;
	}

	/**
	 * Sets the placement mode.
	 *
	 */
	private static void setPlacementMode( int argPlacement ) {
		placementMode = argPlacement;
	}

	/**
	 * Center the given component to the screen.
	 * 
	 * <p>
	 * The component will also gain the keyboard input focus, if
	 * possible.
	 * </p>
	 * 
	 * @param f		Components to center
	 */
	public static void centerScreen( Component f )
	{
		Dimension dim = f.getToolkit().getScreenSize();
		Rectangle abounds = f.getBounds();

		// Integer division centers the component. For example, screen 1920x1080 and size 289x179
		// gives (815, 450). A component larger than the screen gets negative coordinates.
		f.setLocation( ( dim.width - abounds.width ) / 2, ( dim.height - abounds.height ) / 2 );
		f.requestFocus();

	}	// public static void centerScreen

	public static Point getComponentLocation( JInternalFrame f )
	{
		if( getPlacementMode() == local )
		{
			return( PlacerLocal.getComponentLocation( f ) );
		}

		if( getPlacementMode() == remote )
		{
			return( PlacerRemote.getComponentLocation( f ) );
		}

		// (-1, -1) is returned when no backend is active.
		return( new Point( -1, -1 ) );

	}	// public static Point getComponentLocation

	public static int getVerticalDividerLocation( Component f )
	{
		if( getPlacementMode() == local )
		{
			return( PlacerLocal.getVerticalDividerLocation( f ) );
		}

		if( getPlacementMode() == remote )
		{
			return( PlacerRemote.getVerticalDividerLocation( f ) );
		}

		// 0 is returned when no backend is active.
		return( 0 );

	}	// public static int getVerticalDividerLocation

	/**
	 * Store the current settings with a given profile name
	 * 
	 * @param name		Profile name
	 * @return			<B>true</b> if the settings have been stored
	 */
	public static boolean storeProfile(String name) {

		// Profiles can only be stored in remote mode; every other mode returns false.
		if( getPlacementMode() == remote )
		{
			return( PlacerRemote.storeProfile( name ) );
		}

		return( false );

	}

	public static int getProfileMode() {
		return profileMode;
	}

	public static void setProfileMode(int profileMode) {
		Placer.profileMode = profileMode;
	}

	public static boolean isRecordingMode() {
		return recordingMode;
	}

	public static void setRecordingMode(boolean recording) {
		recordingMode = recording;
	}

}	// public class Placer
