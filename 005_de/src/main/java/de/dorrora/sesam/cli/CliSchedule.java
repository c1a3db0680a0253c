/*
 * Implements the schedule command's add, modify, remove, list and help actions. Add and modify run
 * in a fixed order: loadSchedule, then setDefaults, parseSchedule, setPastData and storeData. Each
 * option is kept both as a string field and on the Schedule object, and a null field means the
 * option was not given, which is how setPastData decides which defaults to write. Errors collect
 * in cliFailure and are raised at checkErrorStatus calls. After add, modify or remove, the
 * schedule goes to CliSrs to print its calendar.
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

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Handles the schedule command of the command line interface.
 */

public class CliSchedule extends CliData {

	/**
	 * Set by the first add, modify or remove on this instance; if it is already non-null, the call
	 * is reported as two object names.
	 */
	private String name;
	private String currentString = null;
	private Schedule schedule;
	/**
	 * Null means the flag was neither given nor stored; loadSchedule fills it from an existing
	 * schedule so setPastData keeps that value.
	 */
	private String sCycFlag;
	private String sAbsFlag;
	private String sWeekDays;
	private String sDayOfMth;
	private String sMthOfYea;
	private String sWkOfMth;
	private String sDayOfWk;
	/**
	 * Expected as "yyyy-mm-dd hh:mm:ss"; setPastData takes the default start time from its hour
	 * and minute characters.
	 */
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
	 * Values are 0 add, 1 modify, 2 remove, 3 list and 4 help; loadSchedule, setDefaults and
	 * storeData read it.
	 */
	int action;

	private CliSchedule(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Schedule");
	}

	public CliSchedule(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(localDBConns, "Schedule", cliOutputStream, cliErrorStream);
	}

	/**
	 * Handles the sched command and its subcommands.
	 * 
	 * @param action Sub command to be executed
	 * @param argParser Commandline parser.
	 * @throws Exception Some exception occurred
	 */
	protected void handleSchedule(int action, Getopt argParser, CliMain cliMain) throws Exception {
		this.cliMain = cliMain;
		this.action = action;
		ListObject listObject;

		// Each case reads the object name once. Add and modify take it from the parser's current
		// option argument; remove takes it from cliMain.
		switch (action) {
		case 0: // add
			if (name == null) {
				currentString = argParser.getOptarg();
				name = new String(currentString);
				// For add, an existing schedule is only recorded as an error here; storeData
				// raises the collected errors before anything is saved.
				loadSchedule();
				if (SchedulesChecker.isScheduleNameTooLong(name)) {
					cliFailure.nameTooLong(name, SchedulesChecker.getMaxScheduleLength());
				}
				setDefaults(); // organize default data for cycFlag and AbsFlag
				parseSchedule(argParser, false);
				setPastData();
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject("found two object names :" + name);
			}
			break;
		case 1: // modify
			// Replaced in any case by loadSchedule below, which either fetches the stored schedule
			// or creates a new one.
			if (schedule == null) {
				schedule = new Schedule();
			}
			if (name == null) {
				currentString = argParser.getOptarg();
				name = new String(currentString);
				loadSchedule(); // prepares a new object if it does not exist
				setDefaults();
				parseSchedule(argParser, true);
				setPastData();
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject(name);
			}
			break;
		case 2: // remove
			if (name == null) {
				currentString = cliMain.getObjectName();
				name = new String(currentString);
				// Fetched before deletion so the calendar printed at the end still has the removed
				// schedule.
				schedule = cliDataAccess.getSchedule(name);

				if (schedule == null) {
					cliFailure.notExists(name);
				}
				// Checked before the task-event lookup, so that lookup runs for a name that was
				// found.
				cliFailure.checkErrorStatus();
				// check, if the schedule is still used in a task_event
				TaskEvent[] taskevents = cliDataAccess.getTaskEventsByScheduleName(name);
				// Removal is refused while any task event refers to this schedule; the events are
				// passed along for the message.
				if (taskevents.length > 0) {
					cliFailure.stillInUse(name, taskevents);
				}
				cliFailure.checkErrorStatus();
				if (!cliDataAccess.removeScheduleByName(name)) {
					cliFailure.notExists(name);
				}
				cliFailure.checkErrorStatus();
			} else {
				cliFailure.twoArgumentsForCliObject(name);
			}
			break;

		case 3: // list

			listObject = new ListObject(cliMain, argParser, "schedules", cliDataAccess, cliOutputStream, cliErrorStream);
			listObject.printObjects();
			break;
		case 4: // help
			CliHelp.printHelp("schedule");
			break;
		default:
			break;
		}
		// Print the time calendar
		if (action == 0 || action == 2 || action == 1) {
			CliSrs cliSrs = new CliSrs(localDBConns);
			cliSrs.scheduleCalender(schedule);
		}
	}

