package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

/**
 * The schedule calculation of the getopt CLI's CliMigrationEvent and the 005 task dialog: the next
 * execution of a schedule, set on the term,
 * on the clock of the server of the given connection (null: the server the command line names).
 */
public class CliScheduleCalculator {

	public static Term doCalculate(Schedule schedule, Term term, LocalDBConns dbConnection) throws Exception {
		return ScheduleCalculator.doCalculate(schedule, term, dbConnection);
	}
}
