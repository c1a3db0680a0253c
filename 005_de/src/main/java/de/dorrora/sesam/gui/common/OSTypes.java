/*
 * Names operating-system and platform strings as constants and joins them into one comma-separated
 * list. Some values appear both as top-level constants and in the nested platform interface, so
 * getString lists LINUX, NETWARE, UNIX and VMS twice.
 */
package de.dorrora.sesam.gui.common;

public class OSTypes {
	private static final String COMMA = ",";
	public interface platform {
		public static final String LINUX = "LINUX";
		public static final String NETWARE = "NETWARE";
		public static final String UNIX = "UNIX";
		public static final String VMS = "VMS";
		public static final String WINDOWS = "Windows";
		public static final String WNT = "WNT";
	}
	public static final String UNIX = "UNIX";
	public static final String LINUX = "LINUX";	
	public static final String NETWARE = "NETWARE";
	public static final String OES_LINUX = "OES-Linux";
	public static final String ESX_SERVER = "ESX-Server";	
	public static final String MARATHON_EVERRUN = "Marathon everRun";
	public static final String VMS = "VMS";
	public static final String CITRIX_XENSERVER = "Citrix XenServer";
	public static final String NETAPP = "NetApp";
	
	/**
	 * Fifteen entries are appended, each followed by a comma, the last included, so the result
	 * ends in ","; splitting it on commas gives an empty last piece in some split methods and
	 * duplicates for the shared names.
	 */
	public static String getString(){
		StringBuffer sb = new StringBuffer();
		sb.append(CITRIX_XENSERVER).append(COMMA);
		sb.append(ESX_SERVER).append(COMMA);
		sb.append(LINUX).append(COMMA);
		sb.append(NETWARE).append(COMMA);		
		sb.append(OES_LINUX).append(COMMA);
		sb.append(UNIX).append(COMMA);
		sb.append(MARATHON_EVERRUN).append(COMMA);
		sb.append(NETAPP).append(COMMA);
		sb.append(VMS).append(COMMA);
		sb.append(platform.LINUX).append(COMMA);
		sb.append(platform.NETWARE).append(COMMA);
		sb.append(platform.UNIX).append(COMMA);
		sb.append(platform.VMS).append(COMMA);
		sb.append(platform.WINDOWS).append(COMMA);
		sb.append(platform.WNT).append(COMMA);
		return sb.toString();
	}
}
