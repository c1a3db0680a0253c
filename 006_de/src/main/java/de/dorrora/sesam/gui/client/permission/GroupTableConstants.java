/*
 * Column indices for a group table: users at 0, assigned at 1.
 */
package de.dorrora.sesam.gui.client.permission;

public class GroupTableConstants {
	
	public static final int COLUMN_USERS = 0;
	public static final int COLUMN_ASSIGNED = 1;

}
