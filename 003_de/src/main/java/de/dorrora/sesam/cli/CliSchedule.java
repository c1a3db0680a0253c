/*
 * Handles the schedule sub-commands of the command line: creating, modifying, removing, listing
 * and printing help, chosen by the numeric type passed to handleSchedule. For create and modify,
 * the steps run in a fixed order: take the name from the current option argument, load the stored
 * schedule (modify only), then setDefaults, parseSchedule, setPastData and storeData. All of these
 * steps work on the shared schedule object and on string fields that record which options were
 * given. Validation problems are reported to cliFailure, and its error status is checked before
 * the database is written. After create, modify or remove, CliSrs sends a dailySchedule
 * remote-shell command carrying the schedule's name.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.SchedulesChecker;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

public class CliSchedule extends CliData {

	private String name;
	private String currentString = null;
	private Schedule schedule;
	/**
	 * Each s* field holds the raw text of one option and stays null when that option is absent;
	 * setPastData relies on that null to decide which defaults to fill in.
	 */
	private String sCycFlag;
	private String sAbsFlag;
	private String sWeekDays;
	private String sDayOfMth;
	private String sMthOfYea;
	private String sWkOfMth;
	private String sDayOfWk;
	private String sStartDate;
	private String sEndDate;
	private String sExec;
	private String sPCount;
	private String sPBase;
	private String sKomment;
	private String sDayOffset;
	private String sDuration;
	private String sStartTime;
	/**
	 * The doType of the current call, read later by setDefaults, setPastData and storeData to tell
	 * create (0) from modify (1).
	 */
	int action;

	// constructor
	public CliSchedule(LocalDBConns cliClientConn, CliFailure cliFailure) {
		super(cliClientConn, cliFailure, "Schedule");
	}

	public CliSchedule(LocalDBConns localDBConns) {
		super(localDBConns, "Schedule");
	}

	/**
	 * Type 0 creates, 1 modifies, 2 removes, 3 lists and 4 prints help; other values do nothing
	 * but still skip the final dailySchedule call.
	 */
	protected void handleSchedule(int doType, Getopt parser, CliMain cliServer) throws Exception {

		cliMain = cliServer;
		// fill datastructure
		action = doType;
		switch (doType) {
		case 0:
			if (schedule == null) {
				schedule = new Schedule();
			}
			// The name is kept per instance, so a second object name seen by the same instance is
			// reported through twoArgumentsForCliObject instead of being processed.
			if (name == null) {
				currentString = parser.getOptarg();
				name = new String(currentString);
				if (SchedulesChecker.isScheduleNameTooLong(name))
					cliFailure.nameTooLong(name, SchedulesChecker.getMaxScheduleLength());

				// Order matters: defaults go in before parsing so that explicit options override
				// them, and setPastData runs after parsing so it only fills what the options left
				// unset.
				setDefaults();
				parseSchedule(parser, false);
				setPastData();
				// if all conditions and dependencies are ok store data in BD
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject("found two object names :" + name);
			}
			break;
		case 1:
			if (schedule == null) {
				schedule = new Schedule();
			}
			if (name == null) {
				currentString = parser.getOptarg();
				name = new String(currentString);
				// Loading first also sets sCycFlag and sAbsFlag from the stored row, so
				// setPastData treats them as given and does not replace them with defaults.
				loadSchedule();
				setDefaults();
				parseSchedule(parser, true);
				setPastData();
				// if all conditions and dependencies are ok store data in BD
				storeData();
			} else
				cliFailure.twoArgumentsForCliObject(name);
			break;
		case 2:
			if (name == null) {
				currentString = parser.getOptarg();
				name = new String(currentString);
				// A schedule still referenced by task events is reported as in use, and the error
				// status is checked before the removal is attempted.
				TaskEvent[] av = cliDataAccess.getTaskEventsByScheduleName(name);
				if (av.length > 0) {
					cliFailure.stillInUse(name, av);
				}
				cliFailure.checkErrorStatus();
				// everything ok then delete
				if (!cliDataAccess.removeScheduleByName(name)) {
					cliFailure.notExists(name);
				}
				cliFailure.checkErrorStatus();
			} else
				cliFailure.twoArgumentsForCliObject(name);
			break;
		case 3:
			Schedule[] avSchedules = cliDataAccess.getSchedules();
			if (avSchedules.length == 0)
				System.out.println("No schedules in DB");
			else {
				// Each schedule is printed as tab-separated key=value pairs built by
				// toString('\t', '=').
				ListObject list = new ListObject(parser, "schedules");
				String buffer;
				for (int i = 0; i < avSchedules.length; i++) {
					buffer = avSchedules[i].toString('\t', '=');
					list.printObject(buffer);
				}
			}
			break;
		case 4:
			if (helpfile) {
				CliHelp.printHelp("schedule");
			} else {
				printScheduleParameter();
				printExample();
			}
			break;
		default:
			break;
		}
		// CliSrs.scheduleCalender sends a dailySchedule command with the schedule's name to the
		// server through SesamRemoteShell.
		if (action == 0 || action == 2 || action == 1) {
			CliSrs cliSrs = new CliSrs(localDBConns);
			cliSrs.scheduleCalender(schedule);
		}

	}

	/**
	 * Replaces the fresh Schedule created by handleSchedule with the stored one, so unparsed
	 * fields keep their database values on modify.
	 */
	private void loadSchedule() throws SQLException {

		schedule = cliDataAccess.getSchedule(name);
		sCycFlag = schedule.getCycFlag();
		sAbsFlag = schedule.getAbsFlag();
	}

	private void parseSchedule(Getopt parser, boolean doModify) throws Exception {

		// put parameter information from argv to string

		// store parameter depending on spezification
		int c; // used for switch parameter
		// The leading '-' makes Getopt return code 1 for non-option arguments, and each letter
		// followed by ':' requires an argument.
		String initialization = "-:c:a:T:d:D:M:W:O:S:E:x:s:w:o:i:C:";

	
			parser.setOptstring(initialization);

			// parse parameter in a loop
			while ((c = parser.getopt()) != -1) {
				String currentString = parser.getOptarg();

				switch (c) {
				case 1:
					// parser had more than 1 nonoption parameter
					cliFailure.tooManyArgumentsForOneParameter((char) parser.getOptopt());
					cliFailure.checkErrorStatus();
					break;
				case ':':
					// parser found missing parameter for option
					break;
				case '?':
					cliFailure.invalidParameter((char) parser.getOptopt());
					cliFailure.checkErrorStatus();
					break;
				// Every option below copies its text into the matching s* field, validates it and
				// sets it on the schedule; a failed check is reported to cliFailure, and the
				// collected errors are examined later in storeData.
				case 'c':
					sCycFlag = new String(currentString);
					if (!SchedulesChecker.checkCycFlag(sCycFlag))
						cliFailure.invalidArgumentForParameter("c", sCycFlag, "0|1");
					schedule.setCycFlag(sCycFlag);

					break;
				case 'a':
					sAbsFlag = new String(currentString);
					if (!SchedulesChecker.checkAbsFlag(sAbsFlag))
						cliFailure.invalidArgumentForParameter("a", sAbsFlag, "0|1");
					schedule.setAbsFlag(sAbsFlag);

					break;
				case 'd':
					sWeekDays = new String(currentString);
					if (!setDaysOfWeek())
						cliFailure.invalidArgumentForParameter("d", sWeekDays, "MO|TU|WE|TH|FR|SA|SU");
					break;
				// Only -T is upper-cased before checking, so "wee" is accepted as WEE; the other
				// options are checked exactly as typed.
				case 'T':
					// upper case for all got conditions
					sPBase = new String(currentString.toUpperCase());
					if (!SchedulesChecker.checkPBase(sPBase))
						cliFailure.invalidArgumentForParameter("T", sPBase, "MIN|HOU|DAY|WEE|MON|YEA");

					schedule.setPBase(sPBase);

					break;
				case 'D':
					sDayOfMth = new String(currentString);
					// Day of month is range-checked here rather than through SchedulesChecker:
					// "0", "32" or "x" all report the same message. The text is passed to the
					// schedule in every case.
					try {
						int value = Integer.parseInt(sDayOfMth);
						if ((value > 31) || (value < 1)) {
							cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
						}
					} catch (NumberFormatException e) {
						cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
					}
					schedule.setDayOfMth(sDayOfMth);
					break;
				case 'M':
					sMthOfYea = new String(currentString);
					if (!SchedulesChecker.checkMthOfYea(sMthOfYea))
						cliFailure.invalidArgumentForParameter("M", sMthOfYea, "numbers between 1 and 12");

					schedule.setMthOfYea(sMthOfYea);
					break;
				case 'W':
					sWkOfMth = new String(currentString);
					if (!SchedulesChecker.checkWckOfMth(sWkOfMth))
						cliFailure.invalidArgumentForParameter("W", sWkOfMth,
								"use numbers between 1 and 4 or -1 for endweek of month");

					schedule.setWkOfMth(sWkOfMth);

					break;
				case 'O':
					sDayOfWk = new String(currentString);
					if (!SchedulesChecker.checkDayOfWeek(sDayOfWk))
						cliFailure.invalidArgumentForParameter("O", sDayOfWk, "day|weekday|weekendday|mo|tu|we|th|fr|sa|su");

					schedule.setDayOfWk(sDayOfWk);

					break;
				case 'S':
					sStartDate = new String(currentString);
					if (!SchedulesChecker.checkDate(sStartDate))
						cliFailure.invalidArgumentForParameter("S", sStartDate, "\"yyyy-mm-dd hh:mm:ss\"");

					schedule.setStartDate(sStartDate);

					break;
				case 'E':
					sEndDate = new String(currentString);
					if (!SchedulesChecker.checkDate(sEndDate))
						cliFailure.invalidArgumentForParameter("E", sEndDate, "\"yyyy-mm-dd hh:mm:ss\"");

					schedule.setEndDate(sEndDate);
					break;
				case 'x':
					sExec = new String(currentString);
					if (!SchedulesChecker.checkExec(sExec))
						cliFailure.invalidArgumentForParameter("x", sExec, "0|1");

					schedule.setExec(sExec);

					break;
				case 's':
					sStartTime = new String(currentString);
					if (!SchedulesChecker.checkStartTime(sStartTime))
						cliFailure.invalidArgumentForParameter("s", sStartTime, "\"hh:mm\"");

					schedule.setStartTime(sStartTime);

					break;
				case 'w':
					sDuration = new String(currentString);
					if (!SchedulesChecker.checkDuration(sDuration))
						cliFailure.invalidArgumentForParameter("w", sDuration, "\"hh:mm\"");

					schedule.setDuration(sDuration);

					break;
				case 'o':
					sDayOffset = new String(currentString);
					if (!SchedulesChecker.checkDayOffset(sDayOffset))
						cliFailure.invalidArgumentForParameter("o", sDayOffset, "0-99");

					schedule.setDayOffset(sDayOffset);
					break;
				case 'i':
					sKomment = new String(currentString);
					schedule.setComment(sKomment);
					break;
				case 'C':
					sPCount = new String(currentString);
					if (!SchedulesChecker.checkPCount(sPCount))
						cliFailure.invalidArgumentForParameter("C", sPCount, "digit number 1-99");

					schedule.setPCount(sPCount);
					break;
				default:
					break;
				}
			}
	}

	/**
	 * The name is always set. The cycle flag "1" is set only on create, and setPastData may still
	 * change it when -c is absent: with no -T, for example, it becomes "0".
	 */
	private void setDefaults() {
		schedule.setName(name);
		if (action == 0) { // by default cycflag == 1
			schedule.setCycFlag("1");
		}

	}

	/**
	 * Fills everything the options left unset, after parsing, so the defaults depend on the chosen
	 * -T period. On modify, a start date, exec or duration not given keeps its stored value, and so
	 * does the start time unless -S is given.
	 */
	private void setPastData() throws CliException {

		// at first take default date of "now"
		if (sStartDate == null && action != 1) {
			// The current time is formatted for the database as the default start date on create
			// only. The start-time step below then reads hours and minutes from fixed positions of
			// this text.
			FormatedDate fd = new FormatedDate();
			Date actDate = new Date(System.currentTimeMillis());
			sStartDate = new String(fd.dateToDBEntry(actDate));
			schedule.setStartDate(sStartDate);
			SesamLogger.getInstance().info("[SCHEDULE] Set default starttime \"" + sStartDate + "\"");
		}

		// This relies on the yyyy-mm-dd hh:mm:ss layout: characters 11-12 are hh and 14-15 are mm,
		// so "hh:mm:ss" at the end gives start time "hh:mm". On modify without -S, sStartDate is
		// null and the stored start time is kept.
		if (sStartTime == null && sStartDate != null) {
			sStartTime = new String(sStartDate.substring(11, 13) + ":" + sStartDate.substring(14, 16));

			schedule.setStartTime(sStartTime);
		}
		if (sExec == null && action != 1) {
			schedule.setExec("1");
		}
		if (sDuration == null && action != 1) {
			sDuration = new String("06:00");
			schedule.setDuration(sDuration);
		}

		if (sDuration != null)
			schedule.setDuration(sDuration);

		// set additional data that conforms conditions for every state or
		// parameter dependencies
		if (sPBase == null)
			sPBase = new String("");

		// An empty period means a one-time schedule. On modify without -T this branch is taken
		// whatever the stored period is, and it changes no flag the loaded schedule already had.
		if (sPBase.matches("")) { // once
			if (sCycFlag == null) {
				schedule.setCycFlag("0");
			}

			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}

		} else if (sPBase.matches("MIN|HOU|DAY")) { // cycflag =1,
			if (sCycFlag == null) {
				schedule.setCycFlag("1");
			}

			// setAbsFlag (0)
			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}

			// pcount default=1;
			if (sPCount == null) {
				schedule.setPCount("1");
			}

		} else if (sPBase.matches("WEE")) {
			if (sCycFlag == null) {
				schedule.setCycFlag("1");
			}

			// setAbsFlag (0)
			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}

			// checking automatically takes place later
			if (sWeekDays == null) {
				// A weekly schedule needs explicit days, so the missing -d is recorded as an error
				// and stops storeData at its error check.
				cliFailure.addError("missing parameter -d for p_base=week");
			}

			// pcount default=1;
			if (sPCount == null) {
				schedule.setPCount("1");
			}

		} else if (sPBase.matches("MON")) {
			// only if no parameter for absolut or fixed exists
			// set default values
			if ((sWkOfMth == null) && (sDayOfWk == null)) {
				if (sCycFlag == null) {
					schedule.setCycFlag("1");
				}

				if (sAbsFlag == null) {
					schedule.setAbsFlag("1");
				}

				if (sPCount == null) {
					schedule.setPCount("1");
				}

				if (sDayOfMth == null) {
					schedule.setDayOfMth("1");
				}

				if (sWkOfMth == null) {
					schedule.setWkOfMth("1");
				}

				if (sDayOfWk == null) {
					schedule.setDayOfWk(new String(""));
				}

				if (sDayOffset == null) {

					schedule.setDayOffset("0");
				}
			} else {
				if (sCycFlag == null) {
					schedule.setCycFlag("1");
				}

				if (sAbsFlag == null) {
					schedule.setAbsFlag("0");
				}

				if (sPCount == null) {
					schedule.setPCount("1");
				}

				if (sWkOfMth == null) {
					schedule.setWkOfMth("1");
				}

				if (sDayOfWk == null) {
					schedule.setDayOfWk("day");
				}

				if (sDayOffset == null) {
					schedule.setDayOffset("0");
				}
			}
		} else if (sPBase.matches("YEA")) {
			// only default values for fix date, otherwise this has to be set
			if ((sDayOfWk == null) && (sWkOfMth == null)) {
				if (sCycFlag == null) {
					schedule.setCycFlag("1");
				}

				if (sAbsFlag == null) {
					schedule.setAbsFlag("1");
				}

				if (sPCount == null) {

					schedule.setPCount("1");
				}

				if (sDayOfMth == null) {
					schedule.setDayOfMth("1");
				}

				if (sMthOfYea == null) {
					schedule.setMthOfYea("1");
				}
			} else {
				if (sCycFlag == null) {
					schedule.setCycFlag("1");
				}

				if (sAbsFlag == null) {
					schedule.setAbsFlag("0");
				}

				if (sWkOfMth == null) {
					schedule.setWkOfMth("1");
				}

				if (sDayOfWk == null) {
					schedule.setDayOfWk("day");
				}

				if (sDayOffset == null) {
					schedule.setDayOffset("0");
				}

				if (sMthOfYea == null) {
					schedule.setMthOfYea("1");
				}

				if (sPCount == null) {

					schedule.setPCount("1");
				}
			}

		}

	}

	/**
	 * Any errors recorded during parsing and defaulting are checked before the save. The schedule
	 * is then marked as an update keyed by its current name on modify, or as an insert otherwise.
	 */
	private void storeData() throws Exception {

		cliFailure.checkErrorStatus();
		if (action == 1) { // modify
			schedule.setUpdate(true);
			schedule.setOriginalName(name);
		} else {
			schedule.setInsert(true);
		}

		Schedule[] object = { schedule };
		// saveSchedules takes an array, so the single schedule is wrapped. A false result is
		// reported through notExists.
		if (!cliDataAccess.saveSchedules(object)) { // save
													// scheduleobject
													// to db
			cliFailure.notExists(name);
		}
		cliFailure.checkErrorStatus();

	}

	/**
	 * Prints the option summary shown by help type 4 when no help file is used.
	 */
	private void printScheduleParameter() {

		System.out.println("\n*** ADD Schedule Parameter ***");
		System.out.println("-c   cycle flag (0|1) default: 1");
		System.out.println("-a   absolut flag (0|1)");
		System.out.println("-d   week days (mo,tu,we,th,fr,sa,su)");
		System.out.println("-T   cycle   (MIN,HOU,DAY,WEE,MON,YEA)");
		System.out.println("-D   day of mth (1-31)");
		System.out.println("-M   mth of yea (1-12)");
		System.out.println("-W   wk of mth (1-4)");
		System.out.println("-O   day of wk (1-7)");
		System.out.println("-S   startTime");
		System.out.println("-E   endTime");
		System.out.println("-x   exec");
		System.out.println("-s   start time");
		System.out.println("-w   duration");
		System.out.println("-o   day offset");
		System.out.println("-i   comment");
		System.out.println("");
	}

	private void printExample() {

		System.out.println("Example:");
		System.out.println("");
		System.out.println("sm_cli add schedule cli-test-year -T YEA -s 12:20 -D 2 -M 3 -w 2:00");
	}

	/**
	 * Sets the week day flags of the schedule from the comma separated list in
	 * sWeekDays.
	 * 
	 * @return false if the list contains an unknown day
	 */
	private boolean setDaysOfWeek() throws Exception {

		// All seven day flags are cleared first, so days from a stored schedule do not survive a
		// new -d list.
		schedule.setMo("0");
		schedule.setTu("0");
		schedule.setWe("0");
		schedule.setTh("0");
		schedule.setFr("0");
		schedule.setSa("0");
		schedule.setSu("0");

		String element = new String();
		// Example: "mo,FR" sets Mo and Fr to "1" and leaves the rest "0". An empty string yields
		// no tokens, returns true and leaves all days "0".
		StringTokenizer stok = new StringTokenizer(sWeekDays, ",");
		while (stok.hasMoreTokens()) {
			element = stok.nextToken();
			element = element.toUpperCase();
			// The whole token must match, so "MON" fails. Returning here leaves the days before
			// the bad token already set.
			if (!element.matches("MO|TU|WE|TH|FR|SA|SU")) {
				return false;
			}
			if (element.matches("MO")) {
				schedule.setMo("1");
			} else if (element.matches("TU")) {
				schedule.setTu("1");
			} else if (element.matches("WE")) {
				schedule.setWe("1");
			} else if (element.matches("TH")) {
				schedule.setTh("1");
			} else if (element.matches("FR")) {
				schedule.setFr("1");
			} else if (element.matches("SA")) {
				schedule.setSa("1");
			} else if (element.matches("SU")) {
				schedule.setSu("1");
			}
		}
		return true;
	}

}
