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
	BACKUP,

	/**
	 * Virtual mode: the clients query ignores the ACLs (virtual machine selection)
	 */
	VIRTUAL

}
