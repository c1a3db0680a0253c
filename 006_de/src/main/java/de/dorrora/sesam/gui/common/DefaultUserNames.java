package de.dorrora.sesam.gui.common;

/**
 * Definition of constants for the default user names that are automatically created during the
 * install procedure and cannot be deleted.
 *
 */
public interface DefaultUserNames {

	/** User name of the default Admin user. */
	String ADMIN_USER = "Administrator"; //$NON-NLS-1$
	/** Deprecated user name of the default Admin user. */
	String ADMIN_USER_DEPRECATED = "root"; //$NON-NLS-1$
	/** User name of the default sesam user. */
	String SESAM_USER = "sesam"; //$NON-NLS-1$
	/** User name of web user running dashboard servlet */
	String WEB_USER_DASHBOARD = "dashboard";
	/** User name of web user running apihelp servlet */
	String WEB_USER_APIHELP = "apihelp";

}
