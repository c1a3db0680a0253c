/*
 * Sends SQL statement strings from an iterator to the shared client logger. Statements that begin
 * with UPDATE, DELETE or INSERT go to the EXEC level. Other statements go to info in logQuery and
 * to debug in logCyclicQuery. Both methods log nothing while running on a thread named
 * "refresher-log-off", so a caller can mute them by naming its thread.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;

import java.util.Iterator;

public class CajoLogger {

    public static boolean LOG_PREFERENCES = true;

    /**
     * One logger is shared by both static methods, so the class needs no instance.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    protected static void logQuery(Iterator iterator) {
        // The thread name is checked before the iterator is touched, so a muted thread leaves the
        // iterator unconsumed.
        if (Thread.currentThread().getName().equals("refresher-log-off")) {
            return;
        }
        String query;
        while (iterator.hasNext() ){
            // Each element must be a String; any other element type throws ClassCastException
            // partway through the loop.
            query = (String) iterator.next();
            // The prefix test ignores case, so "update t set x=1" is logged at EXEC.
            if (query.toUpperCase().startsWith("UPDATE")
                    || query.toUpperCase().startsWith("DELETE")
                    || query.toUpperCase().startsWith("INSERT")) {
                sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: \"" + query + "\"");
            } else {
                sesamLogger.info("DB SQL: \"" + query + "\"");
            }
        }
    }

   protected static void logCyclicQuery(Iterator iterator) {
        Globals.getClipped("cyclic_infos").equals("1");
        if (Thread.currentThread().getName().equals("refresher-log-off")) {
            return;
        }
        String query;
        while (iterator.hasNext() ){
            query = (String) iterator.next();
            // matches() is case-sensitive and must cover the whole string, so "update t ..." goes
            // to debug. Because "." does not match a line break, a statement spanning several
            // lines also goes to debug.
            if (query.matches("^UPDATE.*|^DELETE.*|^INSERT.*"))
                sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: \"" + query + "\"");
            else {
                sesamLogger.debug("DB SQL: \"" + query + "\"");
            }
        }
    }

}
