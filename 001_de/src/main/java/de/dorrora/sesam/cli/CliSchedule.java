/*
 * Handles the command-line schedule object, choosing by an integer action code whether to add,
 * edit, remove, list, show help, or immediately start the events attached to a schedule. For add
 * and edit the steps run in a fixed order: loadSchedule fetches the stored Schedule or makes a new
 * one, setDefaults seeds values, parseSchedule writes each Getopt option into both a string field
 * and the Schedule, setPastData fills what is still missing according to the period base, and
 * storeData saves through cliDataAccess. The string fields stay null unless a value came from this
 * run's options (or, for the cyc and abs flags, from the stored schedule), and setPastData relies
 * on that to decide what to fill. Validation problems are reported to cliFailure, and
 * checkErrorStatus is called at checkpoints such as just before saving.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.SchedulesChecker;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Parsing all parameters for a schedule tasks
 * 
 */

public class CliSchedule extends CliData {
	/* Values of parameter */
	private String name;
	/**
	 * Raw name argument of the current action; parseSchedule declares a local with the same name
	 * that shadows this field.
	 */
	private String currentString = null;
	/* Class data */
	private Schedule schedule;

	/* pure Stringdata */
	private String sCycFlag;
	/**
	 * Like sCycFlag, this is also filled from the stored schedule by loadSchedule, so an existing
	 * schedule's flags count as given and setPastData leaves them alone.
	 */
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

	/* System variables */
	int action;
	// objects/commands specific:
	private String priority;

	/**
	 * Costructor with failure handler
	 * 
	 * @param localDBConns
	 * @param cliFailure
	 */

	private CliSchedule(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Schedule");
	}

	/**
	 * Main Costructor
	 * 
	 * @param localDBConns
	 * @param cliOutputStream
	 * @param cliErrorStream
	 */
	public CliSchedule(LocalDBConns localDBConns, PrintStream cliOutputStream,
			PrintStream cliErrorStream) {
		super(localDBConns, "Schedule", cliOutputStream, cliErrorStream);
	}

