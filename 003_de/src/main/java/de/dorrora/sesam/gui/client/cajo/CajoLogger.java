/*
 * Writes each SQL string from an iterator to the shared client logger: statements starting with
 * UPDATE, DELETE or INSERT go to the EXEC level, and other statements go to info, or to debug for
 * cyclic queries.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;

import java.util.Iterator;

/**
 * Logs SQL statements according to their operation. Modifying statements
 * (UPDATE, DELETE, INSERT) are logged with the EXEC level.
 * 
 */
public class CajoLogger {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    protected static void logQuery(Iterator queryIterator) {

	String query;
	while (queryIterator.hasNext()) {
	    // Each element must be a String, or the cast throws ClassCastException.
	    query = (String) queryIterator.next();
	    // matches needs the whole string to fit and is case-sensitive, so "update x" or " UPDATE
	    // x" falls through to info.
	    if (query.matches("^UPDATE.*|^DELETE.*|^INSERT.*")) {
		sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: '" + query
			+ "'");
	    } else {
		sesamLogger.info("DB SQL: '" + query + "'");
	    }
	}
    }

    protected static void logCyclicQuery(Iterator queryIterator) {

	String query;
	while (queryIterator.hasNext()) {
	    query = (String) queryIterator.next();
	    if (query.matches("^UPDATE.*|^DELETE.*|^INSERT.*")) {
		sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: '" + query
			+ "'");
	    } else {
		sesamLogger.debug("DB SQL: '" + query + "'");
	    }
	}
    }
}
