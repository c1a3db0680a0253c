/*
 * Looks up the local host name and logs it at debug level, or logs the exception as an error; the
 * name is stored in the static guiClient, which stays empty when the lookup fails.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;

public class HostName {

	static String guiClient = "";

	public static void main(String[] args) {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		try {
			guiClient = InetAddress.getLocalHost().getHostName();
			sesamLogger.debug(guiClient);
		} catch (Exception e) {
			sesamLogger.error(e.toString());
		}
	}

	public static String getDecription() {
		return "Process returning InetAddress.getLocalHost().getHostName()";
	}
}