	/**
	 * This is the main work for a schedule
	 * 
	 * @param action
	 * @param argParser
	 * @param cliServer
	 * @throws Exception
	 */
	protected void handleSchedule(int action, Getopt argParser,
			CliMain cliServer) throws Exception {
		// Kept so case 2 can read the object name and ListObject can reach the main CLI.
		this.cliMain = cliServer; // for addError
		this.action = action;

		// Action codes: 0 add, 1 edit, 2 remove, 3 list, 4 help, 5 start events; any other value
		// does nothing and prints no calendar.
		switch (action) {
		case 0: { // add a new schedule
			// check for double name:
			if (name != null) {
				// A non-null name means this instance already handled an object name, so a second
				// one is reported instead of processed.
				this.cliFailure
						.twoArgumentsForCliObject("found two object names :"
								+ name);
				break;
			}
			currentString = argParser.getOptarg(); // get the name
			name = new String(currentString);
			// Runs before the length check, so in add mode an existing name is reported as
			// alreadyExists.
			loadSchedule();
			if (SchedulesChecker.isScheduleNameTooLong(name)) {
				this.cliFailure.nameTooLong(name,
						SchedulesChecker.getMaxScheduleLength());
			}
			// Must follow loadSchedule because it writes into the Schedule that loadSchedule
			// provided.
			setDefaults();
			// Order matters: options are parsed first, setPastData only fills gaps the options
			// left, and storeData saves the result.
			parseSchedule(argParser);
			setPastData();
			storeData();
		}
			break;
		case 1: { // edit an existing schedule
			if (schedule == null) {
				schedule = new Schedule();
			}
			// check for double name:
			if (name != null) {
				this.cliFailure.twoArgumentsForCliObject(name);
				break;
			}
			currentString = argParser.getOptarg(); // get the name
			name = new String(currentString);
			loadSchedule();
			setDefaults();
			parseSchedule(argParser);
			setPastData();
			storeData();
		}
			break;
		case 2: { // remove a schedule
			// check for double name:
			if (name != null) {
				this.cliFailure.twoArgumentsForCliObject(name);
				break;
			}
			// Remove takes the name from the main CLI's object name rather than from the option
			// argument.
			currentString = cliMain.getObjectName(); // get the name
			name = new String(currentString);
			schedule = cliDataAccess.getSchedule(name);
			if (schedule == null) {
				this.cliFailure.notExists(name);
			}
			// Stops here for a missing schedule, before its dependencies are looked up.
			this.cliFailure.checkErrorStatus();
			// dependencies of schedules:
			TaskEvent[] taskevents = cliDataAccess
					.getTaskEventsByScheduleName(name);
			// Removal is refused while any task event still references the schedule; only task
			// events are consulted for this check.
			if (taskevents.length > 0) {
				this.cliFailure.stillInUse(name, taskevents);
			}
			this.cliFailure.checkErrorStatus();
			if (!cliDataAccess.removeScheduleByName(name)) {
				this.cliFailure.notExists(name);
			}
			this.cliFailure.checkErrorStatus();
		}
			break;
		case 3: { // list all existin schedules
			ListObject listObject = new ListObject(cliMain, argParser,
					"schedules", cliDataAccess, cliOutputStream, cliErrorStream);
			listObject.printObjects();
		}
			break;
		case 4: // help
			CliHelp.printHelp("schedule");
			break;
		case 5: { // start the depending events
			// The name for starting comes straight from the option argument and is not stored in
			// the name field.
			currentString = argParser.getOptarg();
			// setDefaults sets priority to "0", so without -p every started event gets priority
			// "0".
			setDefaults();
			// With action 5 the option string accepts only -p.
			parseSchedule(argParser);
			if ((cliDataAccess.getSchedule(currentString)) == null) {
				this.cliFailure.notExists(currentString);
			}
			this.cliFailure.checkErrorStatus();
			startScheduleEvents(currentString, priority);
		}
			break;
		}
		// print calender sheet after add, remove and edit
		if (action == 0 || action == 2 || action == 1) {
			// For remove this prints the schedule object loaded before it was deleted.
			CliSrs cliSrs = new CliSrs(localDBConns);
			cliSrs.scheduleCalender(schedule);
		}
	}

