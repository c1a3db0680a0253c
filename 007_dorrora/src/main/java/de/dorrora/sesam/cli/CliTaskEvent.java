/*
 * Implements the sm_cli task event commands: add, modify, remove, list, usage and starting a
 * one-off backup. The integer action code passed to handleTaskEvent or runBackup selects the
 * command. Each command fills instance fields in a fixed order: setDefaults seeds the TaskEvent
 * and Term, parseTaskEvent reads options, checkParameter and dbCheck validate them against the
 * database, createBackup builds the schedule and term for starts, and storeData writes every
 * marked object in one transaction call. Errors are collected on cliFailure and acted on at each
 * checkErrorStatus call, and a task event and its term carry the same id.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ScheduleCalculator;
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

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliTaskEvent extends CliData {

	/**
	 * Localized prefix for the one-off schedule's name; createBackup appends teId, so a started
	 * backup's schedule is named this prefix followed by the event id.
	 */
	private String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
	private String teIName;
	private String currentString = null;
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
	 * Command code: 0 add, 1 modify, 2 remove, 3 list, 4 usage, 5 start. Code 51 is also handled
	 * by setDefaults, parseTaskEvent, checkParameter and storeData as a start with its own option
	 * set.
	 */
	private int action;
	private String teId;
	private String teObjectTask;
	private String teObjectTaskGroup;
	private String onOffline;
	private String accelerationTime;
	private String saveset;

	CliTaskEvent(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "TaskEvent");
	}

	CliTaskEvent(LocalDBConns localDBConns) {
		super(localDBConns, "TaskEvent");
	}

	/**
	 * Starts a backup under an action code chosen by the caller, such as 51, whose options may
	 * name the task or group. The id is taken before setDefaults because createBackup later reuses
	 * teId for the term and the schedule name.
	 */
	protected void runBackup(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		teId = getNewTermsId(); //set id of new TaskEvent
		cliServer.setObjectName(teId);
		taskEvent.setId(teId);
		setDefaults();
		parseTaskEvent(argParser);
		checkParameter();
		dbCheck();
		createBackup();
		cliFailure.checkErrorStatus();
		storeData();
	}

	protected void handleTaskEvent(int action, int cliObject, Getopt argParser, CliMain cliServer) throws Exception  {
		cliMain = cliServer;
		this.action = action;

		switch(action) {
		case 0: // add
			currentString = argParser.getOptarg();
			// The word auto, in any letter case, asks for a generated id; any other argument is
			// used as the id and is rejected if a term with it already exists.
			if(currentString.toUpperCase().matches("AUTO")) {
				teId = getNewTermsId(); //set id of new TaskEvent
				cliServer.setObjectName(teId);
				term.setId(teId);
				taskEvent.setId(teId);
			}
			else {
				teId = currentString;
				Term thTerm = cliDataAccess.getTerm(teId);
				if(thTerm != null)
					cliFailure.notUnique("term", teId);
				cliFailure.checkErrorStatus();
				term.setId(teId);
				taskEvent.setId(teId);
			}
			setDefaults();
			parseTaskEvent(argParser);
			checkParameter();
			dbCheck();
			// Replaces term with what ScheduleCalculator derives from the schedule that dbCheck
			// loaded for -x, so dbCheck has to run first.
			term = ScheduleCalculator.doCalculate(schedule, term);
			storeData();
			break;

		case 1: // modify
			if(taskEvent == null)
				taskEvent = new TaskEvent();
			currentString = argParser.getOptarg(); //get the given ID
			teId = new String(currentString);
			term = new Term();
			term.setId(teId);
			// For modify, setDefaults replaces taskEvent with the stored row for teId, so parsed
			// options overwrite only the fields given. checkParameter is skipped, so no option is
			// required here.
			setDefaults();
			parseTaskEvent(argParser);
			dbCheck();
			if(teSchedule != null){ //if schedule is given (via -x), generate next end and start
				term = ScheduleCalculator.doCalculate(schedule, term);
			}
			storeData();
			break;

		case 2: // remove
			// A non-null teId means this instance has already taken an id, and a second one is
			// reported as an extra argument.
			if(teId == null) {
				currentString = argParser.getOptarg();
				teId = new String(currentString);

				if(cliDataAccess.getTaskEvent(teId) == null) {
					cliFailure.notExists(teId);
				}
				cliFailure.checkErrorStatus();
				// The event and its term are removed by the shared id; the result of the term
				// removal is not checked.
				if(!cliDataAccess.removeTaskEvent(teId)){ // remove taskEvent
					cliFailure.notExists(teId);
				}
				cliDataAccess.removeTerm(teId);
				cliFailure.checkErrorStatus();
			}
			else {
				cliFailure.twoArgumentsForCliObject(teId);
			}
			break;

		case 3: // list
			TaskEvent[] taskEvents = cliDataAccess.getAllTaskEvents();
			if (taskEvents == null || taskEvents.length == 0){
				System.out.println("No taskEvents in DB");
			}
			else {
				ListObject listObject = new ListObject(argParser, "task_events", cliDataAccess);
				listObject.printObjects();
			}
			break;

		case 4: // usage
			if(helpfile) {
				CliHelp.printHelp("taskevent");
			} else {
				printUsageAddTaskEvent();
				printExample();
			}
			break;

		case 5: // start (immediate backup)
			currentString = argParser.getOptarg();
			teId = getNewTermsId();
			taskEvent.setId(teId);
			setDefaults();

			// cliObject decides whether the positional argument names a task (grpFlag 0) or a task
			// group (grpFlag 1). The start option string has no -j, -G or -x, so later options
			// cannot change the object.
			if(cliObject == 0) { // task
				teObjectTask = new String(currentString);
				taskEvent.setObject(teObjectTask);
				taskEvent.setGrpFlag("0");
			}
			else if(cliObject == 1) { // taskgroup
				teObjectTaskGroup = new String(currentString);
				taskEvent.setObject(teObjectTaskGroup);
				taskEvent.setGrpFlag("1");
			}
			else {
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

		default:
			break;
		}
		// add, remove or modify
		if (action == 0 || action == 2 || action == 1) {
			CliSrs cliSrs = new CliSrs(localDBConns);
			cliSrs.scheduleCalender(schedule);
		}
	}

	/**
	 * Checks names against the database and replaces schedule and mediaPool with the loaded rows.
	 * The first status check acts on an unknown drive or schedule before the fdi type is extended.
	 */
	private void dbCheck() throws SQLException, CliException {
		if (teDriveNum != null) {
			String[] drives = cliDataAccess.getClientIdAndNameByHwDriveNum(teDriveNum);
			if(drives == null) {
				cliFailure.notExists("drive", teDriveNum);
			}
		}
		if(teSchedule != null) {
			schedule = cliDataAccess.getSchedule(teSchedule);
			if (schedule == null) {
				cliFailure.notExists("schedule", teSchedule);
			}
		}
		cliFailure.checkErrorStatus();
		// The -a choice becomes a suffix on the -l type, so F with hot becomes FH and with cold
		// becomes FC. Without -l, the -a value has no effect here.
		if(teFdiTyp != null) {
			if (onOffline != null) {
				String onoff = onOffline.toLowerCase();
				if(onoff.equals("hot")) {
					teFdiTyp += "H";
				}
				else if(onoff.equals("cold")) {
					teFdiTyp += "C";
				}
			}
			taskEvent.setFdiType(teFdiTyp);
		}

		if(teObjectTask != null && cliDataAccess.getTask(teObjectTask) == null) {
			cliFailure.notExists("task", teObjectTask);
		}

		if(teObjectTaskGroup != null) {
			if(cliDataAccess.getTaskGroups(teObjectTaskGroup) == null){
				cliFailure.notExists("taskGroup", teObjectTaskGroup);
			}
		}

		if (teMediaPool != null) {
			mediaPool = cliDataAccess.getMediaPool(teMediaPool);
			if (mediaPool == null) {
				cliFailure.notExists("mediaPool", teMediaPool);
			}
		}

		cliFailure.checkErrorStatus();
	}

	/**
	 * For modify, this loads the stored event, so teId must be set first. Every other action seeds
	 * a backup term, fdi type C, a task rather than group object and the OS user as owner.
	 * Priority defaults to 1 for add and 0 for starts before options can override it, and modify
	 * keeps the stored priority.
	 */
	private void setDefaults() throws Exception {

		if(action == 1) { // modify
			if((taskEvent = cliDataAccess.getTaskEvent(teId)) == null) {
				cliFailure.notExists(teId);
				cliFailure.checkErrorStatus();
			}
		}
		else {
			term.setType("B");
			taskEvent.setFdiType("C");
			taskEvent.setGrpFlag("0");
			taskEvent.setOwner(System.getProperty("user.name"));
		}

		if(action == 0) {taskEvent.setPriority("1");}	// Defaultwert, falls kein Wert per Parameter vergeben wird
		else if(action == 5 || action == 51) {taskEvent.setPriority("0");}	// Defaultwert, falls kein Wert per Parameter vergeben wird

	}

	private void parseTaskEvent(Getopt argParser) throws Exception {

		// Accepted options depend on the action: 51 allows -j, -G, -s (saveset) and -a; add,
		// modify and other codes allow -x for the schedule; 5 allows -T and -a but no object
		// options. -T, -a and -s only set fields that dbCheck and createBackup read, while the
		// other values also go onto taskEvent.
		if (action == 51) {
			argParser.setOptstring("j:G:l:m:t:d:S:p:s:a:"); //for start -g
		} else if(action != 5){ //for ADD/MOD
			argParser.setOptstring("j:G:l:m:t:d:S:p:x:");
		} else { //for START
			argParser.setOptstring("l:a:m:d:S:t:T:p:");
		}
		int c;

		while ((c = argParser.getopt()) != -1) {
			char x = 'x';
			String currentString = argParser.getOptarg();

			switch (c) {
			case 'x': // Schedules
				teSchedule = new String(currentString);
				taskEvent.setSchedule(teSchedule);
				term.setSchedule(teSchedule);
				break;
			case 'l': // F,I,C,D
				teFdiTyp = new String(currentString);
				if(!TaskEventChecker.checkFdiTyp(teFdiTyp)){
					cliFailure.invalidArgumentForParameter("l", teFdiTyp, "f|c|d|i");
				}
				taskEvent.setFdiType(teFdiTyp);
				break;
			case 'j': // task
				// Reported when a task was already set before this -j, for example when -j is
				// given twice; -j together with -G is reported in checkParameter.
				if (teObjectTask != null) {
					cliFailure.addError("either task -j or taskgroup -G");
				}
				teObjectTask = new String(currentString);
				task = cliDataAccess.getTask(teObjectTask);
				if(task == null) {
					cliFailure.notExists("task", teObjectTask);
				}
				taskEvent.setObject(teObjectTask);
				taskEvent.setGrpFlag("0");
				break;
			case 'G': // taskgroup (-j and -G are mutually exclusive !)
				teObjectTaskGroup = new String(currentString);
				// Nur eines der zwei Parameter -j bzw. -G darf schlussendlich in task_event.object eingetragen sein.
				taskEvent.setObject(teObjectTaskGroup);
				taskEvent.setGrpFlag("1");
				break;
			case 'm': // mediapool
				teMediaPool = new String(currentString);
				taskEvent.setMediaPool(teMediaPool);
				break;
			case 't': // label
				teLabel = new String(currentString);
				taskEvent.setLabel(teLabel);
				break;
			case 'd': // drive
				teDriveNum = new String(currentString);
				taskEvent.setDriveNum(teDriveNum);
				break;
			case 'S':
				teIName = new String(currentString);
				if(!cliDataAccess.existInterfaceName(teIName)){
					cliFailure.notExists("interface", teIName);
				}
				taskEvent.setIName(teIName);
				break;
			case 'p':// Priority: 0 - 99
				tePriority = currentString;
				if(!TaskEventChecker.checkPriority(tePriority)){
					cliFailure.invalidArgumentForParameter("p", tePriority, "numbers [0-99]");
				}
				taskEvent.setPriority(tePriority);
				break;
			case 'T': // acceleration Time [yyyy-MM-dd-HH:mm(:ss)]
				accelerationTime = new String(currentString);
				break;
			case 'a': // only by start a backup (only hot or cold; no td/di)
				onOffline = new String(currentString);
				if(!onOffline.toLowerCase().matches("hot|cold")){
					cliFailure.invalidArgumentForParameter("a", onOffline, "{hot|cold}");
				}
				break;
			case 's': // saveset id
				saveset = new String(currentString);
				break;
			case 1: // non-option
				cliFailure.tooManyArgumentsForOneParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			// Getopt returns '?' for an unknown option or a missing argument, and getOptopt gives
			// the offending letter.
			case '?':
				cliFailure.invalidParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			}
		}
	}

	/**
	 * Collects the objects to write, each marked insert or update, and passes them in a single
	 * executeTransaction call, where a false result is recorded as an error. Modify writes the
	 * term only when -x recalculated it. Starts also insert the one-off schedule built by
	 * createBackup.
	 */
	private void storeData() throws CliException, SQLException {
		cliFailure.checkErrorStatus();

		Vector<Markable> v = new Vector<Markable>();
		if(action == 1) { // modify
			if(teSchedule != null) {
				term.setUpdate(true);
				v.add(term);
			}
			taskEvent.setUpdate(true);
			v.add(taskEvent);
		}
		else if(action == 0) { // add
			term.setInsert(true);
			v.add(term);
			taskEvent.setInsert(true);
			v.add(taskEvent);
		}
		else if(action == 5 || action == 51) { // start
			taskEvent.setInsert(true);
			v.add(taskEvent);
			term.setInsert(true);
			v.add(term);
			schedule.setInsert(true);
			v.add(schedule);
		}
		if(!cliDataAccess.executeTransaction(v)){
			cliFailure.addError("SQLTransaction failed");
		}
		cliFailure.checkErrorStatus();
	}

	private int getMaxTermID() throws SQLException {
		Integer integer = cliDataAccess.getMaxIdFromTerms();
		int maxId = integer;
		return maxId;
	}

	private void checkParameter() throws CliException {
		// Non-start actions require -x and exactly one of -j or -G. Starts need neither and only
		// log when no -T start time is given. -m is required in every case checked here.
		if(action != 5 && action != 51) {
			if (teSchedule == null) {
				cliFailure.missingParameter(new CliParameter("x","schedule"));
			}
			if (teObjectTask == null && teObjectTaskGroup == null) {
				cliFailure.addError("required parameter -j (task) or -G (taskgroup) not found");
			}
			if (teObjectTask != null && teObjectTaskGroup != null) {
				cliFailure.addError("use either task -j or taskgroup -G, not both");
			}
		} else if(accelerationTime == null){
			CliMain.getSesamLogger().info("No startTime (-T) given, start backup immediately");
		}

		if (teMediaPool == null) {
			cliFailure.missingParameter(new CliParameter("m","mediaPool"));
		}
	}

	/**
	 * Start a single backup immediately or at the given start time
	 * @throws Exception
	 */
	public void createBackup() throws Exception {
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = new Date();
		// e.g.: 2010-05-08-11:50
		/*converting the accelerationTime from format yyyy-MM-dd-HH:mm(:ss) to dd.MM.yyyy HH:mm
		 *45 = '-'
		 *58 = ':'
		 */
		if(accelerationTime != null) {
			// Rewrites yyyy-MM-dd-HH:mm(:ss) into dd.MM.yyyy HH:mm(:ss) by copying fixed character
			// ranges, so 2010-05-08-11:50 becomes 08.05.2010 11:50. Only the length of at least 16
			// and positions 4, 7 and 13 are checked; any other text is passed unchanged to
			// DateUtils.
			if (accelerationTime.length() >= 16 && accelerationTime.charAt(4) == 45 && accelerationTime.charAt(7) == 45 && accelerationTime.charAt(13) == 58 ) {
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
				if(accelerationTime.length() > 16) {
					sb.append(':');
					sb.append(accelerationTime.toCharArray(), 17, 2);
				}
				accelerationTime = sb.toString();
			}
		}

		start = (GregorianCalendar) Calendar.getInstance();
		if (accelerationTime == null){	//start backup immediately
			d.setTime(System.currentTimeMillis());
			start.setTime(d);
		} else {
			d = DateUtils.varStrToDateTime(accelerationTime);
			start.setTime(d);
		}
		// Seconds are zeroed, so a start at 11:50:37 is scheduled for 11:50. Calendar months count
		// from 0, hence the +1.
		start.set(Calendar.SECOND, 0);
		Integer min  = new Integer(start.get(Calendar.MINUTE) );
		Integer hou  = new Integer(start.get(Calendar.HOUR_OF_DAY) );
		Integer day  = new Integer(start.get(Calendar.DAY_OF_MONTH) );
		Integer mon  = new Integer(start.get(Calendar.MONTH)  + 1);
		Integer yea =  new Integer(start.get(Calendar.YEAR));

		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		// An empty result from toTermsDate means the start time could not be converted, and it is
		// reported as an invalid value.
		if(converted.equals("")) {
			cliFailure.invalidArgumentForParameter("", accelerationTime, "YYYY.MM.DD HH:MM");
		}
		String sStartTime = "";
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");

		//GUI binds Duration value to the pre-defined or user defined default_duration
		//whereas for CLI, test via jUnit, duration value is not interesting
		//so here Duration value is not considered to be taken from user defined default value
		//but always sets to pre-defined value
		String key = "default_duration";
		String userName = "sesam";
		String defaultTmp = cliDataAccess.getDefaultsValue(key, userName);
		String defaultDuration;
		// A missing or empty stored default falls back to 02:00. The end time below does not use
		// this value, because defaultDuration is reassigned before parsing.
		if (defaultTmp == null || defaultTmp.equals("")){
			defaultDuration = "02:00";
		}else{
			defaultDuration = defaultTmp;
		}
		immediateScheduleName += teId;
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		taskEvent.setSchedule(immediateScheduleName);

		if(taskEvent.getFdiType() == null) {
			taskEvent.setFdiType("C");
		}
		// A reference saveset id is set when there is no start time or no schedule name. A -s
		// saveset is used as given. Otherwise the id is S, then G for a group or else the first
		// letter of the fdi type, then CliSrs's unique id; for example, type FH on a task gives SF
		// followed by that id.
		if(accelerationTime == null || accelerationTime.length() == 0 || teSchedule == null || teSchedule.length() == 0) {
			CliSrs cliSrs = new CliSrs(localDBConns);
			String ssid = cliSrs.getUniqueId();
			if(saveset != null && saveset.length() > 0) {
				ssid = saveset;
			}
			else {
				String typ = taskEvent.getFdiType();
				if(taskEvent.getGrpFlag().equals("1")) {
					typ = "G";
				}
				if(typ.length() > 1) {
					typ = String.valueOf(typ.charAt(0));
				}
				ssid = "S" + typ + ssid;
			}
			taskEvent.setReferenceSSId(ssid);
			if(cliMain != null) {
				cliMain.setObjectName(ssid);
			}
			taskEvent.setReferenceType("start");
		}

		term.setId(teId);
		term.setNextExec(converted);
		String nextEnd   = null;
		//now add the pre-defined duration (in hours) to 'nextExec' and store it in 'nextEnd"
		defaultDuration = "02";
		// The end is the start plus two hours, with Calendar.add rolling the date over: a start of
		// 2010-05-08 23:30 ends at 2010-05-09 01:30.
		int durationHours = Integer.parseInt(defaultDuration);
		start.add(Calendar.HOUR_OF_DAY,durationHours);
		min  = new Integer(start.get(Calendar.MINUTE) );
		hou  = new Integer(start.get(Calendar.HOUR_OF_DAY) );
		day  = new Integer(start.get(Calendar.DAY_OF_MONTH) );
		mon  = new Integer(start.get(Calendar.MONTH)  + 1);
		yea =  new Integer(start.get(Calendar.YEAR));
		nextEnd = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		term.setNextEnd(nextEnd);
		term.setSchedule(immediateScheduleName);
		term.setType("B"); // BACKUP
		schedule.setEndDate("NULL");

	}

	private void printUsageAddTaskEvent() {
		System.out.println("\n*** ADD Schedule Parameter ***");
		System.out.println("-j   task");
		System.out.println("-G   taskGroup");
		System.out.println("-s   schedule");
		System.out.println("-l   fdi_typ");
		System.out.println("-m   mediaPool");
		System.out.println("-t   label");
		System.out.println("-d   drive_num");
		System.out.println("-S   interface name");
		System.out.println("-p   priority");
		System.out.println("");
	}

	private void printExample() {
		System.out.println("Example:");
		System.out.println("");
		System.out.println("sm_cli add taskevent auto " +
				"-s cli_test_daily " +
				"-j minus_ini -m DISK -l F");	}

	/**
	 * Creates and stores an immediate backup for the given event
	 * @param event
	 * @throws Exception
	 */
	protected void startTaskEvent(TaskEvent event) throws Exception {
		// Starts a backup for an event built by the caller, without running option parsing,
		// setDefaults or the database checks. The event must carry a grpFlag, because createBackup
		// reads it to build the saveset id. An fdi type is optional and defaults to C.
		action = 5; // start
		taskEvent = event;
		teId = getNewTermsId(); //set id of new TaskEvent
		taskEvent.setId(teId);
		createBackup();
		storeData();
	}


}
