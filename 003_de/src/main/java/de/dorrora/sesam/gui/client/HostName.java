/*
 * Looks up the local host name when run, keeps it in a static field and logs it at debug level,
 * logging the exception text if lookup fails.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;

/** Helper class to get the name of the current host.
 *
 */
public class HostName {
	/**
	 * Stays empty until main runs, and stays empty if the lookup throws.
	 */
	static String guiClient="";
	public static void main(String[] args) {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		try {
			guiClient = InetAddress.getLocalHost().getHostName();
			sesamLogger.debug(guiClient);
		}
		catch (Exception e) {
			sesamLogger.error(e.toString());
		}
	}
    public static String getDecription() {
       return "Process returning InetAddress.getLocalHost().getHostName()";
    }
}
