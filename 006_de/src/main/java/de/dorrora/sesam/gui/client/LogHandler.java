package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Arrays;

/**
 * Klasse, welche Log-Ausgaben auf dem Client durchfuehrt.
 */
public class LogHandler {

	/**
	 * One shared client logger for all calls.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Fuehrt einen log aus. Dabei wird geschaut, ob zyklische Informationen auf dem
	 * Client angezeigt werden sollen. Wenn ja, wird der log ausgefuehrt.
	 */
	public static void log(String serverName, String method, Object[] args) {
		boolean show = LocalGuiSettings.get().isCyclicInfos();
		if (show) {
			String message = makeMessage(serverName, method, args);
			sesamLogger.info(message);
		}
	}

	/**
	 * Erstellt die Infomeldung, welche auf dem Client angezeigt werden soll
	 */
	private static String makeMessage(String serverName, String method, Object[] args) {
		StringBuffer sb = new StringBuffer();
		sb.append("calling '");
		sb.append(method);
		sb.append("' on server '");
		sb.append(serverName);
		sb.append("'");
		if (args.length > 0) {
			if (args.length == 1) {
				sb.append(" with argument ");
			} else {
				sb.append(" with arguments ");
			}
			for (int i=0;i<args.length;i++) {
				sb.append("'");
				if (args[i] == null) {
					sb.append("null");
				} else if (args[i] instanceof Object[]) {
					sb.append(Arrays.toString((Object[])args[i]));
				} else if (args[i] instanceof String[]) {
					String log = Arrays.toString((String[]) args[i]);
					sb.append(log);
				} else {
					sb.append(args[i].toString());
				}
				sb.append("' ");
			}
		}
		return sb.toString();
	}
}
