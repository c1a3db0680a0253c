/*
 * Holds operating system and platform names as string constants and joins them into one
 * comma-separated list in getString.
 */
package de.dorrora.sesam.gui.common;

public class OSTypes {
	
	private static final String COMMA = ",";
	public static final String CITRIX_XENSERVER = "Citrix XenServer";
	public static final String ESX_SERVER = "ESX-Server";
	public static final String LINUX = "LINUX";
	public static final String MARATHON_EVERRUN = "Marathon everRun";
	public static final String NETWARE = "NETWARE";
	public static final String OES_LINUX = "OES-Linux";
	public static final String UNIX = "UNIX";
	public static final String NETAPP = "NetApp";
	public static final String VMS = "VMS";

	/**
	 * The LINUX, NETWARE, UNIX and VMS values here equal the outer constants of the same name, so
	 * those four names appear twice in getString's result.
	 */
	public interface platform {
		public static final String LINUX = "LINUX";
		public static final String NETWARE = "NETWARE";
		public static final String UNIX = "UNIX";
		public static final String VMS = "VMS";
		public static final String WINDOWS = "Windows";
		public static final String WNT = "WNT";
	}

	/**
	 * Joins fifteen names in a fixed order, nine outer constants and then six platform ones. A
	 * comma follows every entry including the last, so the result ends with a comma and splitting
	 * on commas leaves an empty last piece.
	 */
	public static String getString() {
		StringBuffer sb = new StringBuffer();
		sb.append(OSTypes.CITRIX_XENSERVER);
		sb.append(COMMA);
		sb.append(OSTypes.ESX_SERVER);
		sb.append(COMMA);
		sb.append(OSTypes.LINUX);
		sb.append(COMMA);
		sb.append(OSTypes.NETWARE);
		sb.append(COMMA);
		sb.append(OSTypes.OES_LINUX);
		sb.append(COMMA);
		sb.append(OSTypes.UNIX);
		sb.append(COMMA);
		sb.append(OSTypes.MARATHON_EVERRUN);
		sb.append(COMMA);
		sb.append(OSTypes.NETAPP);
		sb.append(COMMA);
		sb.append(OSTypes.VMS);
		sb.append(COMMA);
		sb.append(platform.LINUX);
		sb.append(COMMA);
		sb.append(platform.NETWARE);
		sb.append(COMMA);
		sb.append(platform.UNIX);
		sb.append(COMMA);
		sb.append(platform.VMS);
		sb.append(COMMA);
		sb.append(platform.WINDOWS);
		sb.append(COMMA);
		sb.append(platform.WNT);
		sb.append(COMMA);
		return sb.toString();
	}

}
