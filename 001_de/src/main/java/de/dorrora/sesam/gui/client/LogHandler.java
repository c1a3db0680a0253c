/*
 * Writes a description of each RMI call to the client logger at info level, but only while the
 * clipped setting "cyclic_infos" equals "1". If reading the setting throws, the setting is written
 * as "0" and a debug note is logged, so later calls find it present.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Arrays;

public class LogHandler {
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public static void log(String rmiInterfaceName, String methodName, Object[] argsIn) {
		boolean cyclicDbCalls = false;
		//check if cyclic_infos are in clip table else add them.
		try {
			String cyclicInfos = ClipHandler.getClipped("cyclic_infos");
			// Null, "0" or any other value than "1" turns logging off.
			cyclicDbCalls = cyclicInfos != null && cyclicInfos.equals("1") ? true : false;
			if(cyclicDbCalls){
				String msg = makeMessage(rmiInterfaceName,methodName, argsIn);
				sesamLogger.info(msg);
			}
		} catch (Exception e) {
			// write the flag now to clip table
			ClipHandler.clip("cyclic_infos", "0");
			sesamLogger.debug("cyclic_infos not found in db table defaults, use default value 0 (hide cyclic_infos)");
		}
	}

	private static String makeMessage(String rmiInterfaceName, String methodName, Object[] argsIn) {
		StringBuffer sb = new StringBuffer();
		sb.append("calling '");
		sb.append(methodName);
		sb.append("' on server '");
		sb.append(rmiInterfaceName);
		sb.append("'");

		// argsIn must not be null, since its length is read. An empty array adds no argument text.
		if (argsIn.length > 0 ){
			if (argsIn.length == 1 ) {
				sb.append(" with argument ");
			} else {
				sb.append(" with arguments ");
			}
			for(int i = 0; i < argsIn.length;i++ ){
				sb.append("'");
				// String arrays are expanded through Arrays.toString, for example "[x, y]". Every
				// other argument, including other arrays, is appended through its own toString.
				if(argsIn[i] instanceof String[]){
					String log = Arrays.toString((String[])argsIn[i]);
					sb.append(log);
				}else{
					sb.append(argsIn[i]);
				}
				sb.append("' ");
			}
		}
		return sb.toString();
	}
}
