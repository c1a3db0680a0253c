package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

public class RWVMFileLogger {

	private static ContextLogger sesamLogger = new ContextLogger(RWVMFileLogger.class, SesamComponent.SWINGUI);

	private RWVMFileLogger() {

	}

	/**
	 * Write a log entry, preceded by an optional header, to the restore log file
	 * 
	 * @param fileName
	 *            name of the file where you want to write
	 * @param header
	 *            optional header written above the log text
	 * @param log
	 *            the text that you want to write to the log
	 * @param action
	 *            the action being logged
	 */
	public static void log(LocalDBConns dbConnection, String fileName, String header, String log, String action) {
		final String method = "log";
		StringBuffer sbLog = new StringBuffer();
		if (header != null && !header.isEmpty()) {
			sbLog.append("=====  ");
			sbLog.append(header);
			sbLog.append("  =====");
		}
		sbLog.append("\n\n");
		sbLog.append(log);
		String fullFileName = makeFullLogName(dbConnection, fileName);
		sesamLogger.info(method, "Log action '" + action + "' to file '" + fullFileName + "'");

		writeLogToFile(dbConnection, fullFileName, sbLog.toString());
	}

	/**
	 * Write the log file
	 * 
	 * @param fullFileName
	 *            The name of the file, where you want to write down.
	 * @param log
	 *            The text you want to write.
	 */
	private static void writeLogToFile(LocalDBConns dbConnection, String fullFileName, String log) {
		CajoExeAccess cajoExeAccess = new CajoExeAccess(dbConnection);
		cajoExeAccess.writeFile(fullFileName, log, true);
	}

	/**
	 * Merge restore directory and fileName together to full file name
	 * 
	 * @param fileName
	 * @return the full file name
	 */
	public static String makeFullLogName(LocalDBConns dbConnection, String fileName) {
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";
		// get location for writing
		IniService remoteIni = new CajoIniAccess(dbConnection);
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("PATHES", "gv_rw_prot");
		}
		urlBuf.append(selDir);
		// check is it windows OS
		String separator = "/";
		if (selDir.contains("\\")) {
			separator = "\\";
		}
		urlBuf.append("restore" + separator);
		urlBuf.append(fileName);

		return urlBuf.toString();
	}

}
