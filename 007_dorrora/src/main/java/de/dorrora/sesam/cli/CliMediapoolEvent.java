/*
 * Handles the command-line media pool event commands: create, modify, delete, list, help and
 * immediate "init" runs. handleMediaPoolEvent dispatches on an action code. Create and modify go
 * through setDefaults, parseParameter, parameterCheck, dbCheck and storeData. The immediate paths
 * (code 5, runInitAction and startMediaEvent) end in createBackup, which writes a one-off schedule
 * and term running from now until two hours later. The `action` field and the `mediapoolsEvent`
 * object are shared by all these methods, so `action` must be set before setDefaults and
 * parseParameter, because both branch on it.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ScheduleCalculator;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliMediapoolEvent extends CliData {

	private String						currentString					= null;
	/**
	 * createBackup appends meId to this localized prefix to build the name of the one-off
	 * schedule.
	 */
	private String						immediateMediaPoolEventName		= LocalStrings.getString("BackupStarter._Immediate");

	// Attributte to save the MediaPoolEvents
	private MediapoolsEvent				mediapoolsEvent					= new MediapoolsEvent();
	private Schedule					schedule						= new Schedule();

	private String						meId;
	/**
	 * Action code read by setDefaults, parseParameter, parameterCheck, dbCheck and storeData: 0
	 * create, 1 modify, 2 delete, 3 list, 4 help, 5 immediate run for a pool, 50 immediate run
	 * from runInitAction.
	 */
	int									action;

	// All Attributes for the new MediaPoolEvent if -a is set
	private String						meSchedule;
	private String						mePriority;
	private String						meMediaPool;
	private String						meAction;
	private String						meDrive;
	private String						meSuppress;
	private String						meGrpFlag;

	// Additional attributes
	private String						meLabel;
	/**
	 * Filled from -l, but stored through setLabel just like -t, so whichever of the two options
	 * comes last sets the event's label.
	 */
	private String						meLoader;
	private String 						meEmergency;

	/**
	 * The constructor.
	 *
	 * @param dbConns
	 * @param errQueue
	 */
	public CliMediapoolEvent(LocalDBConns dbConns, CliFailure errQueue) {
		super(dbConns, errQueue, "mediapoolevent");
	}

	public CliMediapoolEvent(LocalDBConns dbConns) {
		super(dbConns, "mediapoolevent");
	}

	/**
	 * @throws Exception
	 *
	 */
	protected void runInitAction(Getopt g, CliMain cliMain) throws Exception {
		// has to be set to new MediaPoolEvent
		action = 50;
		// Code 50 is set first so that setDefaults picks priority 0. The option string for code 50
		// has no -a, so the "init" action cannot be overridden.
		mediapoolsEvent.setAction("init");
		setDefaults();
		meId = getNewTermsId();
		mediapoolsEvent.setId(meId);
		// The pool set here is replaced when -M is parsed, and again when a -t label resolves to a
		// medium.
		mediapoolsEvent.setObject(meMediaPool);
		parseParameter(g, true);

		if(meLabel != null)
		{
			Media media;
			// The medium named by -t is looked up, and its pool replaces any pool given with -M.
			if((media = cliDataAccess.getMedia(meLabel)) == null) cliFailure.notExists("media.lable", meLabel);
			cliFailure.checkErrorStatus();
			meMediaPool = media.getPool();
			mediapoolsEvent.setObject(meMediaPool);
		}

		// Validation runs before createBackup writes anything.
		dbCheck();
		createBackup();
	}

	/**
	 * @param action
	 *
	 */
	protected void handleMediaPoolEvent(int action, Getopt g, CliMain cliMain) throws Exception {

		this.cliMain = cliMain;
		this.action = action;

		switch (action) {
		// The id "AUTO" is matched case-insensitively, so "auto" also gets a newly generated terms
		// id.
		case 0: // Create MediaPoolsEvent
			currentString = g.getOptarg();
			if (currentString.toUpperCase().equals("AUTO")) {
				meId = getNewTermsId();
			} else {
				meId = new String(currentString);
			}
			mediapoolsEvent.setId(meId);
			cliMain.setObjectName(meId);
			// Defaults are applied before parsing, so options such as -p override them.
			setDefaults();
			parseParameter(g, false);

			parameterCheck();

			dbCheck();

			storeData();
			break;

		case 1: // Modify MediaPoolsEvent
			currentString = g.getOptarg();
			meId = new String(currentString);
			// The original id identifies the row to update. setDefaults is not called here, so
			// only the options actually passed are set on the event.
			mediapoolsEvent.setOriginalId(meId);
			parseParameter(g, false);
			dbCheck();
			storeData();
			break;

		case 2: // Delete MediaPoolEvent
			currentString = g.getOptarg();
			meId = currentString;

			// The term and the event share the id. Both removals are attempted, and each missing
			// one is reported separately.
			if (!cliDataAccess.removeTerm(meId)) {
				cliFailure.notExists("term.id", meId);
			}

			if (!cliDataAccess.removeMediaPoolEvent(meId)) {
				cliFailure.notExists(meId);
			}

			break;

		case 3: // queryMediaPoolEvents
			MediapoolsEvent[] mediaPoolEvents = cliDataAccess.getMediaPoolsEvents();
			// A null or empty result prints a message and returns before the list is built.
			if (mediaPoolEvents == null || mediaPoolEvents.length == 0) {
				System.out.println("No mediapoolEvents in DB");
				return;
			}
			ListObject listObject = new ListObject(g, "mediapools_events", cliDataAccess);
			listObject.printObjects();
			break;

		case 4:
			// printHelp
			if (helpfile) {
				CliHelp.printHelp("mediapoolevent");
			}
			break;

		case 5: // init with MediaPool
			// The pool comes from the option argument. The option string for code 5 includes -a,
			// so the action can also be set.
			currentString = g.getOptarg();
			meMediaPool = currentString;
			setDefaults();
			meId = getNewTermsId();
			mediapoolsEvent.setId(meId);
			mediapoolsEvent.setObject(meMediaPool);
			parseParameter(g, true);
			dbCheck();
			createBackup();
		}
	}

	/**
	 * Checks the availability of the need paramter: MediaPoolName, ScheduleName and Action
	 * 
	 */
	private void parameterCheck() {
		// Only create requires these three options. Modify accepts any subset.
		if (action == 0) {
			if (meMediaPool == null) {
				cliFailure.missingParameter(new CliParameter("M", "mediapool"));
			}

			if (meSchedule == null) {
				cliFailure.missingParameter(new CliParameter("x", "schedule"));
			}

			if (meAction == null) {
				cliFailure.missingParameter(new CliParameter("a", "action"));
			}
		}
	}

	/**
	 * Check if the object with the given Name is in the DB
	 * 
	 */
	private void dbCheck() throws Exception {
		// check schedule
		if (meSchedule != null) {
			// The schedule field is replaced by the database record, which storeData later uses to
			// build the term.
			schedule = cliDataAccess.getSchedule(meSchedule);
			if (schedule == null)
				cliFailure.notExists("schedule", meSchedule);
		}
		// check mediapool
		if ((meMediaPool != null) && (cliDataAccess.getMediaPool(meMediaPool)) == null) {
			cliFailure.notExists("media_pools.name", meMediaPool);
		}

		// check drive
		if ((meDrive != null) && (cliDataAccess.getHwDrive(meDrive)) == null) {
			cliFailure.notExists("hwdrives.drive_num", meDrive);
		}

		// check if groupFlag is set to the right value
		if (meGrpFlag != null && !meGrpFlag.matches("[01]")) {
			cliFailure.invalidArgumentForParameter("G", "groupflag", "numbers 0, 1");
		}

		// check if action is set to the right value
		if (meAction != null && !meAction.toUpperCase().matches("INIT|READCHECK|CLOSETAPE|INVENTORY")) {
			cliFailure.invalidArgumentForParameter("a", "action", "init, readcheck, closetape, inventory");
		}

		// check if priority is set to the right value
		if (mePriority != null && !mePriority.matches("[0-9]{1,2}"))
			cliFailure.invalidArgumentForParameter("p", "priority", "numbers 0-99");

		// Modify also requires that the event id already exists.
		if (action == 1) {
			if (cliDataAccess.getMediapoolsEvent(meId) == null) {
				cliFailure.notExists("mediapools_events.id", meId);
			}
		}
	}

	/**
	 * Set all attributes with the correct default value
	 * 
	 */
	private void setDefaults() {
		// The owner is taken from the JVM's user.name property.
		mediapoolsEvent.setOwner(System.getProperty("user.name"));
		mediapoolsEvent.setGrpFlag("0");
		mediapoolsEvent.setSuppress("0");

		// MPE created
		if (action == 0) {
			// Created events default to priority 1, immediate runs (codes 5 and 50) to 0. Any
			// other code leaves the priority unset.
			mediapoolsEvent.setPriority("1");

		} // Immediate created
		else if (action == 5) {
			mediapoolsEvent.setPriority("0");

		} // CLI started Immediate
		else if (action == 50) {
			mediapoolsEvent.setPriority("0");
		}
	}

	/**
	 * Checks all entries of the parameter list if one attribute is set to the MediaPoolEvent
	 * 
	 * @throws Exception
	 */
	private void parseParameter(Getopt g, boolean flag) throws Exception {

		// The leading '-' makes GNU getopt return non-option arguments as code 1 instead of
		// skipping them. -x is accepted only for create and modify, and -l and -t only for the
		// immediate codes.
		if (action == 50) {
			g.setOptstring("-d:p:s:G:l:t:M:");
		} else if (action == 5) {
			g.setOptstring("-a:d:p:s:G:M:l:t:");
		} else {
			g.setOptstring("-x:M:a:d:p:s:G:");
		}

		int c;
		// Each option is copied both into its field and into the event, so a repeated option ends
		// with its last value.
		while ((c = g.getopt()) != -1) {

			currentString = g.getOptarg();
			switch (c) {
			case 'x':
				meSchedule = new String(currentString);
				mediapoolsEvent.setSchedule(meSchedule);
				break;

			case 'p':
				mePriority = new String(currentString);
				mediapoolsEvent.setPriority(mePriority);
				break;

			case 'M':
				meMediaPool = new String(currentString);
				mediapoolsEvent.setObject(meMediaPool);
				break;

			case 'a':
				meAction = new String(currentString);
				mediapoolsEvent.setAction(meAction);
				break;

			case 'd':
				// -d forces the group flag to 1. A later -G still wins, so "-d 2 -G 0" ends with
				// group flag 0.
				mediapoolsEvent.setGrpFlag("1");
				meDrive = new String(currentString);
				mediapoolsEvent.setDrive(meDrive);
				break;

			case 's':
				meSuppress = new String(currentString);
				mediapoolsEvent.setSuppress(meSuppress);
				break;

			case 'G':
				meGrpFlag = new String(currentString);
				mediapoolsEvent.setGrpFlag(meGrpFlag);
				break;

			case 'E':
				meEmergency = new String(currentString);
				mediapoolsEvent.setEmergency(meEmergency);
				break;

			case 'l':
				meLoader = new String(currentString);
				mediapoolsEvent.setLabel(meLoader);
				break;

			case 't':
				meLabel = new String(currentString);
				mediapoolsEvent.setLabel(meLabel);
				break;

			case '?':
				// In option string not defined parameter is used.
				cliFailure.invalidParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;

			// Code 1 comes from a stray non-option argument, because of the leading '-' in the
			// option string.
			case 1:
				// Too many arguments are declared for one parameter.
				cliFailure.tooManyArgumentsForOneParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			}
		}
	}

	/**
	 * Check the actions and store all changes in database
	 * 
	 * @throws Exception
	 */
	private void storeData() throws Exception {
		// Errors collected by parameterCheck and dbCheck are checked before any term is built.
		cliFailure.checkErrorStatus();
		Term term = null;
		if (meSchedule != null) {

			term = new Term();

			// The term's fields come from the schedule record loaded in dbCheck.
			term = ScheduleCalculator.doCalculate(schedule, term);

			term.setSchedule(schedule.getName());
			term.setType("M");
		}

		Vector<Markable> v = new Vector<Markable>();

		// For modify, a term is updated only when -x was given. Its original id ties it to the
		// event id.
		if (action == 1) {

			mediapoolsEvent.setUpdate(true);
			if (term != null) {
				term.setUpdate(true);
				term.setOriginalId(meId);
				v.add(term);
			}
			v.add(mediapoolsEvent);

		} else if (action == 0) {

			// For create, parameterCheck requires -x, and the term built above from that schedule
			// takes the event's id.
			term.setId(meId);
			term.setInsert(true);
			mediapoolsEvent.setInsert(true);
			cliFailure.checkErrorStatus();
			v.add(term);
			v.add(mediapoolsEvent);

		}
		// The term and the event are passed together as one transaction list, with the term first.
		if (!cliDataAccess.executeTransaction(v)) {
			cliFailure.addError("SQLTransaction failed");
		}
		cliFailure.checkErrorStatus();
	}

	public void createBackup() throws Exception {
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		java.util.Date d = new java.util.Date();
		// The calendar is set to the current time with seconds cleared, so the start is the
		// current whole minute.
		start = (GregorianCalendar) Calendar.getInstance();
		d.setTime(System.currentTimeMillis());
		start.setTime(d);

		start.set(Calendar.SECOND, 00);

		// Now values
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		// Month of year goes from 0 to 11

		Integer yea = new Integer(start.get(Calendar.YEAR));
		// Fourdigit

		String converted = null;

		// Now Date
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		// New Term for Backup
		Term term = new Term();
		Schedule schedule = new Schedule();

		// Starttime for Group
		String sStartTime = "";
		// The start time is built from the current hour and minute only.
		sStartTime = TimeUtils.convertTime(min, hou);

		// Create Schedule for Term
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);

		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");

		// For example, with meId "123" the schedule, term and event all use the prefix followed by
		// "123".
		immediateMediaPoolEventName = immediateMediaPoolEventName + meId;
		schedule.setExec("1");
		schedule.setName(immediateMediaPoolEventName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		// Fill mediapool event
		mediapoolsEvent.setSchedule(immediateMediaPoolEventName);

		// Fill Terms
		term.setId(meId);
		// The term starts now, and nextEnd below is set two hours later.
		term.setNextExec(converted);

		// Until
		String defaultDuration = "02";
		// Calendar carries the overflow into the day, month and year, so 23:15 on 31 December
		// becomes 01:15 on 1 January of the next year.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));

		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));

		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		term.setNextEnd(converted);
		term.setSchedule(immediateMediaPoolEventName);
		term.setType("M");

		// Fill Schedule
		schedule.setEndDate("NULL");

		// The list goes to one transaction in the order term, schedule, event.
		Vector<Markable> v = new Vector<Markable>();

		schedule.setInsert(true);
		term.setInsert(true);
		mediapoolsEvent.setInsert(true);
		cliFailure.checkErrorStatus();
		v.add(term);
		v.add(schedule);
		v.add(mediapoolsEvent);

		if (!cliDataAccess.executeTransaction(v)) {
			cliFailure.addError("Execution failed");
		}
		cliFailure.checkErrorStatus();

		// The log line shows the window from the start date to the end time two hours later.
		CliMain.getSesamLogger().info("Media Event " + immediateMediaPoolEventName + " for pool " + mediapoolsEvent.getObject() + " spooled for execution between " + sStartDate + " and " + converted);
	}

	/**
	 * The given event is reused under a new terms id, without parsing options or calling dbCheck.
	 * Code 5 is set so that later reads of `action` treat this as an immediate run.
	 */
	protected void startMediaEvent(MediapoolsEvent event) throws Exception {
		action = 5;
		mediapoolsEvent = event;
		meId = getNewTermsId();
		mediapoolsEvent.setId(meId);
		createBackup();
	}

}
