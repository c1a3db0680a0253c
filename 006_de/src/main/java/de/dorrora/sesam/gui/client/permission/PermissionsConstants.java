/*
 * Fixed column indexes of the permissions table: id, name, enabled flag and user comment.
 */
package de.dorrora.sesam.gui.client.permission;

public class PermissionsConstants {
	public static final int idCol = 0;
	public static final int nameCol = 1;
	public static final int enabledCol = 2;
	public static final int userCommentCol =3;

}
