/*
 * Holds the fixed column positions of the users table, from id at 0 to origin at 6, which
 * UsersTableColumns lists as columns to hide.
 */
package de.dorrora.sesam.gui.client.permission;

public class UsersConstants {
	public static final int idCol = 0;
	public static final int nameCol = 1;
	public static final int passwordCol = 2;
	public static final int enabledCol = 3;
	public static final int userCommentCol = 4;
	public static final int groupsCol = 5;
	public static final int originCol = 6;
}
