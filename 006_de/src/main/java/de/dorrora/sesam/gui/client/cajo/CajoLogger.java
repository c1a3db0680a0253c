/*
 * Sorts SQL strings by their leading keyword and logs them: UPDATE, DELETE and INSERT go to the
 * exec level, and other queries go to info in logQuery or to debug in logCyclicQuery. Both methods
 * log nothing when the calling thread is named "refresher-log-off".
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.util.Iterator;

/**
 * Logger für Datenbankabfragen
 * 
 */
public class CajoLogger {
	public static boolean LOG_PREFERENCES = true;
	private static SesamLogger sesamLogger = new SesamLogger(
			CajoLogger.class, SesamComponent.DATA_ACCESS);

	/**
	 * Schreibt die Queries ins Log
	 * 
	 * @param iterator
	 */
	protected static void logQuery(Iterator iterator) {
		if (Thread.currentThread().getName().equals("refresher-log-off"))
			return;
		while (iterator.hasNext()) {
			String query = (String) iterator.next();
			// This check is case-insensitive through toUpperCase, so "update t set ..." is logged
			// at exec.
			if ((!(query.toUpperCase().startsWith("UPDATE")))
					&& (!(query.toUpperCase().startsWith("DELETE")))
					&& (!(query.toUpperCase().startsWith("INSERT"))))
				sesamLogger.info("DB SQL: \"" + query + "\"");
			else
				sesamLogger.exec("DB SQL: \"" + query + "\"");
		}
	}

	/**
	 * Schreibt die zyklischen Queries ins Log
	 * 
	 * @param iterator
	 */
	protected static void logCyclicQuery(Iterator iterator) {
		if (Thread.currentThread().getName().equals("refresher-log-off"))
			return;
		while (iterator.hasNext()) {
			String query = (String) iterator.next();
			// The regex is case-sensitive, so "update t set ..." goes to debug here, unlike in
			// logQuery.
			if (query.matches("^UPDATE.*|^DELETE.*|^INSERT.*"))
				sesamLogger.exec("DB SQL: \"" + query + "\"");
			else
				sesamLogger.debug("DB SQL: \"" + query + "\"");
		}
	}

}
