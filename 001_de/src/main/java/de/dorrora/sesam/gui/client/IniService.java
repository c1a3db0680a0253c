package de.dorrora.sesam.gui.client;

import java.util.Hashtable;

/**
 * <p>Titel: IniService</p>
 * <p>Beschreibung: Interface for
 *  using Inifiles read with SystemInfo
 *  for Clients running <b>not on the Server</b> 
 * </p>
 */


public interface IniService
{
	String isAvailable ();
	
	String get (String section, String name);

	Hashtable<String,String> getHashtable (String section);

	/**
	 * No method declares a checked exception. Failures are read through getInternalError and
	 * getErrorText.
	 */
	int getInternalError ();
	String getErrorText();
	
}
