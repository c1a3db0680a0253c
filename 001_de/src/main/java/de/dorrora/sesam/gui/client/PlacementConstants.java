/*
 * Holds the integer codes for placement and profile modes, plus the name suffix for the first
 * profile.
 */
package de.dorrora.sesam.gui.client;

public class PlacementConstants {

	public static int CENTERED = 0;
	public static int LOCAL = 1;
	public static int REMOTE = 2;

	
	public static int NO_PROFILE = 0;
	public static int USE_PROFILE_1 = 1;
	public static int USE_PROFILE_2 = 2;
	public static int USE_PROFILE_3 = 3;
	
	
	public static String PROFILE1 = "_profile1";
	
}
