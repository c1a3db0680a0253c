package de.dorrora.sesam.model.core.defaults;

public final class DefaultGroupNames {
	public static final String SUPERUSER = "SUPERUSER";
	public static final String ADMIN = "ADMIN";
	public static final String BACKUP = "BACKUP";
	public static final String OPERATOR = "OPERATOR";
	public static final String RESTORE = "RESTORE";

	/**
	 * Answers if the specified group is a predefined group or a custom group.
	 *
	 * @param groupName The name of the group.
	 * @return {@code true} if it's a custom group, {@code false} otherwise.
	 */
	public static boolean isCustomGroup(String groupName) {
		// The assert only runs with -ea. Without it, a null name counts as custom because
		// equals(null) is false.
		assert groupName != null;
		// The match is case-sensitive, so "admin" is a custom group.
		return !(SUPERUSER.equals(groupName) || ADMIN.equals(groupName) || BACKUP.equals(groupName)
				|| OPERATOR.equals(groupName) || RESTORE.equals(groupName));
	}

}
