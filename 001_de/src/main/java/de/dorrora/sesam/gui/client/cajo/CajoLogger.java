package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;

import java.util.Iterator;

public class CajoLogger {
  public static boolean LOG_PREFERENCES = true;
  private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

  protected static void logQuery(Iterator iterator) {
  		// queries issued by the refresher thread with logging switched off are not logged
  		if (Thread.currentThread().getName().equals("refresher-log-off")) {
  			return;
  		}
  		while (iterator.hasNext()) {
  			// Every element must be a String or the cast throws ClassCastException.
  			String query = (String) iterator.next();

  			// The prefix test is case-insensitive; modifying statements log at EXEC, all others at
  			// INFO.
  			if (!query.toUpperCase().startsWith("UPDATE") &&
  					!query.toUpperCase().startsWith("DELETE") &&
  					!query.toUpperCase().startsWith("INSERT")) {

  				// Showing the query as info
  				sesamLogger.info("DB SQL: \"" + query + "\"");
  			} else {
  				sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: \"" + query + "\"");
  			}
  		}
  }
  /**
   * logs cyclic queries with level EXEC for modifying statements,
   * otherwise with level DEBUG
   */
  protected static void logCyclicQuery(Iterator iterator) {
  	ClipHandler.getClipped("cyclic_infos").equals("1");
		if (Thread.currentThread().getName().equals("refresher-log-off")) {
			return;
		}
		while (iterator.hasNext()) {
  			String query = (String) iterator.next();
  			// This pattern is case-sensitive, so a lowercase "update" is logged at DEBUG.
  			if (query.matches("^UPDATE.*|^DELETE.*|^INSERT.*")) {
				sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL: \"" + query + "\"");
  			} else {

  				sesamLogger.debug("DB SQL: \"" + query + "\"");
  			}
  		}   
  }
}
