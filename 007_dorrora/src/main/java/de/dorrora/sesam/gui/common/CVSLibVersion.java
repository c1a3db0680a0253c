/*
 * Holds one fixed library version label and returns it through getString.
 */
package de.dorrora.sesam.gui.common;

public class CVSLibVersion {
	private static final String SM_GUI_LIB_VERSION = "V4.0 Lib 14";
	
	public static String getString(){
		return CVSLibVersion.SM_GUI_LIB_VERSION;
	}
}
