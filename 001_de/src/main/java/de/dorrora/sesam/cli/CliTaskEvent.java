/*
 * Handles the command-line task event object: it adds, updates, removes and lists scheduled task
 * events, and starts one-off backups of a task or task group. Each run sets the action code, then
 * calls setDefaults, parseTaskEvent, checkParameter and dbCheck, then either createBackup or the
 * schedule calculator, and finally storeData, which writes the marked Term, TaskEvent and Schedule
 * in one transaction. These steps share the instance fields; the action code decides the defaults,
 * the accepted options and what is stored. cliFailure collects errors, and checkErrorStatus is
 * called wherever collected errors must stop the run before anything is written.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.CliScheduleCalculator;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.db.TaskEventChecker;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliTaskEvent extends CliData {

	/**
	 * Localized prefix. createBackup appends teId to it, so each immediate backup gets a schedule
	 * name of its own.
	 */
	private String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
	private String teIName;
	private String currentString = null;
	/**
	 * taskEvent and term get the same id (teId), so storeData writes a matching pair.
	 */
	private TaskEvent taskEvent = new TaskEvent();
	private Term term = new Term();
	private Task task = new Task();
	private TaskGroup taskGroup = new TaskGroup();
	private Schedule schedule = new Schedule();
	private MediaPool mediaPool = new MediaPool();
	private String teSchedule;
	private String teFdiTyp;
	private String teMediaPool;
	private String teLabel;
	private String teDriveNum;

	private String tePriority;
	/**
	 * Action codes used here are 0 add, 1 set, 2 remove, 3 list, 4 help and 5 start backup;
	 * setDefaults, parseTaskEvent, checkParameter and storeData also handle 51 as a start variant
	 * with its own option set.
	 */
	private int action;
	private String teId;
	private String teObjectTask;
	private String teObjectTaskGroup;
	private String teFollowUp;
	private String onOffline;
	/**
	 * Start time from -T. createBackup rewrites it from YYYY-MM-DD form to DD.MM.YYYY form before
	 * parsing it.
	 */
	private String accelerationTime;
	private String saveset;
	private String maxDuration;

	private CliTaskEvent(LocalDBConns localDBConns, CliFailure cliFailure ) {

		super(localDBConns, cliFailure, "TaskEvent");
	}

	public CliTaskEvent(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {

		super(localDBConns, "TaskEvent", cliOutputStream, cliErrorStream);
	}

	/**
	 * Starts a backup without taking the object from the current optarg, so the object must come
	 * from the parsed options. The id is allocated before parsing because createBackup builds the
	 * schedule name and the term from it.
	 */
	protected void runBackup(int action, Getopt argParser, CliMain cliServer ) throws Exception {

		this.cliMain = cliServer;
		this.action = action;
		teId = getNewTermsId();
		cliServer.setObjectName(teId);
		taskEvent.setId(teId);
		setDefaults();
		parseTaskEvent(argParser);
		checkParameter();
		dbCheck();
		createBackup();
		// Stops before storeData if createBackup recorded an error, for example an unparsable
		// start time.
		cliFailure.checkErrorStatus();
		storeData();
		return;
	}

	protected void handleTaskEvent(int action, int cliObject, Getopt argParser, CliMain cliServer) throws Exception {

		this.cliMain = cliServer;
		this.action = action;
		switch (action) {
			case 0 :
				// add
				currentString = argParser.getOptarg();

				// The whole argument must be "AUTO" in any letter case to get a generated id; any
				// other value is used as the id as given.
				if (currentString.toUpperCase().matches("AUTO")) {
					teId = getNewTermsId();
					cliServer.setObjectName(teId);
					term.setId(teId);
					taskEvent.setId(teId);
				} else {
					teId = currentString;
					// An explicit id must not already belong to a term; checkErrorStatus stops the
					// add before anything is parsed.
					Term thTerm = cliDataAccess.getTerm(teId);
					if (thTerm != null)
						cliFailure.notUnique("term", teId);
					cliFailure.checkErrorStatus();
					term.setId(teId);
					taskEvent.setId(teId);
				}
				setDefaults();
				parseTaskEvent(argParser);
				checkParameter();
				dbCheck();
				// Computes the term's execution data from the schedule that dbCheck loaded from
				// the database.
				term = CliScheduleCalculator.doCalculate(schedule, term, null);
				storeData();
				break;

			case 1 :
				// set
				if (taskEvent == null) {
					taskEvent = new TaskEvent();
				}
				currentString = argParser.getOptarg();
				teId = new String(currentString);
				term = new Term();
				term.setId(teId);
				setDefaults();
				parseTaskEvent(argParser);
				dbCheck();
				// The term is recomputed only when -x gave a new schedule; otherwise storeData
				// updates only the task event.
				if (teSchedule != null) {
					term = CliScheduleCalculator.doCalculate(schedule, term, null);
				}
				storeData();
				break;

			case 2 :
				// remove
				if (teId == null) {
					currentString = cliMain.getObjectName();
					teId = new String(currentString);
					if (cliDataAccess.getTaskEvent(teId) == null)
						cliFailure.notExists(teId);
					cliFailure.checkErrorStatus();
					// The term is removed even when removeTaskEvent reports failure; the recorded
					// error is raised only afterwards.
					if (!cliDataAccess.removeTaskEvent(teId))
						cliFailure.notExists(teId);
					cliDataAccess.removeTerm(teId);
					cliFailure.checkErrorStatus();
				} else {
					cliFailure.twoArgumentsForCliObject(teId);
				}
				break;

			case 3 :
				// list
				ListObject listObject = new ListObject(cliMain, argParser, "task_events", this.cliDataAccess,
						this.cliOutputStream, this.cliErrorStream);
				listObject.printObjects();
				break;

			case 4 :
				// help
				CliHelp.printHelp("taskevent");
				break;

			case 5 :
				// start a backup of a task (0) or taskgroup (1)
				currentString = argParser.getOptarg();
				teId = getNewTermsId();
				taskEvent.setId(teId);
				setDefaults();
				// cliObject 0 starts a task (group flag "0") and 1 starts a task group (group flag
				// "1").
				if (cliObject == 0) {
					teObjectTask = new String(currentString);
					taskEvent.setObject(teObjectTask);
					taskEvent.setGrpFlag("0");
				} else if (cliObject == 1) {
					teObjectTaskGroup = new String(currentString);
					taskEvent.setObject(teObjectTaskGroup);
					taskEvent.setGrpFlag("1");
				} else {
					cliFailure.addError("cliObject '" + currentString + "' not supported, use task/taskgroup");
					cliFailure.checkErrorStatus();
				}
				parseTaskEvent(argParser);
				checkParameter();
				dbCheck();
				createBackup();
				cliFailure.checkErrorStatus();
				storeData();
				break;
		}
		// Refreshes the scheduler calendar after add, set and remove. For remove, schedule still
		// holds the Schedule created with the field.
		if (action == 0 || action == 2 || action == 1) {
			CliSrs cliSrs = new CliSrs(localDBConns);
			cliSrs.scheduleCalender(schedule);
			}
		return;
	}

	/**
	 * Checks the parsed names against the database and derives the final FDI type. It raises
	 * errors twice: after the schedule lookup, because later steps need a schedule, and again at
	 * the end.
	 */
	private void dbCheck() throws SQLException, CliException {
		if (teDriveNum != null) {
			String[] drives = cliDataAccess.getClientIdAndNameByHwDriveNum(teDriveNum);
	        if (drives == null) {
	        	cliFailure.notExists("drive", teDriveNum);
	        }
        }

		if (teSchedule != null) {
			// Replaces the field with the stored schedule; the schedule calculator reads it
			// afterwards.
			schedule = cliDataAccess.getSchedule(teSchedule);
			if (schedule == null)
				cliFailure.notExists("schedule", teSchedule);
		}
		cliFailure.checkErrorStatus();

		if (teFdiTyp != null) {
			if (onOffline != null) {
				String onoff = onOffline;
				// Appends a suffix to the FDI type, for example -l F -a hot gives "FH" and -a cold
				// gives "FC", then stores it in upper case.
				if (onoff.equals("hot")) {
					teFdiTyp = teFdiTyp + "H";
				} else if (onoff.equals("cold")) {
					teFdiTyp = teFdiTyp + "C";
				}
			}
			taskEvent.setFdiType(teFdiTyp.toUpperCase());
		}

		if (teObjectTask != null) {
			if (cliDataAccess.getTask(teObjectTask) == null)
				cliFailure.notExists("task", teObjectTask);
		}

		if (teObjectTaskGroup != null) {
			if (cliDataAccess.getTaskGroups(teObjectTaskGroup) == null)
				cliFailure.notExists("taskGroup", teObjectTaskGroup);
		}

		if (teMediaPool != null) {
			mediaPool = cliDataAccess.getMediaPool(teMediaPool);
			if (mediaPool == null) {
				cliFailure.notExists("mediaPool", teMediaPool);
			} else {
				if (teDriveNum != null) {
					String grpId = mediaPool.getDriveGrp();
					String[] driveNums = cliDataAccess.getDriveNumsByGrpId(grpId);
					boolean driveNumIsValidForMediaPool = false;
					// The drive must belong to the media pool's drive group. For example, -d 3
					// with group drives [1, 2] records an error that lists [1, 2].
					for (String driveNum : driveNums) {
						if (driveNum.equals(teDriveNum)) {
							driveNumIsValidForMediaPool = true;
						}
					}
					if (!driveNumIsValidForMediaPool) {
						cliFailure.addError("Invalid drivenum '" + teDriveNum
								+ "' for mediapool '" + teMediaPool + "' with drivegroup '" + grpId
								+ "', use valid drivenum " + Arrays.toString(driveNums)
								+ ", that belongs to drivegroup '" + grpId + "'");
					}
				}
			}
		}

		cliFailure.checkErrorStatus();

		return;
	}

	/**
	 * For set, loads the stored event so that options not given keep their stored values. Other
	 * actions start from backup type "B", FDI type "C", group flag "0" and the current OS user as
	 * owner. Priority defaults to 1 for add and 0 for start; set keeps the stored priority.
	 */
	private void setDefaults() throws Exception {

		if (action == 1) {
			taskEvent = cliDataAccess.getTaskEvent(teId);
			if (taskEvent == null) {
				cliFailure.notExists(teId);
				cliFailure.checkErrorStatus();
			}
		} else {
			term.setType("B");
			taskEvent.setFdiType("C");
			taskEvent.setGrpFlag("0");
			taskEvent.setOwner(System.getProperty("user.name"));
		}
		if (action == 0) {
			taskEvent.setPriority("1");
		} else if (action == 5 || action == 51) {
			taskEvent.setPriority("0");
		}
		return;
	}

	private void parseTaskEvent(Getopt argParser) throws Exception {

		// Chooses the accepted options by action: only the start variants accept -a, only 51
		// accepts -s and -K, only action 5 accepts -T, and only add and set accept -x.
		if (action == 51) {
			argParser.setOptstring("j:G:l:m:t:d:S:p:s:a:K:W:@:");
		} else if (action != 5) {
			argParser.setOptstring("j:G:l:m:t:d:S:p:x:W:@:");
		} else {
			argParser.setOptstring("l:a:m:d:S:t:T:p:@:");
		}

		int c;
		char lastParameter = '?';
		while ((c = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
			// getopt returns character codes, so the case labels are ASCII values, for example 106
			// is 'j' and 71 is 'G'.
			switch (c) {
				case 106 :
					// -j task
					if (teObjectTask != null) {
						cliFailure.addError("either task -j or taskgroup -G");
					}
					teObjectTask = new String(currentString);
					// The task is looked up at once; a missing task is recorded and reported with
					// the other errors later.
					task = cliDataAccess.getTask(teObjectTask);
					if (task == null)
						cliFailure.notExists("task", teObjectTask);
					taskEvent.setObject(teObjectTask);
					taskEvent.setGrpFlag("0");
					break;

				case 71 :
					// -G taskgroup
					teObjectTaskGroup = new String(currentString);
					taskEvent.setObject(teObjectTaskGroup);
					taskEvent.setGrpFlag("1");
					break;
				case 100 :
					// -d drive
					teDriveNum = new String(currentString);
					taskEvent.setDriveNum(teDriveNum);
					break;

				case 108 :
					// -l fditype
					teFdiTyp = new String(currentString);
					if (!TaskEventChecker.checkFdiTyp(teFdiTyp))
						cliFailure.invalidArgumentForParameter("l", teFdiTyp, "F|C|D|I");
					taskEvent.setFdiType(teFdiTyp);
					break;

				case 109 :
					// -m mediapool
					teMediaPool = new String(currentString);
					taskEvent.setMediaPool(teMediaPool);
					break;

				case 116 :
					// -t taskevent label
					teLabel = new String(currentString);
					taskEvent.setLabel(teLabel);
					break;

				case 112 :
					// -p priority
					tePriority = currentString;
					if (!TaskEventChecker.checkPriority(tePriority))
						cliFailure.invalidArgumentForParameter("p", tePriority,
								"numbers [0-99]");
					taskEvent.setPriority(tePriority);
					break;

				case 120 :
					// -x schedule
					teSchedule = new String(currentString);
					taskEvent.setSchedule(teSchedule);
					term.setSchedule(teSchedule);
					break;

				case 64 :
					// -@ follow up taskevent
					teFollowUp = currentString;
					taskEvent.setFollowUp(teFollowUp);
					break;

				case 75 :
					// -K suppress
					taskEvent.setSuppress(currentString);
					break;

				case 83 :
					// -S interface
					teIName = new String(currentString);
					if (!cliDataAccess.existInterfaceName(teIName))
						cliFailure.notExists("interface", teIName);
					taskEvent.setIName(teIName);
					break;

				case 87 :
					// -W max duration in hours
					maxDuration = currentString;
					break;

				case 115 :
					// -s saveset
					saveset = new String(currentString);
					break;

				case 97 :
					// -a hot|cold
					onOffline = new String(currentString);
					if (!onOffline.toLowerCase().matches("hot|cold"))
						cliFailure.invalidArgumentForParameter("a", onOffline, "{hot|cold}");
					break;

				case '?' :
					cliFailure.invalidParameter((char) argParser.getOptopt());
					cliFailure.checkErrorStatus();
					break;

				// A stray non-option argument is reported together with the option that came just
				// before it.
				case 1 :
					cliFailure.nonOptionArgumentFound(lastParameter, currentString);
					cliFailure.checkErrorStatus();
					break;

				case 84 :
					// -T start time of the backup
					accelerationTime = new String(currentString);
					break;

			}
			// Remembers the previous option so that case 1 can name it.
			lastParameter = (char) c;
		}
	}

	/**
	 * Raises pending errors first, so nothing is written after a failed check. It collects
	 * Markable objects flagged for insert or update and runs them as one transaction. Set updates
	 * the term only when the schedule changed. Add inserts the term, then the event. The start
	 * actions insert the event, the term and the generated schedule.
	 */
	private void storeData() throws CliException, SQLException {

		cliFailure.checkErrorStatus();
		Vector<Markable> v = new Vector<Markable>();
		if (action == 1) {
			if (teSchedule != null) {
				term.setUpdate(true);
				v.add(term);
			}
			taskEvent.setUpdate(true);
			v.add(taskEvent);
		} else if (action == 0) {
			term.setInsert(true);
			v.add(term);
			taskEvent.setInsert(true);
			v.add(taskEvent);
		} else if (action == 5 || action == 51) {
			taskEvent.setInsert(true);
			v.add(taskEvent);
			term.setInsert(true);
			v.add(term);
			schedule.setInsert(true);
			v.add(schedule);
		}

		// A failed transaction becomes a CliException through the following checkErrorStatus.
		if (!cliDataAccess.executeTransaction(v)) {
			cliFailure.addError("SQLTransaction failed");
		}
		cliFailure.checkErrorStatus();
		return;
	}

	private int getMaxTermID() throws SQLException {

		// Unboxes the highest id read from the terms table.
		Integer integer = cliDataAccess.getMaxIdFromTerms();
		int maxId = integer;
		return maxId;
	}

	/**
	 * Checks that the required options are present. Only add and the start paths call it; set does
	 * not. Add needs -x and exactly one of -j or -G. The start actions only log when -T is
	 * missing. A media pool (-m) is required in every case.
	 */
	private void checkParameter() throws CliException {

		if (action != 51 && action != 5) {
			if (teSchedule == null) {
				cliFailure.missingParameter(new CliParameter("x", "schedule"));
			}
			if ((teObjectTask == null && teObjectTaskGroup == null)) {
				cliFailure
						.addError("required parameter -j (task) or -G (taskgroup) not found");
			}
			if ((teObjectTask != null && teObjectTaskGroup != null)) {
				cliFailure.addError("use either task -j or taskgroup -G, not both");
			}
		} else {
			if (accelerationTime == null) {
				CliMain.getSesamLogger().info("No startTime (-T) given, start backup immediately");
			}
		}
		if (!(teMediaPool != null)) {
			cliFailure.missingParameter(new CliParameter("m", "mediaPool"));
		}

		// -W accepts only digits: "12" passes and "1.5" fails. An empty string also passes, and
		// createBackup then replaces it with the default duration.
		if (maxDuration != null && !maxDuration.matches("[0-9]*")) {
			cliFailure.invalidArgumentForParameter("D", "date", "numbers <[0-9]*>");
		}

		return;
	}

	/**
	 * Builds a one-time, non-cyclic schedule and its term for an immediate or timed backup. The
	 * term's next execution is the start time with seconds set to zero, and its end is the start
	 * plus maxDuration hours.
	 */
	@SuppressWarnings("deprecation")
	public void createBackup() throws Exception {

		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = new Date();

		// YYYY-MM-DD hh:mm[:ss] --> DD.MM.YYYY hh:mm[:ss]

		if (accelerationTime != null && accelerationTime.length() >= 16) {
			// means: detected YYYY-MM-DD hh:mm:ss or YYYY-MM-DD hh:mm
			if (accelerationTime.charAt(4) == '-' && accelerationTime.charAt(7) == '-'
					&& accelerationTime.charAt(13) == ':') {
				// Takes characters 8-9 (day), 5-6 (month), 0-3 (year), 11-12 (hour) and 14-15
				// (minute), plus 17-18 (seconds) when the input is longer than 16 characters.
				// Input without the dashes is left unchanged for varStrToDateTime.
				StringBuffer sb = new StringBuffer();
				sb.append(accelerationTime.toCharArray(), 8, 2);
				sb.append('.');
				sb.append(accelerationTime.toCharArray(), 5, 2);
				sb.append('.');
				sb.append(accelerationTime.toCharArray(), 0, 4);
				sb.append(" ");
				sb.append(accelerationTime.toCharArray(), 11, 2);
				sb.append(':');
				sb.append(accelerationTime.toCharArray(), 14, 2);
				if (accelerationTime.length() > 16) {
					sb.append(':');
					sb.append(accelerationTime.toCharArray(), 17, 2);
				}
				accelerationTime = sb.toString(); // starttime
			}
		}

		start = (GregorianCalendar) Calendar.getInstance();
		if (accelerationTime == null) {
			d.setTime(System.currentTimeMillis());
			start.setTime(d); // Backup starts now !
		} else {
			d = DateUtils.varStrToDateTime(accelerationTime); // from str to date
			start.setTime(d);
		}
		start.set(GregorianCalendar.SECOND, 0);
		// convert time to Terms/Mysql db
		Integer min = new Integer(start.get(GregorianCalendar.MINUTE));
		Integer hou = new Integer(start.get(GregorianCalendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(GregorianCalendar.DAY_OF_MONTH));
		// Calendar months are zero-based, so 1 is added to get January as 1.
		Integer mon = new Integer(start.get(GregorianCalendar.MONTH) + 1);
		Integer yea = new Integer(start.get(GregorianCalendar.YEAR));
		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		// An empty conversion is only recorded here; callers raise it with checkErrorStatus.
		if (converted.equals("")) {
			cliFailure.invalidArgumentForParameter("", accelerationTime,
					"YYYY.MM.DD HH:MM");
		}
		String sStartTime = "";
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);

		schedule.setAbsFlag("0");

		schedule.setCycFlag("0");
		String key = "default_duration";
		String userName = "sesam";
		String defaultTmp = cliDataAccess.getDefaultsValue(key, userName);
		// If -W is missing, the stored "default_duration" for user "sesam" is used, and if that is
		// also missing, 6 hours.
		if (maxDuration == null || maxDuration.length() == 0) {
			if (defaultTmp == null || defaultTmp.equals(""))
				maxDuration = "06"; // if no default is defined, take 6 Hours
			else
				maxDuration = defaultTmp;
		}

		immediateScheduleName += teId;

		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		taskEvent.setSchedule(immediateScheduleName);

		if (taskEvent.getFdiType() == null)
			taskEvent.setFdiType("C");

		if (accelerationTime == null || accelerationTime.length() == 0 || teSchedule == null
				|| teSchedule.length() == 0) {
			// setup start taskevent
			CliSrs cliSrs = new CliSrs(localDBConns);
			String ssid = null; 
			// Without -s, the saveset id is "S", then a type letter, then a unique id from CliSrs.
			// The letter is "G" for a task group, otherwise the first character of the FDI type,
			// so "FH" gives "SF" followed by the id.
			if (saveset == null || saveset.length() <= 0) {
				String typ = taskEvent.getFdiType();
				if (taskEvent.getGrpFlag().equals("1"))
					typ = "G";
				else {
					if (typ.length() > 1) {
						typ = String.valueOf(typ.charAt(0));
					}
				}
				ssid = cliSrs.getUniqueId();
				if (ssid == null || ssid.length() == 0) {
					cliFailure.addError("get unique id for reference id failed");
					cliFailure.checkErrorStatus();
				}
				ssid = "S" + typ + ssid;
			} else {
				ssid = saveset;
			}
			taskEvent.setReferenceSSId(ssid);
			if (cliMain != null)
				cliMain.setObjectName(ssid);
			taskEvent.setReferenceType("start");
		}
		term.setId(teId);
		term.setNextExec(converted);
		// parseInt("06") gives 6. A start at 22:00 therefore ends at 04:00, and the calendar moves
		// the date to the next day.
		start.add(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(maxDuration));
		min = new Integer(start.get(GregorianCalendar.MINUTE));
		hou = new Integer(start.get(GregorianCalendar.HOUR_OF_DAY));
		day = new Integer(start.get(GregorianCalendar.DAY_OF_MONTH));
		mon = new Integer(start.get(GregorianCalendar.MONTH) + 1);
		yea = new Integer(start.get(GregorianCalendar.YEAR));
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		term.setType("B");
		schedule.setEndDate("NULL");
	}

	/**
	 * Starts a prepared event under a new id. It skips parsing and the parameter checks, and
	 * action 5 makes storeData insert the event, the term and the schedule.
	 */
	protected void startTaskEvent(TaskEvent event) throws Exception {
		action = 5;
		taskEvent = event;
		teId = getNewTermsId();
		taskEvent.setId(teId);
		createBackup();
		storeData();
		return;
	}
}
