/*
 * Holds the comma and slash separators and two length limits shared by browser classes.
 */
package de.dorrora.sesam.gui.client.browsernew;

public class BrowserConstants
{

	public static final String	COMMA						= ",";
	protected static final String	SLASH		= "/";

	protected static final int		maxListLength	= 254;
	protected static final int		maxPathLength	= 224;

}