	/**
	 * Start all dependend schedule events immediate.
	 * 
	 * @param scheduleName
	 *            for the schedule to be started
	 * @param priority
	 *            to use for taskevents
	 * @throws Exception
	 */
	private void startScheduleEvents(String scheduleName, String priority)
			throws Exception {
		// Loads all five event kinds for the schedule up front, then starts them kind by kind:
		// task, restore, migration, command and mediapool events.
		SesamLogger tmpLogger = SesamLogger.getInstance();
		final TaskEvent[] taskevent = cliDataAccess
				.getTaskEventsByScheduleName(scheduleName);
		RestoreEvent[] restoreEvents = cliDataAccess
				.getRestoreEventsByScheduleName(scheduleName);
		MigrationEvent[] migrationEvents = cliDataAccess
				.getMigrationEventsByScheduleName(scheduleName);
		CommandEvent[] commandEvents = cliDataAccess
				.getCommandEventsByScheduleName(scheduleName);
		MediapoolsEvent[] mediaEvents = cliDataAccess
				.getMediaPoolsEventsByScheduleName(scheduleName);

		for (final TaskEvent event : taskevent) {
			// A non-null priority overrides each event's stored priority before it is started;
			// called from action 5 it is "0" unless -p supplied another value.
			if (priority != null) {
				event.setPriority(priority);
			}
			// A group flag of "0" is only logged as a single task event, anything else as a task
			// group; both are started the same way.
			if (event.getGrpFlag().equals("0")) {
				tmpLogger.info("Immediate Start for taskevent: '"
						+ event.getObject() + "' with priority '"
						+ event.getPriority() + "'");
			} else {
				tmpLogger.info("Immediate Start for taskgroupevent: '"
						+ event.getObject() + "' with priority '"
						+ event.getPriority() + "'");
			}
			// Each event gets its own handler sharing this instance's database connections and
			// output streams.
			CliTaskEvent cliTaskEvent = new CliTaskEvent(localDBConns,
					cliOutputStream, cliErrorStream);
			cliTaskEvent.startTaskEvent(event);
		}
		for (final RestoreEvent event : restoreEvents) {
			if (priority != null) {
				event.setPriority(priority);
			}
			tmpLogger.info("Immediate Start for restoretaskevent: '"
					+ event.getObject() + "' with priority '"
					+ event.getPriority() + "'");
			CliRestoreEvent cliRestoreEvent = new CliRestoreEvent(localDBConns,
					cliOutputStream, cliErrorStream);
			cliRestoreEvent.startRestoreEvent(event);
		}
		for (final MigrationEvent event : migrationEvents) {
			if (priority != null) {
				event.setPriority(priority);
			}
			tmpLogger.info("Immediate Start for migrationevent: '"
					+ event.getObject() + "' with priority '"
					+ event.getPriority() + "'");
			CliMigrationEvent cliMigrationEvent = new CliMigrationEvent(
					localDBConns, cliOutputStream, cliErrorStream);
			cliMigrationEvent.startMigrationEvent(event);
		}
		for (final CommandEvent event : commandEvents) {
			if (priority != null) {
				event.setPriority(priority);
			}
			tmpLogger.info("Immediate Start for commandevent: '"
					+ event.getObject() + "' with priority '"
					+ event.getPriority() + "'");
			CliCommandEvent cliCommandEvent = new CliCommandEvent(localDBConns,
					cliOutputStream, cliErrorStream);
			cliCommandEvent.startCommandEvent(event);
		}
		for (final MediapoolsEvent event : mediaEvents) {
			if (priority != null) {
				event.setPriority(priority);
			}
			tmpLogger.info("Immediate Start for mediaevent: '"
					+ event.getObject() + "' with priority '"
					+ event.getPriority()+ "'");
			CliMediapoolEvent cliMediapoolEvent = new CliMediapoolEvent(
					localDBConns, cliOutputStream, cliErrorStream);
			cliMediapoolEvent.startMediaEvent(event);
		}
	}

	/**
	 * Load the existing entry; in add mode an already existing entry is
	 * reported as failure
	 * 
	 * @throws SQLException
	 */

	private void loadSchedule() throws SQLException {
		// import existing entry
		schedule = cliDataAccess.getSchedule(name);
		// check for existing entry
		if (action == 0 && schedule != null) {
			// Only add mode treats an existing entry as a failure; edit expects one.
			this.cliFailure.alreadyExists(name);
		}
		if (schedule != null) { // needed for next if statement
			sCycFlag = schedule.getCycFlag();
			sAbsFlag = schedule.getAbsFlag();
		} else {
			// With no stored entry a blank Schedule is used, so edit of an unknown name goes on
			// and storeData reports the failed save as notExists.
			schedule = new Schedule();
		}
	}

	/**
	 * Parse the command line parameters of a schedule
	 * 
	 * @param argParser
	 * @throws Exception
	 */