	/**
	 * Loads schedule by name and checks if a new Job was to be created
	 * @throws SQLException
	 */
	private void loadSchedule() throws SQLException{
		// Query Server for schedule
		schedule = cliDataAccess.getSchedule(name);
		// Only add treats an existing name as an error; modify edits the loaded object.
		if (action == 0 && schedule != null) {
			cliFailure.alreadyExists(name);
		}

		if (schedule != null) {
			// Copying the stored flags marks them as given, so setPastData's period-base defaults
			// do not overwrite them.
			sCycFlag = schedule.getCycFlag(); // save real information because default settings may be choosen
			sAbsFlag = schedule.getAbsFlag();
		} else {
			// An unknown name gets a fresh object, which the later steps fill and save.
			schedule = new Schedule();
		}
	}

	/**
	 * Parses and checks the parameters entered on the command line.
	 * 
	 * @param argParser
	 *            The command line getopt parser
	 * @param jobExists
	 *            If an existing schedule is modified
	 * @throws Exception
	 *             Some exception occurred
	 */
	private void parseSchedule(Getopt argParser, boolean jobExists) throws Exception {
		int iOpt;
		char lastParameter = '?';

		// The leading "-" makes getopt return stray non-option arguments as code 1, in order.
		// Every letter here takes an argument.
		argParser.setOptstring("-:c:a:T:d:D:M:W:O:S:E:x:s:w:o:i:C:");

		while ((iOpt = argParser.getopt()) != -1) {
			// Shadows the field of the same name; it holds only this option's argument.
			String currentString = argParser.getOptarg();
			switch (iOpt) {
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			// lastParameter names the option seen just before the stray argument, e.g. "-C 2 3"
			// reports 3 after C.
			case 1:
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			case 'C':
				sPCount = new String(currentString);

				if (!SchedulesChecker.checkPCount(sPCount)) {
					cliFailure.invalidArgumentForParameter("C", sPCount, "digit number 1-99");
				}

				// Invalid values are still written to the schedule; the recorded error stops
				// storeData before saving.
				schedule.setPCount(sPCount);
				break;
			case 'D':
				sDayOfMth = new String(currentString);

				try {
					// Checked here rather than by SchedulesChecker: "0", "32" and non-numbers such
					// as "x" all record the same error.
					int border = Integer.parseInt(sDayOfMth);
					if (border > 31 || border < 1) {
						cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
					}
				} catch (NumberFormatException e) {
					cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
				}

				schedule.setDayOfMth(sDayOfMth);
				break;
			case 'E':
				sEndDate = new String(currentString);

				if (!SchedulesChecker.checkDate(sEndDate)) {
					cliFailure.invalidArgumentForParameter("E", sEndDate, "\"yyyy-mm-dd hh:mm:ss\"");

				}

				schedule.setEndDate(sEndDate);
				break;

			case 'M':
				sMthOfYea = new String(currentString);

				if (!SchedulesChecker.checkMthOfYea(sMthOfYea)) {
					cliFailure.invalidArgumentForParameter("M", sMthOfYea, "numbers between 1 and 12");
				}

				schedule.setMthOfYea(sMthOfYea);
				break;
			case 'O':
				sDayOfWk = new String(currentString);

				if (!SchedulesChecker.checkDayOfWeek(sDayOfWk)) {
					cliFailure.invalidArgumentForParameter("O", sDayOfWk, "day|weekday|weekendday|mo|tu|we|th|fr|sa|su");
				}

				schedule.setDayOfWk(sDayOfWk);
				break;
			case 'S':
				sStartDate = new String(currentString);

				if (!SchedulesChecker.checkDate(sStartDate)) {
					cliFailure.invalidArgumentForParameter("S", sStartDate, "\"yyyy-mm-dd hh:mm:ss\"");
				}

				schedule.setStartDate(sStartDate);
				break;
			case 'T':
				// Upper-cased first, so "day" passes as DAY.
				sPBase = new String(currentString.toUpperCase());

				if (!SchedulesChecker.checkPBase(sPBase)) {
					cliFailure.invalidArgumentForParameter("T", sPBase, "MIN|HOU|DAY|WEE|MON|YEA");
				}

				// Setting -T switches all seven weekday flags on. A later -d narrows them again,
				// but a -d given before -T is overwritten.
				setWeeklyFlags(true);
				schedule.setPBase(sPBase);
				break;
			case 'W':
				sWkOfMth = new String(currentString);

				if (!SchedulesChecker.checkWckOfMth(sWkOfMth)) {
					cliFailure.invalidArgumentForParameter("W", sWkOfMth, "use numbers between 1 and 4 or -1 for endweek of month");
				}

				schedule.setWkOfMth(sWkOfMth);
				break;
			case 'a':
				sAbsFlag = new String(currentString);

				if (!SchedulesChecker.checkAbsFlag(sAbsFlag)) {
					cliFailure.invalidArgumentForParameter("a", sAbsFlag, "0|1");
				}
				schedule.setAbsFlag(sAbsFlag);
				break;

			case 'c':
				sCycFlag = new String(currentString);

				if (!SchedulesChecker.checkCycFlag(sCycFlag)) {
					cliFailure.invalidArgumentForParameter("c", sCycFlag, "0|1");
				}
				schedule.setCycFlag(sCycFlag);
				break;

			case 'd':
				sWeekDays = new String(currentString);
				// setDaysOfWeek writes the weekday flags itself, so nothing is set on the schedule
				// here.
				if (!setDaysOfWeek()) {
					cliFailure.invalidArgumentForParameter("d", sWeekDays, "MO|TU|WE|TH|FR|SA|SU");
				}
				break;

			case 'i':
				sKomment = new String(currentString);
				schedule.setComment(sKomment);
				break;

			case 'o':
				sDayOffset = new String(currentString);

				if (!SchedulesChecker.checkDayOffset(sDayOffset)) {
					cliFailure.invalidArgumentForParameter("o", sDayOffset, "0-99");
				}

				schedule.setDayOffset(sDayOffset);
				break;

			case 's':
				sStartTime = new String(currentString);

				if (!SchedulesChecker.checkStartTime(sStartTime)) {
					cliFailure.invalidArgumentForParameter("s", sStartTime, "\"hh:mm\"");
				}
				schedule.setStartTime(sStartTime);
				break;

			case 'w':
				sDuration = new String(currentString);

				if (!SchedulesChecker.checkDuration(sDuration)) {
					cliFailure.invalidArgumentForParameter("w", sDuration, "\"hh:mm\"");
				}
				schedule.setDuration(sDuration);
				break;

			case 'x':
				sExec = new String(currentString);

				if (!SchedulesChecker.checkExec(sExec)) {
					cliFailure.invalidArgumentForParameter("x", sExec, "0|1");
				}
				schedule.setExec(sExec);
				break;

			}
			// Updated after each option, including error cases, for the next stray-argument
			// message.
			lastParameter = (char) iOpt;
		}
	}

