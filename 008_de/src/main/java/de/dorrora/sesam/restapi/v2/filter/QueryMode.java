package de.dorrora.sesam.restapi.v2.filter;

/**
 * Predefined query modes.
 */
public enum QueryMode {
	/**
	 * Default mode: object specific query mode interpretation by dao
	 */
	DEFAULT,

	/**
	 * Restore mode: object specific query mode interpretation by dao
	 */
	RESTORE,

	/**
	 * Backup mode: object specific query mode interpretation by dao
	 */
	BACKUP

}