	private void parseSchedule(Getopt argParser) throws Exception {
		// check parameter
		if (action == 5) {
			// The leading "-" makes Getopt return non-option arguments as code 1; each letter
			// followed by ":" takes an argument.
			argParser.setOptstring("-:p:");
		} else {
			argParser.setOptstring("-:c:a:T:d:D:M:W:O:S:E:x:s:w:o:C:i:");
		}
		// Remembers the previous option so a stray non-option argument can be reported with the
		// option it followed; starts as '?'.
		char lastParameter = '?';
		/*
		 * general loop to handle all possible parameters
		 */

		int c;
		while ((c = argParser.getopt()) != -1) {
			String currentString;
			// Read once per option; for code 1 it holds the non-option text itself.
			currentString = argParser.getOptarg();
			switch (c) {
			case 1: // non option:
			{
				this.cliFailure.nonOptionArgumentFound(lastParameter,
						currentString);
				this.cliFailure.checkErrorStatus();
			}
				break;
			// 63 is '?', which Getopt returns for an option letter not in the option string.
			case 63:// char mark.
			{ // getOptopt() returns the option character that caused
				// getopt() to return the '?' character.
				this.cliFailure.invalidParameter((char) argParser.getOptopt());
				this.cliFailure.checkErrorStatus();
			}

				break;

			case 'c':
				sCycFlag = new String(currentString);
				// The value is written into the schedule even when the check fails; the recorded
				// error stops the save at storeData's checkErrorStatus.
				if (!SchedulesChecker.checkCycFlag(sCycFlag)) {
					this.cliFailure.invalidArgumentForParameter("c", sCycFlag,
							"0|1");
				}
				schedule.setCycFlag(sCycFlag);
				break;
			case 'a': {
				sAbsFlag = new String(currentString);
				if (!SchedulesChecker.checkAbsFlag(sAbsFlag)) {
					this.cliFailure.invalidArgumentForParameter("a", sAbsFlag,
							"0|1");
				}
				schedule.setAbsFlag(sAbsFlag);
				break;
			}
			case 'd': {
				sWeekDays = new String(currentString);
				// setDaysOfWeek first clears all seven day flags, so -d replaces the day set
				// rather than adding to it.
				if (!setDaysOfWeek()) {
					this.cliFailure.invalidArgumentForParameter("d",
							sWeekDays, "MO|TH|WE|TH|FR|SA|SU");
				}
				break;
			}
			case 'D': {
				sDayOfMth = new String(currentString);
				try {
					// For example "15" passes, while "32" and "0" fail the range check and "x"
					// fails parsing.
					int border = Integer.parseInt(sDayOfMth);
					if (border > 31 || border < 1) {
						this.cliFailure.invalidArgumentForParameter("D",
								sDayOfMth, "numbers between 1 and 31");
					}
				} catch (NumberFormatException e) {
					this.cliFailure.invalidArgumentForParameter("D",
							sDayOfMth, "numbers between 1 and 31");
				}
				schedule.setDayOfMth(sDayOfMth);
				break;
			}
			case 'M': {
				sMthOfYea = new String(currentString);
				if (!SchedulesChecker.checkMthOfYea(sMthOfYea)) {
					this.cliFailure.invalidArgumentForParameter("M", sMthOfYea,
							"numbers between 1 and 12");
				}
				schedule.setMthOfYea(sMthOfYea);
				break;
			}
			case 'W': {
				sWkOfMth = new String(currentString);
				if (!SchedulesChecker.checkWckOfMth(sWkOfMth)) {
					this.cliFailure.invalidArgumentForParameter("W", sWkOfMth,
							"use numbers between 1 and 4 or -1 for endweek of month");
				}
				schedule.setWkOfMth(sWkOfMth);
				break;
			}
			case 'O': {
				sDayOfWk = new String(currentString);
				if (!SchedulesChecker.checkDayOfWeek(sDayOfWk)) {
					this.cliFailure.invalidArgumentForParameter("O", sDayOfWk,
							"day|weekday|weekendday|mo|tu|we|th|fr|sa|su");
				}
				schedule.setDayOfWk(sDayOfWk);
				break;
			}

			case 'S': {
				sStartDate = new String(currentString);
				if (!SchedulesChecker.checkDate(sStartDate)) {
					this.cliFailure.invalidArgumentForParameter("S",
							sStartDate, "\"yyyy-mm-dd hh:mm:ss\"");
				}
				schedule.setStartDate(sStartDate);
				break;
			}
			case 'E': {
				sEndDate = new String(currentString);
				if (!SchedulesChecker.checkDate(sEndDate)) {
					this.cliFailure.invalidArgumentForParameter("E", sEndDate,
							"\"yyyy-mm-dd hh:mm:ss\"");
				}
				schedule.setEndDate(sEndDate);
				break;
			}
			case 'x': {
				sExec = new String(currentString);
				if (!SchedulesChecker.checkExec(sExec)) {
					this.cliFailure.invalidArgumentForParameter("x", sExec,
							"0|1");
				}
				schedule.setExec(sExec);
				break;
			}
			case 's': {
				sStartTime = new String(currentString);
				if (!SchedulesChecker.checkStartTime(sStartTime)) {
					this.cliFailure.invalidArgumentForParameter("s",
							sStartTime, "\"hh:mm\"");
				}
				schedule.setStartTime(sStartTime);
				break;
			}
			case 'w': {
				sDuration = new String(currentString);
				if (!SchedulesChecker.checkDuration(sDuration)) {
					this.cliFailure.invalidArgumentForParameter("w",
							sDuration, "\"hh:mm\"");
				}
				schedule.setDuration(sDuration);
				break;
			}
			case 'T': {
				// Upper-cased first, so "wee" is accepted as "WEE".
				sPBase = new String(currentString.toUpperCase());
				if (!SchedulesChecker.checkPBase(sPBase)) {
					this.cliFailure.invalidArgumentForParameter("T", sPBase,
							"MIN|HOU|DAY|WEE|MON|YEA");
				}
				// Sets all seven day flags to "1"; options are handled in command-line order, so a
				// -d given before -T has its day selection overwritten.
				setWeeklyFlags(true);
				schedule.setPBase(sPBase);
				break;
			}
			case 'o': {
				sDayOffset = new String(currentString);
				if (!SchedulesChecker.checkDayOffset(sDayOffset)) {
					this.cliFailure.invalidArgumentForParameter("o",
							sDayOffset, "0-99");
				}
				schedule.setDayOffset(sDayOffset);
				break;
			}
			case 'C': {
				sPCount = new String(currentString);
				if (!SchedulesChecker.checkPCount(sPCount)) {
					this.cliFailure.invalidArgumentForParameter("C", sPCount,
							"digit number 1-99");
				}
				schedule.setPCount(sPCount);
				break;
			}
			case 'i': {
				sKomment = new String(currentString);
				schedule.setComment(sKomment);
				break;
			}
			case 'p': {
				priority = currentString; // can be null in some cases
				break;
			}
			} /* end case */
			// Updated after every option, including non-option arguments.
			lastParameter = (char) c;
		}
	}

