package de.dorrora.sesam.gui.client.permission;

/**
 * Constants class
 */
public class ExternalGroupsConstants {

	/**
	 * Index for external group column
	 */
	public static final int externalGroupCol = 0;

	/**
	 * Index of column containing the name of the internal group
	 */
	public static final int internalGroupCol = 1;

	/**
	 * Index of column containing user comment
	 */
	public static final int userCommentCol = 2;
}
