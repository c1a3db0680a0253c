/*
 * Command-line handling for migration events: options are parsed into fields, merged with the
 * values of a stored migration task, validated against the database, and written as event, term
 * and schedule records in one transaction. handleMigrationEvent picks the path by action code: 0
 * creates, 1 modifies, 2 deletes, 3 lists, 4 prints help and 5 starts a migration at once. Helpers
 * share instance state: the me* strings hold parsed options (null means not given), migrationEvent
 * collects the final values, and action steers branches inside the shared helpers. Errors go into
 * cliFailure, and checkErrorStatus is called between phases, ahead of each database write.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.CliScheduleCalculator;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliMigrationEvent extends CliData {

	/**
	 * Priority given to newly created events (action 0); the start paths set "0" instead.
	 */
	private final String DEFAULT_PRIORITY = "1";
	/**
	 * schedule is filled by checkDBReference when -x names an existing schedule, and storeData
	 * reads it to compute the term.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private MigrationEvent migrationEvent = new MigrationEvent();
	private MigrationTask migrationTask = new MigrationTask();
	private Schedule schedule = null;
	/**
	 * Raw -T value; createMigration rewrites it in place from YYYY-MM-DD to DD.MM.YYYY form.
	 */
	private String accelerationTime = null;
	/**
	 * Localized prefix; createMigration appends the event id to build the name of the one-off
	 * schedule.
	 */
	private String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");


	/**
	 * Last option argument taken from the parser; handleMigrationEvent and decodeArgs both
	 * overwrite it.
	 */
	private String currentString = null;

	// Arguments
	private int action;
	/**
	 * Null until set or lazily allocated by getMeId. The me* fields below stay null unless their
	 * option is given, so applyChangesToMigrationEvent leaves the matching event value unchanged.
	 */
	private String meId;
    private String meName;
	private String meMigrationTask;
	private String meExec;
	private String meEol;
	private String meSchedule;
	private String meFollowUp;
	private String mePriority;
	private String meSuppress;
	private String meSaveset;
	private String meGrpFlag;
	private String meSavesetCnt;
	private String meTargetDrive;
	private String meTargetPool;
	private String meIName;
	private String meMigratedFlag;
	private String meAbsoluteFlag;
	private String meDeleteFlag;
	private String meDateStart;
	private String meDateEnd;
	private String meCFDIType;
	private String meState;
	private String meSubmitFlag;

	// Constructor
	private CliMigrationEvent(LocalDBConns conns, CliFailure fail) {
		super(conns, fail, "cliMigrationEvent");
	}

	/**
	 * Public entry constructor that writes output and errors to the given streams.
	 */
	public CliMigrationEvent(LocalDBConns conns, PrintStream out, PrintStream err) {
		super(conns, "cliMigrationEvent", out, err);
	}

	private void printClasspath() {
		cliOutputStream.println(" where <classpath> is");
		cliOutputStream.println("  <installation path name>/sm_gui.jar;");
	    cliOutputStream.println("");
	}

	private void printOptions() {
		cliOutputStream.println(" where [options] include");
		cliOutputStream.println("   -s     saveset ");
		cliOutputStream.println("   -G     saveset (Group)");
		cliOutputStream.println("   -n     savesetcnt");
		cliOutputStream.println("   -D     targetdrive");
		cliOutputStream.println("   -M     targetPool");
		cliOutputStream.println("   -S     iName");
		cliOutputStream.println("   -B     date start");
		cliOutputStream.println("   -E     date end");
		cliOutputStream.println("   -R     restoreTask (only available for Modify Action)");
	}

	/**
	 * Prints a sample command line for starting a migration.
	 */
	private void printUsageSample() {

		cliOutputStream.println(" Usage sample:");
		cliOutputStream.println("");
		cliOutputStream.println("sm_cli START MIGRATION migTask -j TEST_BACKUP -l FULL -m DISK -S sesamsrv -T \"2009-10-15 17:23:12\"");
	}

	/**
	 * Takes the first option argument as the object name, then runs the steps for the action code
	 * in opt. For create, the order matters: defaults come first so parsed options can override
	 * them; decodeArgs must run before the task transfer because it sets -R; task values are
	 * copied before command-line changes so explicit options win; checks run on the merged event.
	 */
	public void handleMigrationEvent(int opt, Getopt parser, CliMain cliMain ) throws Exception {
		this.cliMain = cliMain;
		this.action = opt;

			if ((currentString = parser.getOptarg()) != null) {
				// 1. Argument
				cliMain.setObjectName(currentString);
			}

		switch (opt) {
		case 0: // new migration event
			meId = currentString;
			// The id "AUTO" (any case) asks for a freshly allocated term id in place of a given
			// one.
			if (meId.toUpperCase().equals("AUTO")) {
				meId = getNewTermsId();
			}
			cliMain.setObjectName(meId);
			setDefaultValues();
			decodeArgs(parser);
			transferMigrationTaskDataToMigrationEvent();
			applyChangesToMigrationEvent();
			checkParameter();
			checkDBReference();
			storeData();
			break;
		case 1: // modify migration event
			// Modify skips the task transfer and checkParameter, so only options actually given
			// change the stored event; checkDBReference confirms the event exists because action
			// is 1.
			setMeId(new String(currentString));
			migrationEvent.setId(getMeId());
			cliMain.setObjectName(getMeId());
			setDefaultValues();
			decodeArgs(parser);
			applyChangesToMigrationEvent();
			checkDBReference();
			storeData();
			break;

		case 2: // delete migration event
			// Delete reads the id back from cliMain and reports a missing event before trying
			// removal. The term with the same id is removed after the event.
			currentString = cliMain.getObjectName();
			setMeId(new String(currentString));
				if (cliDataAccess.getMigrationEvent(getMeId()) == null)
					cliFailure.notExists(getMeId());
			cliFailure.checkErrorStatus();

			if (!cliDataAccess.removeMigrationEvent(getMeId()))
				cliFailure.notExists(getMeId());

			cliDataAccess.removeTerm(getMeId());
			break;

		case 3: // list migration events
			// Listing is delegated to ListObject with the table name "migration_events".
			ListObject listObject = new ListObject(cliMain, parser, "migration_events", cliDataAccess, cliOutputStream, cliErrorStream);
			listObject.printObjects();
			break;

		case 4: // help
			CliHelp.printHelp("migrationevent");
			break;
		case 5: // start migration
			// The option argument is read again without advancing the parser, so it is the same
			// value: the migration task name.
			currentString = parser.getOptarg();
			meMigrationTask = currentString;

			migrationEvent.setObject(meMigrationTask);
			// getMeId allocates a new id here, because meId has not been set on this path.
			migrationEvent.setId(getMeId());
			migrationEvent.setOwner(System.getProperty("user.name"));

			setDefaultValues();
			decodeArgs(parser);
			// checkParameter only validates for action 0, so this call performs no checks when
			// starting a migration.
			checkParameter();

			applyChangesToMigrationEvent();
			checkDBReference();
			createMigration();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies each option that was given onto the event and keeps the current value for every null
	 * one. Because it runs after the task transfer, command-line values override those taken from
	 * the task.
	 */
	private void applyChangesToMigrationEvent() {

		if (meSaveset != null)
			migrationEvent.setSaveset(meSaveset);

		if (meSavesetCnt != null)
			migrationEvent.setSavesetCnt(meSavesetCnt);

		if (meGrpFlag != null)
			migrationEvent.setGrpflag(meGrpFlag);


		if (meTargetDrive != null)
			migrationEvent.setTargetDrive(meTargetDrive);

		if (meTargetPool != null)
			migrationEvent.setTargetPool(meTargetPool);

		if (meIName != null)
			migrationEvent.setIName(meIName);

		if (meDateStart != null)
			migrationEvent.setDateStart(meDateStart);

		if (meDateEnd != null)
			migrationEvent.setDateEnd(meDateEnd);

		if (meId != null)
			migrationEvent.setId(meId);

		if (meMigrationTask != null)
			migrationEvent.setObject(meMigrationTask);

		if (meSchedule != null)
			migrationEvent.setSchedule(meSchedule);

		if (meFollowUp != null)
			migrationEvent.setFollowUp(meFollowUp);

		if (meState != null)
			migrationEvent.setState(meState);

		if (meGrpFlag != null)
			migrationEvent.setGrpflag(meGrpFlag);

		if (meCFDIType != null)
			migrationEvent.setCfdiType(meCFDIType);

		if (mePriority != null)
			migrationEvent.setPriority(mePriority);

		if (meSuppress != null) {
			migrationEvent.setSuppress(meSuppress);
		}

		if (meSubmitFlag != null)
			migrationEvent.setSubmitFlag(meSubmitFlag);;

		if (meMigratedFlag != null)
			migrationEvent.setMigratedFlag(meMigratedFlag);

		if (meEol != null)
			migrationEvent.setEol(meEol);;

		if (meExec != null)
			migrationEvent.setExec(meExec);;

		if (meName != null)
			migrationEvent.setName(meName);
	}

	/**
	 * Requires -R, loads that task, and seeds the event from it. Fallbacks: with no -a and a null
	 * task absolute flag, the flag becomes "1". A null task end date becomes "0". A null backup
	 * state becomes "1". The delete flag is never taken from the task, only from -r or "0". The
	 * loaded task replaces the migrationTask field, which checkParameter later reads for the
	 * source pool.
	 */
	private void transferMigrationTaskDataToMigrationEvent() throws CliException, SQLException {

		if (meMigrationTask == null)
			cliFailure.missingParameter(new CliParameter("R", "migrationtask"));

		if ( (meMigrationTask != null) && ((migrationTask =  cliDataAccess.getMigrationTask(meMigrationTask)) == null) )
			cliFailure.notExists("migrationtask", meMigrationTask);

		cliFailure.checkErrorStatus();

		// ASSUMPTION: if not explicitly committed, take values from migration task
		migrationEvent.setSavesetCnt(migrationTask.getSavesetCnt());

		migrationEvent.setTargetDrive(migrationTask.getTargetDrive());

		migrationEvent.setTargetPool(migrationTask.getTargetPool());

		if (meAbsoluteFlag != null)
			migrationEvent.setAbsoluteFlag(meAbsoluteFlag);
		else if (migrationTask.getAbsoluteFlag() == null) {
			migrationEvent.setAbsoluteFlag("1");
		}
		else {
			migrationEvent.setAbsoluteFlag(migrationTask.getAbsoluteFlag());
		}

		if (meDeleteFlag != null)
			migrationEvent.setDeleteFlag(meDeleteFlag);
		else
			migrationEvent.setDeleteFlag("0");

		migrationEvent.setDateStart(migrationTask.getDateStart());

		if (migrationTask.getDateEnd() == null)
			migrationEvent.setDateEnd("0");
		else
			migrationEvent.setDateEnd(migrationTask.getDateEnd());

		migrationEvent.setCfdiType(migrationTask.getCfdiType());

		if (migrationTask.getBackupState() == null)
			migrationEvent.setState("1");			// default: success or with warnings
		else
			migrationEvent.setState(migrationTask.getBackupState());

		migrationEvent.setObject(meMigrationTask);
	}


	/**
	 * Checks only values given on the command line, not values inherited from the task, and
	 * records the looked-up schedule for storeData.
	 */
	private void checkDBReference() throws SQLException, CliException {

		if (meTargetDrive != null)
			if (cliDataAccess.getHwDrive(meTargetDrive) == null)
				cliFailure.notExists("migrationEvent.target_drive", meTargetDrive);

		if (meTargetPool != null)
			if (cliDataAccess.getMediaPool(meTargetPool) == null)
				cliFailure.notExists("migrationEvent.target_pool", meTargetPool);

		if (meIName != null)
			if (cliDataAccess.getInterfaces(meIName) == null)
				cliFailure.notExists("interfaces.i_name", meIName);

		if (meSchedule != null) {
			if ((schedule = cliDataAccess.getSchedule(meSchedule)) == null)
				cliFailure.notExists("schedule", meSchedule);
		}

		// A modify must target an event that already exists.
		if (action == 1) {
			if (cliDataAccess.getMigrationEvent(getMeId()) == null)
					cliFailure.notExists(getMeId());
		}

		cliFailure.checkErrorStatus();
		
		// When both drive and pool were given, the drive must be one of the pool's drive numbers,
		// compared as strings. Example: pool drives {"1","2"} with -D 3 adds an error.
		if ( (meTargetDrive != null) && (meTargetPool != null) && (meTargetPool != null) ){

			// if meTargetDrive + meTargetPool is set (by task or manually) check if drive exist in MediaPool

			String driveNums[] = cliDataAccess.getDriveNumByMediaPoolName(meTargetPool);

			// check if drive is in list

			boolean result = false;

			for (int i=0; i < driveNums.length; i++)
			{
					if (driveNums[i].equals(meTargetDrive)) {

						result = true;

						break;
						}
			}
			if (!result) {
				cliFailure.addError("driveNum '" + meTargetDrive + "' not exist in MediaPool '" + meTargetPool + "' ");
			}
		}

		cliFailure.checkErrorStatus();
	}

	/**
	 * Action 0 sets priority 1, allocates the id, and takes the owner from the user.name system
	 * property. Its object is still null here, because -R is parsed later; the task transfer sets
	 * it. Actions 5 and 53 get priority 0. Every path sets the submit flag to "1", and -f can
	 * override it later.
	 */
	private void setDefaultValues() throws SQLException{
		if ( action == 0)
		{
			mePriority = DEFAULT_PRIORITY;

			migrationEvent.setPriority(DEFAULT_PRIORITY);
			migrationEvent.setId(getMeId());
			migrationEvent.setObject(meMigrationTask);
			migrationEvent.setOwner(System.getProperty("user.name"));
		} else if ( action == 5)

			migrationEvent.setPriority("0");
		else if (action == 53)

			migrationEvent.setPriority("0");

		migrationEvent.setSubmitFlag("1");

	}

	/**
	 * Validates the merged event, so a required field left out on the command line still passes if
	 * the task supplied it. Only action 0 is checked.
	 */
	private void checkParameter() throws CliException, SQLException {

		if ((action == 0)) {

			if ((migrationEvent.getSchedule() == null) || migrationEvent.getSchedule().isEmpty())
				cliFailure.missingParameter(new CliParameter("x", "schedule"));

			if ((migrationEvent.getSavesetCnt() == null) || migrationEvent.getSavesetCnt().isEmpty())
				cliFailure.missingParameter(new CliParameter("n", "savesetCnt"));

			if ((migrationEvent.getTargetPool() == null) || migrationEvent.getTargetPool().isEmpty())
				cliFailure.missingParameter(new CliParameter("M", "targetPool"));

			if ((migrationEvent.getDateStart() == null) || migrationEvent.getDateStart().isEmpty())
				cliFailure.missingParameter(new CliParameter("B", "start date"));

			if ((migrationEvent.getDateEnd() == null) || migrationEvent.getDateEnd().isEmpty())
				cliFailure.missingParameter(new CliParameter("E", "end date"));

			if ((migrationEvent.getCfdiType() == null) || migrationEvent.getCfdiType().isEmpty())
				cliFailure.missingParameter(new CliParameter("l", "CFDI type"));

			if ((migrationEvent.getState() == null) || migrationEvent.getState().isEmpty())
				cliFailure.missingParameter(new CliParameter("e", "state"));

			// The submit flag must be exactly one character, 0 or 1.
			if ( (migrationEvent.getSubmitFlag() != null)  && !migrationEvent.getSubmitFlag().matches("[01]"))
					cliFailure.invalidArgumentForParameter("f", "submit_flag", "[01], default: 1");

			cliFailure.checkErrorStatus();

			// When the source pool (from the task) and the target pool share a drive group, a
			// target drive becomes mandatory. If either pool lookup returns null, no drive is
			// required.
			String targetPoolName = migrationEvent.getTargetPool();
			String sourcePoolName = migrationTask.getSourcePool();

			MediaPool sourcePool = cliDataAccess.getMediaPool(sourcePoolName);
			MediaPool targetPool = cliDataAccess.getMediaPool(targetPoolName);

			boolean useSameMediaPool = (sourcePool != null) && (targetPool != null)
					&& sourcePool.getDriveGrp().equals(targetPool.getDriveGrp());

			if (useSameMediaPool && ((migrationEvent.getTargetDrive() == null) || migrationEvent.getTargetDrive().isEmpty())) {
					cliFailure.missingParameter(new CliParameter("D", "targetDrive"));
			}

			if ((meMigratedFlag != null) && !meMigratedFlag.matches("0|1"))
				cliFailure.invalidArgumentForParameter("F", "migratedFlag", " <0|1>");

		}
	}

	/**
	 * The start path (action 5) accepts -T but not -x, -R or -K; the other paths accept -x, -R and
	 * -K but not -T. An option outside the active string reaches the '?' branch.
	 */
	private void decodeArgs(Getopt parser) throws Exception {

		if (action == 5)
			parser.setOptstring("a:s:G:n:D:M:S:B:E:p:l:a:e:T:f:@:F:o:X:N:r:");	// remark: NEW - No "x" and "R"
		else
			parser.setOptstring("a:s:G:n:D:M:S:B:E:p:l:a:e:x:R:K:f:@:F:o:X:N:r:");

		// Remembers the previous option so that a stray non-option argument can be reported
		// against it.
		char lastParameter = '?';
		int c;

		while ((c = parser.getopt()) != -1) {
			currentString = parser.getOptarg();
			switch (c) {

			case 'a':
				meAbsoluteFlag = new String(currentString);
				if (!meAbsoluteFlag.matches("0|1"))
					cliFailure.invalidArgumentForParameter("a", "absolutFlag",
							" <0|1> ('0' - calendar date, '1' - sesam date)");
				break;
			case 'p':
				mePriority = new String(currentString);
				break;
			case 'f':
				meSubmitFlag = new String(currentString);
				break;
			case 'l':
				meCFDIType = new String(currentString);
				// The value is upper-cased before matching, so "fi" is accepted. An empty value
				// also matches, because the pattern allows zero letters.
				if ((meCFDIType != null)
						&& (!meCFDIType.toUpperCase().matches("[CFDIG]*")))
					cliFailure.invalidArgumentForParameter("-l", meCFDIType,
							"[CFDIG]* C=copy,F=full,D=diff,I=incr");
				break;
			case 'e':
				meState = new String(currentString);
				if (!meState.matches("0|1|3"))
					cliFailure.invalidArgumentForParameter("e", "state",
							" <0|1|3>  ('0' - only successful, '1' - success or with warnings, '3' - partially restoreable)");
				break;
			// -s and -G fill the same saveset field and differ only in the group flag ("0" or
			// "1"); the later option wins.
			case 's':
				meSaveset = new String(currentString);
				meGrpFlag = "0";
				break;
			case 'G':
				meSaveset = new String(currentString);
				meGrpFlag = "1";
				break;
			case 'n':
				meSavesetCnt = new String(currentString);
				break;
			case 'D':
				meTargetDrive = new String(currentString);
				break;
			case 'M':
				meTargetPool = new String(currentString);
				break;
			case 'S':
				meIName = new String(currentString);
				break;
			case 'B':
				meDateStart = new String(currentString);
				break;
			case 'E':
				meDateEnd = new String(currentString);
				break;
			case 'T':
				accelerationTime = new String(currentString);
				break;
			case 'x':
				meSchedule = new String(currentString);
				break;
			case 'N':
				meName = currentString;
				break;
			case 'X':
				meExec = currentString;
				break;
			case 'o':
				meEol = currentString;
				break;
			case 'r':
				meDeleteFlag = new String(currentString);
				if (!meDeleteFlag.matches("0|1"))
					cliFailure.invalidArgumentForParameter("r", "deleteFlag",
							" <0|1> ('0' - no delete, '1' - delete after successful migration)");
				break;
			case '@':
				meFollowUp = currentString;
				// The follow-up is also set on the event right away, not only through
				// applyChangesToMigrationEvent.
				migrationEvent.setFollowUp(meFollowUp);
				break;
			case 'K':
				meSuppress = new String(currentString);
				break;
			case 'F':
				meMigratedFlag = currentString;
				break;
			case 'R':
				meMigrationTask = new String(currentString);
				break;
			case '?':
				cliFailure.invalidParameter((char) parser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			// Code 1 marks a non-option argument, which is reported against lastParameter.
			case 1:
				cliFailure.nonOptionArgumentFound(lastParameter,
					currentString);
				cliFailure.checkErrorStatus();
				break;
			default:
				break;
			}
			lastParameter = (char) c;
		}
	}


	// ---------------------------------------------------	

	public void createMigration() throws Exception {
		
		// Builds a one-off schedule, a term and the event, then inserts all three in one
		// transaction. The start is -T or the current time, rounded down to the minute, and the
		// end is two hours after the start.
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = new Date();

		// bring accelerationTime from format YYYY-MM-DD hh:mm[:ss] to 
		// format DD.MM.YYYY hh:mm[:ss]
		if( accelerationTime != null &&
			accelerationTime.charAt( 4 ) == '-'  &&
			accelerationTime.charAt( 7 ) == '-'  &&
			accelerationTime.charAt( 13 ) == ':'   ) {

			StringBuffer sb;
			sb = new StringBuffer();
			sb.append( accelerationTime.toCharArray(), 8, 2 );
			sb.append( '.' );
			sb.append( accelerationTime.toCharArray(), 5, 2 );
			sb.append( '.' );
			sb.append( accelerationTime.toCharArray(), 0, 4 );
			sb.append( " " );
			sb.append( accelerationTime.toCharArray(), 11, 2 );
			sb.append( ':' );
			sb.append( accelerationTime.toCharArray(), 14, 2 );
			if( accelerationTime.length() > 16 )
				{ sb.append( ':' );
				  sb.append( accelerationTime.toCharArray(), 17, 2 ); }

			accelerationTime = sb.toString();
		}
		
		// determine start time
		start = (GregorianCalendar) Calendar.getInstance();
		
		if( accelerationTime == null ) {
			// immediate start
			d.setTime( System.currentTimeMillis() );
			start.setTime( d );
		} else {
			d = DateUtils.varStrToDateTime( accelerationTime );
			start.setTime( d );
		}
		
		// drop the seconds
		start.set( Calendar.SECOND, 0 );
		
		Integer min = new Integer( start.get( Calendar.MINUTE ) );
		Integer hou = new Integer( start.get( Calendar.HOUR_OF_DAY ) );
		Integer day = new Integer( start.get( Calendar.DAY_OF_MONTH ) );
		// Calendar.MONTH is zero-based, hence the +1.
		Integer mon = new Integer( start.get( Calendar.MONTH ) + 1 );
		Integer yea = new Integer( start.get( Calendar.YEAR ) );
		
		String converted = null;
		converted = fd.toTermsDate(
						TimeUtils.convertDate( min, hou, day, mon, yea ) );
		
		// An empty conversion result is reported as an invalid argument.
		if (converted.equals(""))
			cliFailure.invalidArgumentForParameter("", accelerationTime,
					"YYYY.MM.DD HH:MM");
		
		Term term = new Term();
		
		// schedule
		Schedule schedule = new Schedule();
		
		String sStartTime = "";
		
		// convert starttime
		sStartTime = TimeUtils.convertTime( min, hou );
		
		d = DateUtils.timeStampStrToDate(converted);
		
		String sStartDate = DateUtils.dateToTableFormat( d );

		// Both schedule flags are cleared and exec is set to "1". Its start date and time come
		// from the start computed above.
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		
		// The schedule name is the localized prefix plus the event id, and the event and the term
		// both refer to it.
		immediateScheduleName += getMeId();

		schedule.setExec( "1" );
		schedule.setName( immediateScheduleName );
		schedule.setStartDate( sStartDate );
		schedule.setStartTime( sStartTime );

		migrationEvent.setSchedule( immediateScheduleName );

		term.setId( this.getMeId() );
		term.setNextExec( converted );
		
		String defaultDuration = "02";

		// Calendar.add carries into the larger fields. Example: a 23:30 start on 31 Dec ends at
		// 01:30 on 1 Jan.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));

		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon,
				yea));
		term.setNextEnd( converted );
		
		term.setSchedule( immediateScheduleName );
		term.setType( "C" );

		schedule.setEndDate("NULL");

		Vector<Markable> v = new Vector<Markable>();

        schedule.setInsert(true);
        term.setInsert(true);
		migrationEvent.setInsert(true);
		
		cliFailure.checkErrorStatus();
		
		// Term, schedule and event go into one transaction in this order, and a false result is
		// recorded as an error.
		v.add(term);
		v.add(schedule);

		v.add(migrationEvent);

		if (!cliDataAccess.executeTransaction( v ))
		{
			cliFailure.addError("Execution failed");
		}
		cliFailure.checkErrorStatus();
		
		sesamLogger.info("Event " + immediateScheduleName + " for migration " + migrationEvent.getObject()
				+ " spooled for execution between " + sStartDate + " and " + converted);
	}
	

	/**
	 * A term is computed only when checkDBReference found a schedule for -x. Create inserts the
	 * term and the event. Modify updates the event, and updates the term only when a schedule was
	 * given.
	 */
	private void storeData() throws Exception {

		Term term = new Term();

		if (schedule != null)
		{
			term = CliScheduleCalculator.doCalculate(schedule,term, null);
			term.setId(getMeId());

			// The id is not changed on modify, so the original id equals the current one.
			if (action == 1)
				term.setOriginalId(getMeId());

			term.setType("C");

			term.setSchedule(meSchedule);
		}

		cliFailure.checkErrorStatus();
		Vector<Markable> v = new Vector<Markable>();

		if (action == 0)
		{
			migrationEvent.setInsert(true);
			cliFailure.checkErrorStatus();

			// term is never null here, because it starts as a new Term; for action 0
			// checkParameter has already required a schedule.
			term.setInsert(true);
			if (term != null) {
				v.add(term);
			}
			
			migrationEvent.setInsert(true);

			v.add(migrationEvent);
		} else if(action == 1)
		{
			migrationEvent.setUpdate(true);
			migrationEvent.setOriginalId(getMeId());
			cliFailure.checkErrorStatus();

			v.add(migrationEvent);

			if (term != null && schedule != null) {
				term.setUpdate(true);
				v.add(term);
			}
		}

		if (!cliDataAccess.executeTransaction(v))
		{
			cliFailure.addError("SQLTransaction failed");
		}
		cliFailure.checkErrorStatus();

	}

	/**
	 * Builds a fresh event from the task's interface, saveset, count, drive and pool, with
	 * priority 0 and group flag 0, then starts it. An existing meId is reused; otherwise one is
	 * allocated.
	 */
	public void startMigration(MigrationTask mt) throws Exception {

		meMigrationTask = mt.getName();
		migrationEvent = new MigrationEvent();
		migrationEvent.setId(getMeId());
		migrationEvent.setPriority("0");
		migrationEvent.setGrpflag("0");
		migrationEvent.setIName(mt.getIName());
		migrationEvent.setObject(mt.getName());
		migrationEvent.setSaveset(mt.getSaveset());
		migrationEvent.setSavesetCnt(mt.getSavesetCnt());
		migrationEvent.setTargetDrive(mt.getTargetDrive());
		migrationEvent.setTargetPool(mt.getTargetPool());

		createMigration();

	}

	/**
	 * Allocates a term id on first use and keeps it for every later call.
	 */
	public String getMeId() throws SQLException {

		if (meId == null)
		{
			// Get new Id
			meId = getNewTermsId(); 
		}

		return meId;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	/**
	 * Always allocates a new id, replacing any id already set on mEvent, then starts it at once.
	 */
	protected void startMigrationEvent(MigrationEvent mEvent) throws Exception
	{
		this.action = 5;
		this.migrationEvent = mEvent;;
		this.meId = getNewTermsId();

		migrationEvent.setId(meId);
		createMigration();
	}
	
	/**
	 * Option parsing is handed to CliMigrationTask, which builds the task. Its follow-up, submit
	 * and delete flags and the task's dates and saveset are copied onto the event. A new id is
	 * published to cliMain. accelerationTime is only set by decodeArgs, which this path does not
	 * call, so on a new instance the migration starts now.
	 */
	public void runMigration(int opt, Getopt parser, CliMain cliMain ) throws Exception
	{
		setDefaultValues();
		
		CliMigrationTask cliMT = new CliMigrationTask(null, cliFailure);
		migrationTask = cliMT.createMigrationTaskWithParameter(opt, parser, cliMain );
		meMigrationTask = migrationTask.getTask();
		this.migrationEvent.setFollowUp(cliMT.getMeFollowUp());
		this.migrationEvent.setSubmitFlag(cliMT.getMeSubmitFlag());
		this.migrationEvent.setObject(migrationTask.getName());

		this.migrationEvent.setDateStart(migrationTask.getDateStart());
		this.migrationEvent.setDateEnd(migrationTask.getDateEnd());
		this.migrationEvent.setSaveset(migrationTask.getSaveset());
		this.migrationEvent.setGrpflag(migrationTask.getGrpflag());
		this.migrationEvent.setDeleteFlag(cliMT.getMeDeleteFlag());

		meId = getNewTermsId();
		migrationEvent.setId(meId);
		cliMain.setObjectName(meId);
		createMigration();
		
	}

    /**
     * String codes for the -e backup state filter, as listed in the option's help text.
     */
    public interface State {

        String ONLY_SUCCESSFUL = "0";
        String SUCCESSFUL_OR_WITH_WARNINGS = "1";
        String PARTIALLY_RESTOREABLE = "3";
    }

    /**
     * Meanings of the -a flag values: calendar days or sesam days.
     */
    private interface AbsolutFlag {
        String CALENDAR_DAYS = "0";
        String SESAM_DAYS = "1";
    }

}
