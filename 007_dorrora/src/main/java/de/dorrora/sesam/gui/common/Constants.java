/*
 * Integer codes for three connection modes and string identifiers for directory and disk kinds.
 */
package de.dorrora.sesam.gui.common;

public class Constants {

	/**
	 * The three mode codes are 0, 1 and 2 and are distinct, so callers can switch on them.
	 */
	public static final int WITHOUT_SSL_MODE = 0;

	public static final int WITH_SSL_MODE = 1;

	public static final int WITH_TLS_MODE = 2;

	public static final String DIR_DISK = "DIR_DISK";

	public static final String DIR_SLU = "DIR_SLU";

	public static final String DIR_VIRT = "DIR_VIRT";
	
	public static final String DISK_HARD = "DISK_HARD";

	public static final String DISK_CHNG = "DISK_CHNG";

	public static final String DISK_STORE = "DISK_STORE";
}
