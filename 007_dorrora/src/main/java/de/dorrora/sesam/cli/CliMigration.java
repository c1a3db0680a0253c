/*
 * Handles the migration-event commands of the command line. handleMigrationEvent dispatches on an
 * action code to create, modify, remove, list, print help, or start a migration at once. Parsed
 * options are written both into the me* fields and into the shared migrationEvent.
 * checkDBReference validates the referenced rows, and storeData writes the event and its term in
 * one transaction. createMigration builds a one-off schedule and term around migrationEvent and
 * inserts all three together. startMigration, startMigrationEvent and runMigration all end in
 * createMigration. State lives in instance fields and carries across calls on the same object.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ScheduleCalculator;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliMigration extends CliData {

	private final String DEFAULT_PRIORITY = "0";

	CliMain cliServer = null;

	/**
	 * The <CODE>SesamLogger</CODE> of this class.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * The event under construction; every option setter writes into it and storeData and
	 * createMigration persist it. startMigration and startMigrationEvent replace it with another
	 * instance.
	 */
	MigrationEvent migrationEvent = new MigrationEvent();

	MigrationTask migrationTask = new MigrationTask();

	/**
	 * Loaded by checkDBReference only when -x names a schedule; storeData computes a term only
	 * when this is non-null.
	 */
	Schedule schedule = null;

	private String accelerationTime = null;
	private final String PRIO = "0";

	/**
	 * The scheduleName to use if a migration should be started immediately.
	 */
	private String immediateScheduleName = LocalStrings.getString(
			"BackupStarter._Immediate");

	/**
	 * Holds the most recent option argument; handleMigrationEvent and decodeArgs both overwrite
	 * it.
	 */
	private String currentString = null;
	/**
	 * Codes used in this class: 0 create, 1 modify, 2 remove, 3 list, 4 help, 5 start now;
	 * setDefaultValues also tests 53.
	 */
	private int action;
	/**
	 * The me* fields mirror parsed options; null means the option was not given, which
	 * checkParameter and checkDBReference rely on.
	 */
	private String meSaveset;
	private String meSavesetCnt;
	private String meTargetDrive;
	private String meTargetPool;
	private String meIName;
	private String meDateStart;
	private String meDateEnd;
	private String meId;
	private String meMigrationTask;
	private String mePriority;
	private String meSchedule;


	public CliMigration (LocalDBConns cliDataAccess, CliFailure cliFailure) {
		super(cliDataAccess, cliFailure, "cliMigrationEvent");
	}

	public CliMigration (LocalDBConns cliDataAccess) {
		super(cliDataAccess, "cliMigrationEvent");
	}

	/**
	 * prints explanation for function
	 */
	private void printUsage () {
		System.out.println("--- MigrationStarter ---");
		System.out.println("");
		System.out.println(
			"Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
		System.out.println("");
		printClasspath();
		printOptions();
		printUsageSample();
	}

	void printClasspath () {
		System.out.println(" where <classpath> is");
		System.out.println(
			"  <installation path name>/sm_gui.jar;");
		System.out.println("");
	}

	void printOptions () {
		System.out.println(" where [options] include");
		System.out.println("   -s     saveset ");
		System.out.println("   -G     saveset (Group)");
		System.out.println("   -n     savesetcnt");
		System.out.println("   -D     targetdrive");
		System.out.println("   -M     targetPool");
		System.out.println("   -S     iName");
		System.out.println("   -B     date start");
		System.out.println("   -E     date end");
		System.out.println("   -R     restoreTask (only available for Modify Action)");
	}

	/**
	 * prints explanation for <CODE>args</CODE>
	 */
	private void printUsageSample () {
		System.out.println(" Usage sample:");
		System.out.println("");
		System.out.println(
			"sm_cli START MIGRATION migTask -j TEST_BACKUP -l FULL -m DISK -S sesamsrv -T \"2009-10-15 17:23:12\"");
	}


	public void handleMigrationEvent (int action, Getopt argParser,
										 CliMain cliServer) throws Exception {
		this.cliServer = cliServer;
		this.action = action;
		// The first option argument is the event id, or the task name for action 5, and becomes
		// the object name shown by cliServer.
		if ( (currentString = argParser.getOptarg()) != null) {
			cliServer.setObjectName(currentString);
		}

		switch (action) {
		case 0:
			meId = currentString;
			// "AUTO" in any letter case replaces the given id with a freshly allocated terms id.
			if (meId.toUpperCase().equals("AUTO")) {
            meId = getNewTermsId();
			}
			cliServer.setObjectName(meId);
			// Defaults are applied before decodeArgs so that a -p option overrides the default
			// priority; validation runs only after all options are read.
			setDefaultValues();
			decodeArgs(argParser);
			checkParameter();
			checkDBReference();
			storeData();
			break;
		case 1:
			// Modify skips checkParameter, so schedule and task are optional here;
			// checkDBReference instead requires that the event already exists.
			setMeId(new String(currentString));
			migrationEvent.setId(getMeId());
			cliServer.setObjectName(getMeId());
			setDefaultValues();
			decodeArgs(argParser);
			checkDBReference();
			storeData();
			break;
		case 2:
			setMeId(new String(currentString));
			// The existence check is reported before the delete is attempted; the term sharing the
			// event's id is removed as well.
			if (cliDataAccess.getMigrationEvent(getMeId()) == null) {
				cliFailure.notExists(getMeId());
			}
			cliFailure.checkErrorStatus();
			if (!cliDataAccess.removeMigrationEvent(getMeId())) {
				cliFailure.notExists(getMeId());
			}
			cliDataAccess.removeTerm(getMeId());
			break;
		case 3:
			MigrationEvent[] list = cliDataAccess.getMigrationEventsNew();
			if (list == null || list.length == 0) {
				System.out.println("No migrationEvents in DB");
				break;
			}
			ListObject listObject = new ListObject(argParser,
												   "migration_events",
												   cliDataAccess);
			listObject.printObjects();

			break;
		case 4:
			// helpfile comes from CliData and selects the help text over the usage text.
			if (helpfile) {
				CliHelp.printHelp("migrationevent");
			}
			else {
				printUsage();
			}
			break;
		case 5:
			// The current option argument is taken as the migration task name; the event id comes
			// from getMeId, which allocates one if none is set.
			currentString = argParser.getOptarg();
			meMigrationTask = currentString;
			migrationEvent.setObject(meMigrationTask);
			migrationEvent.setId(getMeId());
			migrationEvent.setOwner(System.getProperty("user.name"));
			setDefaultValues();
			decodeArgs(argParser);
			checkParameter();
			checkDBReference();
			createMigration();
			break;

		default:
			break;
		}
	}

    /**
     * Each reference that was given is looked up and every miss is recorded on cliFailure; the
     * single checkErrorStatus at the end then sees all of them together.
     */
    private void checkDBReference () throws SQLException, CliException {
        if (meMigrationTask != null && cliDataAccess.getMigrationTask(
                meMigrationTask) == null) {
            cliFailure.notExists("migrationtask", meMigrationTask);
        }
        if (meTargetDrive != null && cliDataAccess.getHwDrive(meTargetDrive) == null) {
            cliFailure.notExists("migrationEvent.target_drive", meTargetDrive);
        }
        if (meTargetPool != null && cliDataAccess.getMediaPool(meTargetPool) == null) {
            cliFailure.notExists("migrationEvent.target_pool", meTargetPool);
        }
        if (meIName != null && cliDataAccess.getInterfaces(meIName) == null) {
            cliFailure.notExists("interfaces.i_name", meIName);
        }
        if (meSchedule != null) {
            // Side effect: the loaded schedule is kept in the field for storeData.
            schedule = cliDataAccess.getSchedule(meSchedule);
            if (schedule == null) {
				cliFailure.notExists("schedule", meSchedule);
			}
        }
        if (action == 1 && cliDataAccess.getMigrationEvent(getMeId())==null) {
			cliFailure.notExists(getMeId());
		}
        cliFailure.checkErrorStatus();
    }

	/**
	 * sets the default values for the current action
	 * @throws SQLException
	 */
	private void setDefaultValues () throws SQLException {
		// Only actions 0, 5 and 53 receive defaults; for 0 the owner is the JVM's user.name and
		// the event id may be allocated here through getMeId.
		if (action == 0) {
			migrationEvent.setPriority("1");
			migrationEvent.setId(getMeId());
			migrationEvent.setObject(meMigrationTask);
			migrationEvent.setPriority("0");
			migrationEvent.setOwner(System.getProperty("user.name"));
		} else if (action == 5) {
			migrationEvent.setPriority("0");
		} else if (action == 53) {
			migrationEvent.setPriority("0");
		}
	}

	/**
	 * Only create demands both -x (schedule) and -R (migration task); other actions accept them as
	 * optional.
	 */
	private void checkParameter () throws CliException {
		if (action == 0) {
			if (meSchedule == null) {
				cliFailure.missingParameter(new CliParameter("x", "schedule"));
			}
			if (meMigrationTask == null) {
				cliFailure.missingParameter(new CliParameter("R", "migrationtask"));
			}
		}
	}

	private void decodeArgs (Getopt argParser) throws Exception {
		int c;
		//optstrings
		if (action == 5) {
			argParser.setOptstring(
				"s:G:n:D:M:S:B:E:p:");
		} else {
			argParser.setOptstring(
				"s:G:n:D:M:S:B:E:p:x:R:");
		}
		while ( (c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 'B':
				meDateStart = new String(currentString);
				migrationEvent.setDateStart(meDateStart);
				break;
			case 'E':
				meDateEnd = new String(currentString);
				migrationEvent.setDateEnd(meDateEnd);
				break;
			// -G and -s share one field; the grpflag tells group from single saveset, and the last
			// one given wins.
			case 'G':
				meSaveset = new String(currentString);
				migrationEvent.setSaveset(meSaveset);
				migrationEvent.setGrpflag("1");
				break;
			case 's':
				meSaveset = new String(currentString);
				migrationEvent.setSaveset(meSaveset);
				migrationEvent.setGrpflag("0");
				break;
			case 'n':
				meSavesetCnt = new String(currentString);
				migrationEvent.setSavesetCnt(meSavesetCnt);
				break;
			case 'D':
				meTargetDrive = new String(currentString);
				migrationEvent.setTargetDrive(meTargetDrive);
				break;
			case 'M':
				meTargetPool = new String(currentString);
				migrationEvent.setTargetPool(meTargetPool);
				break;
			case 'S':
				meIName = new String(currentString);
				migrationEvent.setIName(meIName);
				break;
			case 'p':
				mePriority = new String(currentString);
				migrationEvent.setPriority(mePriority);
				break;
			case 'R':
				meMigrationTask = new String(currentString);
				migrationEvent.setObject(meMigrationTask);
				break;
			case 'x':
				meSchedule = new String(currentString);
				migrationEvent.setSchedule(meSchedule);
				break;
			// Getopt returns 1 for a stray argument and '?' (63) for an unknown option; both are
			// reported and then checked at once.
			case 1:
				cliFailure.tooManyArgumentsForOneParameter(
					(char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 63:
				cliFailure.invalidParameter( (char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Spools the migration event stored in the field migrationEvent for immediate execution.
	 *
	 * @throws java.lang.Exception if the action could not be performed successful.
	 */
	public void createMigration () throws Exception {
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = new Date();

		// A time in the form "YYYY-MM-DD HH:MM[:SS]" is rearranged to "DD.MM.YYYY HH:MM[:SS]",
		// e.g. "2009-10-15 17:23:12" becomes "15.10.2009 17:23:12". Shorter or differently
		// punctuated strings are passed on unchanged.
		if (accelerationTime != null &&
			accelerationTime.length() >= 16 &&
			accelerationTime.charAt(4) == '-' &&
			accelerationTime.charAt(7) == '-' &&
			accelerationTime.charAt(13) == ':') {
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
			accelerationTime = sb.toString();
		}
		// Without a given time the start is the current moment; otherwise it is the parsed time.
		start = (GregorianCalendar) Calendar.getInstance();
		if (accelerationTime == null) {
			d.setTime(System.currentTimeMillis());
			start.setTime(d);
		}
		else {
			d = DateUtils.varStrToDateTime(accelerationTime);
			start.setTime(d);
		}
		// Seconds are zeroed so that the term starts on a whole minute.
		start.set(Calendar.SECOND, 0);

				Integer min = Integer.valueOf(start.get(Calendar.MINUTE));
				Integer hou = Integer.valueOf(start.get(Calendar.HOUR_OF_DAY));
				Integer day = Integer.valueOf(start.get(Calendar.DAY_OF_MONTH));
				// Calendar months are zero-based, hence the +1.
				Integer mon = Integer.valueOf(start.get(Calendar.MONTH) + 1);
				Integer yea = Integer.valueOf(start.get(Calendar.YEAR));
				String converted = null;
				converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day,
					mon, yea));

				// An empty conversion means the date could not be formatted and is reported as an
				// invalid argument.
				if (converted.equals("")) {
					cliFailure.invalidArgumentForParameter("", accelerationTime,
						"YYYY.MM.DD HH:MM");
				}

		Term term = new Term();

		Schedule schedule = new Schedule();

		String sStartTime = "";
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);

		// schedule
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		// Appending the event id gives every spooled event its own schedule name.
		immediateScheduleName = LocalStrings.getString(
			"BackupStarter._Immediate") + getMeId();
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		// now, all times are set
		migrationEvent.setSchedule(immediateScheduleName);
		// terms entry
		term.setId(getMeId());
		// The term shares the event's id, and its next execution is the converted start time.
		term.setNextExec(converted);
		// the next-end is set to a default duration after the start
		String defaultDuration = "02";
		// Calendar.add rolls the date over, e.g. a start of 23:30 on the 15th gives an end of
		// 01:30 on the 16th.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));
		min = Integer.valueOf(start.get(Calendar.MINUTE));
		hou = Integer.valueOf(start.get(Calendar.HOUR_OF_DAY));
		day = Integer.valueOf(start.get(Calendar.DAY_OF_MONTH));
		mon = Integer.valueOf(start.get(Calendar.MONTH) + 1);
		yea = Integer.valueOf(start.get(Calendar.YEAR));
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day,
			mon, yea));

		term.setNextEnd(converted);

		term.setSchedule(immediateScheduleName);
		// The type here is "C", while storeData writes "M" for scheduled events.
		term.setType("C");
		schedule.setEndDate("NULL");

		// perform the new entries
		Vector<Markable> v = new Vector<Markable>();
		schedule.setInsert(true);
			term.setInsert(true);
		migrationEvent.setInsert(true);

		cliFailure.checkErrorStatus();
			v.add(term);
			v.add(schedule);
			v.add(migrationEvent);
			if (!cliDataAccess.executeTransaction(v)) {
				cliFailure.addError("Execution failed");
			}

		cliFailure.checkErrorStatus();

		sesamLogger.info("Event " + immediateScheduleName +
						 " for migration " + migrationEvent.getObject() +
						 " spooled for execution between " + sStartDate +
						 " and " + converted);

	}

	private int getMaxTermID () throws SQLException {
		Integer i = cliDataAccess.getMaxIdFromTerms();
		int v = i.intValue();
		return v;
	}

	private int getMaxMigrationEventID () throws SQLException {
		Integer i = cliDataAccess.getMaxIdFromMigrationEvents();
		int v = i.intValue();
		return v;
	}

	/**
	 * When a schedule was loaded, ScheduleCalculator fills a new term from it; the term takes the
	 * event's id, and on modify the original id marks the row to update.
	 */
	private void storeData () throws Exception {
		Term term = null;
		if (schedule != null) {
			term = new Term();
			term = ScheduleCalculator.doCalculate(schedule, term);
			term.setId(getMeId());
			if (action == 1) {
				term.setOriginalId(getMeId());
			}
			term.setType("M");
			term.setSchedule(meSchedule);
		}
		cliFailure.checkErrorStatus();

		Vector<Markable> v = new Vector<Markable>();
		// Create inserts the term before the event; modify updates the event first and the term
		// only if a schedule was given.
		if (action == 0) {
			migrationEvent.setInsert(true);
			cliFailure.checkErrorStatus();
				term.setInsert(true);
				if (term != null) {
					v.add(term);
				}
				migrationEvent.setInsert(true);
				v.add(migrationEvent);
		} else if (action == 1) {
			migrationEvent.setUpdate(true);
			migrationEvent.setOriginalId(getMeId());
			cliFailure.checkErrorStatus();
				v.add(migrationEvent);
				if (term != null) {
				term.setUpdate(true);
				v.add(term);
			}
		}
		if (!cliDataAccess.executeTransaction(v)) {
			cliFailure.addError("SQLTransaction failed");
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Copies the task's target fields into a fresh event with priority and grpflag "0", leaving
	 * start and end dates unset. The id comes from getMeId, so an id that is already set is
	 * reused.
	 */
	public void startMigration (MigrationTask migrationTask) throws Exception {
		meMigrationTask = migrationTask.getName();
		// transfer all Values from migrationTask to migrationEvent
		migrationEvent = new MigrationEvent();
		migrationEvent.setId(getMeId());
		migrationEvent.setPriority("0");
		migrationEvent.setGrpflag("0");
		migrationEvent.setIName(migrationTask.getIName());
		migrationEvent.setObject(migrationTask.getName());
		migrationEvent.setSaveset(migrationTask.getSaveset());
		migrationEvent.setSavesetCnt(migrationTask.getSavesetCnt());
		migrationEvent.setTargetDrive(migrationTask.getTargetDrive());
		migrationEvent.setTargetPool(migrationTask.getTargetPool());
		// Do not set dates (start and end)
		createMigration();

	}

	/**
	 * @return the meId
	 * @throws SQLException
	 */
	public String getMeId () throws SQLException {
		if (meId == null) {
			meId = getNewTermsId();
		}
		return meId;
	}

	/**
	 * @param meId the meId to set
	 */
	public void setMeId (String meId) {
		this.meId = meId;
	}

			/**
			 * Forces the start-now action and always allocates a new id, even if one was already
			 * set, before spooling the given event.
			 */
			protected void startMigrationEvent(MigrationEvent event) throws Exception {
				action = 5;
				migrationEvent = event;
				meId =getNewTermsId();
				migrationEvent.setId(meId);
				createMigration();
			}

	/**
	 * Method which runs a MigrationTask created from the arguments once<br>
	 * The decode is done directly to the task.
	 *
	 * @param restoreShortcut int
	 * @param argParser Getopt
	 * @param cliServer CliMain
	 * @throws Exception
	 */
	public void runMigration (int restoreShortcut, Getopt argParser,
							 CliMain cliServer) throws Exception {
		// Defaults are applied with whatever action is current, then CliMigrationTask consumes the
		// remaining options from the same argParser to build the task.
		setDefaultValues();
		CliMigrationTask cliMigrationTask = new CliMigrationTask(localDBConns,cliFailure);

		migrationTask = cliMigrationTask.createMigrationTaskWithParameter(0, argParser, cliServer);

		meMigrationTask = migrationTask.getTask();
		meSaveset = migrationTask.getSaveset();
		migrationEvent.setObject(migrationTask.getName());
		migrationEvent.setSaveset(meSaveset);
		migrationEvent.setDateStart("-99999");
		// A fresh terms id is used for the event, and it also becomes the object name reported by
		// cliServer.
		meId = getNewTermsId();
		migrationEvent.setId(meId);
		cliServer.setObjectName(meId);
		createMigration();
	}

}