	/**
	 * First call of a schedule or at add: Set default parameters
	 */

	private void setDefaults() {
		/*
		 * define DEFAULT parameter
		 */
		if (schedule != null) {
			schedule.setName(name);
		}
		// In add mode sCycFlag stays null, so setPastData overwrites this value for each
		// recognised period base.
		if (action == 0) {
			schedule.setCycFlag("1");
		} else if (action == 5) {
			priority = "0";
		}

	}

	/**
	 * Base on the previous entries it selected a correct schedule configation.
	 * These includes the cycflag and absflag values.
	 * 
	 * @throws CliException
	 */
	private void setPastData() throws CliException {
		// With no start date given or stored, the current time in database format becomes the
		// start date.
		if (sStartDate == null
				&& (schedule.getStartDate() == null || schedule.getStartDate()
						.equals(""))) {
			FormatedDate fd = new FormatedDate();
			Date actDate = new Date(System.currentTimeMillis());
			sStartDate = new String(fd.dateToDBEntry(actDate));
			schedule.setStartDate(sStartDate);
			SesamLogger.getInstance().info(
					"[SCHEDULE] Set default starttime \"" + sStartDate + "\"");
		}
		if (sStartTime == null
				&& (schedule.getStartTime() == null || schedule.getStartTime()
						.equals(""))) {
			// Takes hour and minute from the "yyyy-mm-dd hh:mm:ss" layout: "yyyy-mm-dd 08:30:00"
			// gives "08:30".
			sStartTime = new String(schedule.getStartDate().substring(11, 13)
					+ ":" + schedule.getStartDate().substring(14, 16));
			schedule.setStartTime(sStartTime);
		}
		// Because && binds tighter than ||, this reads (no -x and no stored exec) or stored exec
		// empty; either way exec becomes "1".
		if (sExec == null && schedule.getExec() == null
				|| schedule.getExec().equals("")) {
			schedule.setExec("1");
		}
		if (sDuration == null
				&& (schedule.getDuration() == null || schedule.getDuration()
						.equals(""))) {
			// Without -w and with no stored duration the window defaults to six hours.
			sDuration = new String("06:00");
			schedule.setDuration(sDuration);
		}
		// Writes sDuration again, whether it came from -w or from the default just set.
		if (sDuration != null) {
			schedule.setDuration(sDuration);
		}
		/* LEVEL 2 checking: */
		if (sPBase == null) {
			// A missing -T is treated as an empty period base so the matches calls below need no
			// null check.
			sPBase = new String("");
		}
		// No -T in this run: non-cyclic and non-absolute, unless the flags were given or loaded;
		// in edit mode loadSchedule fills sCycFlag and sAbsFlag, so stored flags survive.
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
			if (sWeekDays == null) {
				// A weekly base requires -d in the same run; days already stored on an edited
				// schedule do not satisfy this check.
				this.cliFailure.addError("missing parameter -d for p_base=week");
			}
			if (sPCount == null) {
				schedule.setPCount("1");
			}
		} else if (sPBase.matches("MON")) {
			// Without week-of-month and day-of-week the monthly schedule is absolute, defaulting
			// to day 1 of each month.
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
				// With either -W or -O given, the monthly schedule is relative, defaulting to the
				// first matching "day" with no offset.
				if (sCycFlag == null) {
					schedule.setCycFlag("1");
				}
				if (sAbsFlag == null) {
					schedule.setAbsFlag("0");
				}
				if (sPCount == null) {
					schedule.setPCount("1");
				}
				/* This are only defaults! */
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
			/* default for fixed day */
			if (sDayOfWk == null && sWkOfMth == null) {
				// A yearly schedule without -O and -W is a fixed date, defaulting to day 1 of
				// month 1.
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
			} else { /* set defaults suitable for movable feast */
				// With -O or -W given, the yearly schedule is relative, defaulting to the first
				// "day" of month 1.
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
	 * Store the schedule
	 * 
	 * @throws Exception
	 */
	private void storeData() throws Exception {
		/*
		 * call the database
		 */
		this.cliFailure.checkErrorStatus();
		/*
		 * store it
		 */
		if (action == 1) { 
			// Edit saves as an update keyed by the original name; since the name comes from the
			// same option, it matches the new name.
			schedule.setUpdate(true);
			schedule.setOriginalName(name);
		} else {
			schedule.setInsert(true);
		}
		// saveSchedules takes an array, so the single schedule is wrapped.
		final Schedule[] scheduleArray = { schedule };
		if (!cliDataAccess.saveSchedules(scheduleArray)) {
			// A false result from the save is reported as notExists.
			this.cliFailure.notExists(name);
		}
		this.cliFailure.checkErrorStatus();
	}

	/**
	 * Set the weekdays of the schedule
	 * 
	 * @throws Exception
	 * @return boolean
	 */
	private boolean setDaysOfWeek() throws Exception {
		// Clears all day flags so only the listed days end up set.
		setWeeklyFlags(false);
		String element = new String();
		// Comma-separated and case-insensitive: "mo,fr" sets MO and FR to "1" and leaves the other
		// five "0"; an empty string yields no tokens, returns true, and leaves all days cleared.
		final StringTokenizer st = new StringTokenizer(sWeekDays, ",");
		while (st.hasMoreTokens()) {
			element = st.nextToken();
			element = element.toUpperCase();
			if (!element.matches("MO|TU|WE|TH|FR|SA|SU")) {
				// Returns on the first unknown token; days set from earlier tokens stay set.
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
	 * Set all weekday flags of the schedule to the same value
	 * 
	 * @param enable
	 *            true sets all days, false clears all days
	 */
	private void setWeeklyFlags(boolean enable) {
		// Flags are the strings "1" and "0" rather than booleans, matching the other Schedule
		// setters.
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
