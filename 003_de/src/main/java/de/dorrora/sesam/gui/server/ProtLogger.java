/*
 * Builds an sm_prot command that records a message with level E or I, then has RemoteExec run it
 * under the local host name and the JVM's user.name. Both methods take the same steps and differ
 * only in the level flag.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ProtLogger {

	public static void smProtLogError(String message, RemoteExec remoteExec) {

		// pc
		InetAddress ia = null;
		try {
			// Falls back to the loopback address when the local host cannot be resolved, so a host
			// name is still passed to executeClient.
			ia = InetAddress.getLocalHost();
		} catch (UnknownHostException uhe) {
			SesamLogger.getInstance().warn(
					"UnknownHostException: " + uhe.getMessage());
			ia = InetAddress.getLoopbackAddress();
		}
		String public_pc_name = ia.getHostName();
		
		String public_login_name = System.getProperty("user.name");

		StringBuffer command = new StringBuffer();
		
		// The message is enclosed in SEP quotes so it stays one argument; for example, "disk full"
		// gives sm_prot -w "disk full" -l E.
		command.append("sm_prot -w "+SEP);
		command.append(message);
		command
				.append(SEP+" -l E");
		remoteExec.executeClient(public_pc_name,public_login_name,
				command.toString());
	}
	
	public static void smProtLogInfo(String message, RemoteExec remoteExec) {

		// pc
		InetAddress ia = null;
		try {
			ia = InetAddress.getLocalHost();
		} catch (UnknownHostException uhe) {
			SesamLogger.getInstance().warn(
					"UnknownHostException: " + uhe.getMessage());
			ia = InetAddress.getLoopbackAddress();
		}
		String public_pc_name = ia.getHostName();
		
		String public_login_name = System.getProperty("user.name");

		StringBuffer command = new StringBuffer();

		command.append("sm_prot -w "+SEP);
		command.append(message);
		command
				.append(SEP+" -l I");
		remoteExec.executeClient(public_pc_name,public_login_name,
				command.toString());
	}
	/**
	 * SEP is a single double-quote character.
	 */
	final static String SEP = "\""; /* 042 */
}
