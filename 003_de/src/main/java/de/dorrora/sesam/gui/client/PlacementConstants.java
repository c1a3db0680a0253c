/*
 * Holds shared public int codes for placement and profile choices, plus a profile name suffix
 * string.
 */
package de.dorrora.sesam.gui.client;

public class PlacementConstants {
	public static int centered = 0;

	public static int local = 1;

	public static int remote = 2;

	/**
	 * These profile codes reuse the numbers of the placement codes, so noProfile and centered both
	 * equal 0.
	 */
	public static int noProfile = 0;

	public static int useProfile1 = 1;

	public static int useProfile2 = 2;

	public static int useProfile3 = 3;


	public static String PROFILE1 = "_profile1";


}
