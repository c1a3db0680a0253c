package de.dorrora.sesam.gui.common;

/**
 * Definition of constants for the default groups that are automatically created during the install
 * procedure.
 */
public final class DefaultGroupNames {
	public static final String ADMIN = "ADMIN"; //$NON-NLS-1$
	public static final String BACKUP = "BACKUP"; //$NON-NLS-1$
	public static final String OPERATOR = "OPERATOR"; //$NON-NLS-1$
	public static final String RESTORE = "RESTORE"; //$NON-NLS-1$

	/**
	 * Check whether the given group name is a custom group, i.e. not one of our predefined group
	 * names. Note that in particular this method returns true for any non-defined group, not only
	 * the ones that actually exist.
	 *
	 */
	public static boolean isCustomGroup(String groupName) {
		// Case-sensitive match, so "admin" counts as custom. A null name, possible when assertions
		// are off, also yields true because equals(null) is false.
		assert groupName != null;
		return !(ADMIN.equals(groupName) ||
				 BACKUP.equals(groupName) ||
				 OPERATOR.equals(groupName) ||
				 RESTORE.equals(groupName));
	}
}
