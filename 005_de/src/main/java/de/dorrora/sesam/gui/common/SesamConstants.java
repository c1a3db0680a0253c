/*
 * Shared string and integer constants for the GUI code: SSL/TLS mode codes, device and directory
 * type names, backup types, hot/cold modes, platform names and access modes. The arrays group the
 * single constants in a fixed order for callers that iterate or offer choices.
 */
package de.dorrora.sesam.gui.common;

public class SesamConstants {

	final char SP = ' ';

	/*** SSL mode access ****/
	public static final int WITHOUT_SSL_MODE = 0;  
	public static final int WITH_SSL_MODE    = 1;	
	public static final int WITH_TLS_MODE    = 2;

	public static final String DIR_DISK     = "DIR_DISK";
	public static final String DIR_SLU      = "DIR_SLU";
	public static final String DIR_VIRT     = "DIR_VIRT";
	public static final String DISK_STORE   = "DISK_STORE";
	public static final String DISK_HARD    = "DISK_HARD";		    // hard-disk device
	public static final String DISK_CHNG    = "DISK_CHNG";          // disk-changer device
	/**
	 * Unlike DISK_STORE, this value uses a hyphen, so the two strings never compare equal.
	 */
	public static final String MEDIA_DISK_STORE = "DISK-STORE";
	public static final String FULL         = "FULL";
	public static final String DIFF         = "DIFF";
	public static final String INC          = "INC";
	public static final String COPY         = "COPY";
	public static final String[] FDI_TYPES  = new String[] { FULL, DIFF, INC, COPY };
	public static final String HOT          = "hot";
	public static final String COLD         = "cold";
	public static final String[] HOT_COLD   = new String[] { HOT, COLD };
	public static final String UNIX         = "UNIX";
	public static final String VMS          = "VMS";
	public static final String WINDOWS      = "Windows";
	public static final String NETWARE      = "NETWARE";
	public static final String[] PLATFORM_TYPES  = new String[] { UNIX, VMS, WINDOWS, NETWARE };
	public static final String CTRL         = "CTRL";
	public static final String SSH          = "SSH";
	public static final String RSH          = "RSH";
	public static final String PROXY        = "PROXY";
	public static final String SMSSH        = "SMSSH";
	/**
	 * The array order differs from declaration order: SMSSH comes before PROXY and RSH is last.
	 */
	public static final String[] ACCESS_MODES = new String[] { CTRL, SSH, SMSSH, PROXY, RSH };
}
