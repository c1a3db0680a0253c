package de.dorrora.sesam.gui.client;

import java.util.Hashtable;

/**
 * Read access to config sections and entries. getInternalError and getErrorText report the local
 * error state after a failed call.
 */
public interface IniService {

	public String isAvailable() ;

	/**
	 * Retrieve the value for a given config entry (key) in the given section.
	 * @param section the config section
	 * @param key the config entry
	 * @return Returns the value from the sesam config file.
	 */
	public String get( String section, String key );

	/**
	 * Returns the contents of a config section as Hashtable.
	 * @param section the config section
	 * @return Returns the Hashtable of the given section.
	 */
	public Hashtable getHashtable ( String section ) ;
	
	/**
	 * Returns the local error number 
	 * @return the local error number
	 */
	public int getInternalError () ;
	
	/**
	 * Returns the local error text
	 * @return the local error text
	 */
	public String getErrorText () ;}
