/*
 * Fixed column indices, 0 through 4, for a table of groups.
 */
package de.dorrora.sesam.gui.client.permission;

public class GroupsConstants {
	public static final int idCol               = 0;
	/**
	 * Each index builds on the previous one, so inserting a column shifts every later index.
	 */
	public static final int nameCol             = idCol + 1;
	public static final int roleCol            = nameCol + 1;
	public static final int enabledCol          = roleCol + 1;
	public static final int userCommentCol      = enabledCol + 1;
}