	/**
	 * Set defaults for schedule.
	 */
	private void setDefaults() {
		// set name
		schedule.setName(name);

		// Only add gets this preset; setPastData may still replace it with the default for the
		// period base.
		if (action == 0) {
			schedule.setCycFlag("1");
		}

	}

	/**
	 * Set past data for schedule.
	 */
	private void setPastData() throws CliException {

		// set startDate
		if (sStartDate == null && (schedule.getStartDate() == null || schedule.getStartDate().equals(""))) {
			// Used only when the start date was neither given nor stored; the current time is
			// formatted for the database.
			FormatedDate fd = new FormatedDate();
			Date actDate = new Date(System.currentTimeMillis());
			sStartDate = new String(fd.dateToDBEntry(actDate));
			schedule.setStartDate(sStartDate);
			SesamLogger.getInstance().info("[SCHEDULE] Set default starttime \"" + sStartDate + "\"");
		}

		// set startTime
		if (sStartTime == null && (schedule.getStartTime() == null || schedule.getStartTime().equals(""))) {
			// Characters 11 to 16 of the start date, e.g. "yyyy-mm-dd 08:30:00" gives "08:30".
			sStartTime = new String(sStartDate.substring(11, 13) + ":" + sStartDate.substring(14, 16));
			schedule.setStartTime(sStartTime);
		}
		// set exec
		if (sExec == null && schedule.getExec() == null || schedule.getExec().equals("")) {
			schedule.setExec("1");
		}
		// set duration
		if (sDuration == null && (schedule.getDuration() == null || schedule.getDuration().equals(""))) {
			// A new schedule without -w gets a six-hour duration.
			sDuration = new String("06:00");
			schedule.setDuration(sDuration);
		}
		if (sDuration != null) {
			schedule.setDuration(sDuration);
		}
		// set other data for each pbase type
		if (sPBase == null) {
			// An empty base means -T was not given. On modify the stored period base is not read,
			// so the first branch runs and the flags copied by loadSchedule stay.
			sPBase = new String("");
		}

		// every pbase type has its own cycflag/absflag defaults
		if (sPBase.matches("")) {
			if (sCycFlag == null) {
				schedule.setCycFlag("0");
			}
			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}

		} else if (sPBase.matches("MIN|HOU|DAY")) {
			if (sCycFlag == null) {
				schedule.setCycFlag("1");
			}
			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}
			if (sPCount == null) {
				schedule.setPCount("1");
			}
		} else if (sPBase.matches("WEE")) {
			if (sCycFlag == null) {
				schedule.setCycFlag("1");
			}
			if (sAbsFlag == null) {
				schedule.setAbsFlag("0");
			}
			// A weekly base without -d records an error, which stops the save in storeData.
			if (sWeekDays == null) {
				cliFailure.addError("missing parameter -d for p_base=week");
			}
			if (sPCount == null) {
				schedule.setPCount("1");
			}
		} else if (sPBase.matches("MON")) {
			// Without -W and -O, a monthly schedule runs on an absolute day of the month, day 1 by
			// default. Otherwise it is relative, e.g. "-T MON -W -1 -O fr" gives absolute flag 0
			// with that week and day.
			if (sWkOfMth == null && sDayOfWk == null) {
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
			// Yearly follows the monthly split: absolute by day and month (both 1 by default), or
			// relative by week and day in month 1.
			if (sDayOfWk == null && sWkOfMth == null) {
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
	 * Adds the created schedule to the data strcuture and stores the data on the server.
	 * 
	 * @throws Exception
	 *             Some exception occurred
	 */
	private void storeData() throws Exception {
		// Errors from parsing or defaults end the command here, before any server write.
		cliFailure.checkErrorStatus();
		// Either update or insert this object
		if (action == 1) {
			schedule.setUpdate(true);
			schedule.setOriginalName(name);
		} else {
			schedule.setInsert(true);
		}
		Schedule[] scheduleArray = { schedule };
		// A failed save is reported as a missing object.
		if (!cliDataAccess.saveSchedules(scheduleArray)) {
			cliFailure.notExists(name);
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Sets the flags for the days if the schedule is of type week (the days the job should be started). takes sWeekDays.
	 * 
	 * @return Were all entered week days valid?
	 * @throws Exception
	 *             Some exception occurred
	 */
	private boolean setDaysOfWeek() throws Exception {
		// initialize all flags
		setWeeklyFlags(false);

		String element = new String();
		// Generate tokens (a string between two comma) from days string
		StringTokenizer stringTokenizer = new StringTokenizer(sWeekDays, ",");
		// Tokens are upper-cased, so "mo,fr" is accepted. The first invalid token returns false
		// with earlier days already set, e.g. "mo,xx,fr" sets only MO.
		while (stringTokenizer.hasMoreTokens()) {
			element = stringTokenizer.nextToken();
			element = element.toUpperCase();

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

	/**
	 * Sets all weekly flags on one value (0, 1).
	 * 
	 * @param enable
	 *            whether each weekday in the schedule is set to 1 instead of 0
	 */
	private void setWeeklyFlags(boolean enable) {
		// Flags are stored as the strings "1" or "0".
		String val = "0";
		if (enable) {
			val = "1";
		}
		schedule.setMo(val);
		schedule.setTu(val);
		schedule.setWe(val);
		schedule.setTh(val);
		schedule.setFr(val);
		schedule.setSa(val);
		schedule.setSu(val);
	}
}
