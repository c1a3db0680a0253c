package de.dorrora.sesam.gui.common;

/**
 * Definition of constants for the default role names.
 *
 */
public interface DefaultRoleNames {
	/**
	 * Role names are mixed-case, unlike the upper-case default group names.
	 */
	String SUPERUSER_ROLE = "SuperUser";
	String ALL_ROLE = "All";
	String DISABLED_ROLE = "Disabled";
	String READ_ONLY_ROLE = "ReadOnly";
	String RESTORE_ROLE = "Restore";
	String BACKUP_ROLE = "Backup";
}
