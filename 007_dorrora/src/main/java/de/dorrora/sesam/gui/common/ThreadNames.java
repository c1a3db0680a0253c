/*
 * Holds the fixed names for the refresher and immediate-backup threads.
 */
package de.dorrora.sesam.gui.common;

public class ThreadNames {
	
	public static final String REFRESHER_LOG_ON = "refresher-log-on";
	public static final String REFRESHER_LOG_OFF = "refresher-log-off";
	public static final String IMMEDIATE_BACKUP_THREAD = "immediate-backup-thread";
}
