/*
 * Parses command-line options into static fields, checks them, and then stores a one-off backup as
 * three records: a schedule, a task event and a term. main runs decodeArgs, checkParameter and
 * createBackup in that order, and each step reads the static fields the earlier steps filled.
 * Every fatal check goes through backupFailed, which logs the error and exits the process with
 * status 1. One ID, the highest stored term ID plus one, is shared by the schedule name, the task
 * event and the term.
 */
package de.dorrora.sesam.gui.server.cmd;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BackupStarter {
	
	private static SesamLogger sesamLogger = SesamLogger.getInstance();
	
	private static MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
	private static TaskGroupsHandler taskGroupHandler = new TaskGroupsHandler();
	private static TasksHandler tasksHandler = new TasksHandler();
	private static TermsHandler tHandler = new TermsHandler();
	private static SchedulesHandler sHandler = new SchedulesHandler();
	
	/**
	 * Shared records that createBackup fills step by step and then passes to the schedule and
	 * task-event handlers.
	 */
	private static Schedule schedule = new Schedule();
	private static TaskEvent taskEvent = new TaskEvent();
	
	private static Getopt argParser = null;
	
	private static String task = new String("");
	private static String taskGroup = new String("");
	/**
	 * Defaults to "C", which matches the COPY default shown in the help text.
	 */
	private static String fdiTyp = new String("C");
	private static String onOffline = new String("");
	private static String mediaPool = new String("");
	private static String hardDrive = new String("");
	private static String interFace = new String("0");
	private static String verbose = new String("");
	private static String accelerationTime = new String("");
	
	private static String defaultDuration = null;
	
	private static final String PRIO = "0";
	
	/**
	 * Holds only the localized prefix here; createBackup appends the new ID to it.
	 */
	private static String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
	
	/*
	 * print the help part of the class
	 */
	static void printUsage() {
		// Prints the help text and exits with status 1, so no code after a call to it runs.
		System.out.println( "--- Client part of BackupStarter ---");
		System.out.println( "");
		System.out.println( "Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
		System.out.println( "");
		printClasspath();
	    printOptions();
	    printUsageSample();
		System.exit(1);
	}
	
	static void printClasspath() {
		System.out.println ( " where <classpath> is");
		System.out.println ( "  <installation path name>/sm_gui.jar;");
		System.out.println ( "");
	}
	
	static void printOptions() {
		System.out.println ( " where [options] include");
		System.out.println ( "   -j     task name ");
		System.out.println ( "   -G     task group");
		System.out.println ( "   -l     backup type (COPY, FULL, DIFF, INC). Default: COPY");
		System.out.println ( "   -a     hot/cold mode");
		System.out.println ( "   -m     mediapool");
		System.out.println ( "   -d     drive (opt)");
		System.out.println ( "   -S     backup interface");
		System.out.println ( "   -T     start time");
		System.out.println ( "   -h     print this help message");
		System.out.println ( "   -v     verbose level");
		sesamLogger.showLevelHelp();
	}
	
	private static void printUsageSample() {
		System.out.println( " Usage sample:");
		System.out.println();
		System.out.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_gui.jar; de.dorrora.sesam.gui.server.cmd.BackupStarter");
		System.out.println(" -j TEST_BACKUP -l FULL -m DISK -S sesamsrv -T \"2008-10-15 17:23:12\"");
	}
	
	/**
	 * The order matters: decodeArgs fills the fields, checkParameter rejects bad combinations, and
	 * createBackup reads the checked values.
	 */
	public static void main(String[] args) throws SQLException {
		decodeArgs(args);
		checkParameter();
		createBackup();
		sesamLogger.info("Backup started successfully");
	}
	
	/*
	 * checkParameter:
	 * check all set parameter
	 */
	private static void checkParameter() {
		// Exactly one of -j or -G must be given; having both or neither ends the run.
		if (taskGroup.equals("") && task.equals(""))
			backupFailed("Found no task or taskgroup");
	
		if (!taskGroup.equals("") && !task.equals(""))
			backupFailed("Found task and taskgroup");
			
		// A missing start time is only logged; createBackup then uses the current time.
		if (accelerationTime.equals(""))
			sesamLogger.info("No startTime given, start backup immediately");
			
		// decodeArgs keeps only the first letter, uppercased, so "full" becomes "F" and passes,
		// while "xyz" becomes "X" and fails.
		if (!fdiTyp.matches("[CFDI]")){
			backupFailed("fdiTyp not match");
			System.exit (1);
		}
	}
	
	private static void decodeArgs(String[] args) {
		// In the option string, a letter followed by a colon takes an argument. Getopt returns '?'
		// for an unknown option, and that case falls into the help branch.
		argParser = new Getopt ( "Backup Starter", args, "hH?j:G:l:a:m:d:S:T:v:" );
		StringBuffer parserTmp = new StringBuffer();
		int opt;
        String currentString = null;
        
		while ( ( opt = argParser.getopt() ) != -1 ) {
            // This is null for options without an argument, but only the cases that take an
            // argument read it.
            currentString = argParser.getOptarg();
            switch ( opt ) {
            case 'j':
            	task = currentString;
            	parserTmp.append("task: "+task+"  ");
            	break;
            case 'G':
            	taskGroup = currentString;
            	parserTmp.append("taskGroup: "+taskGroup+"  ");
            	break;
            case 'l':
            	// For example, "diff" becomes "D" and "Inc" becomes "I".
            	fdiTyp = currentString.substring (0,1).toUpperCase();
            	parserTmp.append("fdiTyp: "+fdiTyp+"  ");
            	break;
            case 'a':
            	onOffline = currentString;
            	parserTmp.append("onOffline: "+onOffline+"  ");
            	break;
            case 'm':
            	mediaPool = currentString;
            	parserTmp.append("mediaPool: "+mediaPool+"  ");
            	break;
            case 'd':
            	hardDrive = currentString;
            	parserTmp.append("hardDrive: "+hardDrive+"  ");
            	break;
            case 'S':
            	interFace = currentString;
            	parserTmp.append("interFace: "+interFace+"  ");
            	break;
            case 'T':
                accelerationTime = currentString;
            	parserTmp.append("accelerationTime: "+accelerationTime+"  ");
                break;
            case 'v':
            case 'V':
            	verbose = currentString;
            	// An unknown verbose level stops the run before any other option is read.
            	if(!sesamLogger.setLevel(verbose))
					backupFailed("invalid verbose Parameter");
            	parserTmp.append("verbose: "+verbose+"  ");
            	break;
            case '?':
            case 'h':
            case 'H':
            	printUsage();
            	System.exit (1);
            	break;
            }
		}
		// One log line lists every option that was given, in the order it was parsed.
		String result = ("ParameterBackup started with parameter: "+parserTmp.toString());
		sesamLogger.info(result);
	}
	
	private static void backupFailed (String message) {
		// Callers rely on System.exit, so the code after a backupFailed call runs only when the
		// check passed.
		String error = ("Error: "+message+" -> Backup failed");
		sesamLogger.fatal(error);
		System.exit(1);
	}
    public static void createBackup () throws SQLException {
    	FormatedDate fd = new FormatedDate();
    	GregorianCalendar start = new GregorianCalendar();
    	Date d = null;
    	
    	// Reorders "yyyy-MM-dd HH:mm[:ss]" into "dd.MM.yyyy HH:mm[:ss]" before parsing. For
    	// example, "2008-10-15 17:23:12" becomes "15.10.2008 17:23:12". A string that fails these
    	// position checks goes to the parser unchanged.
    	if(!accelerationTime.equals("") &&
    			accelerationTime.length() >= 16 &&
    			accelerationTime.charAt(4)=='-' &&
				accelerationTime.charAt(7)=='-' &&
				accelerationTime.charAt(13)==':') 
    			{
					StringBuffer sb = new StringBuffer();
					sb.append(accelerationTime.toCharArray(),8,2);
					sb.append('.');
					sb.append(accelerationTime.toCharArray(),5,2);
					sb.append('.');
					sb.append(accelerationTime.toCharArray(),0,4);
					sb.append (" ");
					sb.append(accelerationTime.toCharArray(),11,2);
					sb.append(':');
					sb.append(accelerationTime.toCharArray(),14,2);
					
					if(accelerationTime.length()>16){
						sb.append(':');
						sb.append(accelerationTime.toCharArray(),17,2);
					}
					accelerationTime = sb.toString();
				}
		try {
			
			// An unparseable start time ends the run with an error. A missing start time
			// schedules the backup for now.
			start = (GregorianCalendar) Calendar.getInstance();
			
			if(accelerationTime.equals("")) {
				d = new Date();
				start.setTime(d);
			}
			else {
				d = DateUtils.varStrToDateTime(accelerationTime);
				start.setTime(d);
			}
		} catch (Exception e)
		{
			// An unparseable start time ends the run here with the parser's exception text.
			backupFailed("accelerationTime (wrong format): "+e.toString());
		};
		
		// Seconds are cleared so the start falls on a whole minute. MONTH is zero-based, so 1 is
		// added: October gives 9 + 1 = 10.
		start.set(Calendar.SECOND, 0);
		
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH)+1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		
		String converted = null;
		
		// This formatted date becomes the term's next execution time; an empty result ends the
		// run.
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		
		if (converted.equals(""))
			backupFailed("accelerationTime (wrong format)");
			
		Term term = new Term();
		
		// The new ID follows the highest term ID, so a stored maximum of 41 gives 42.
		int id = getMaxID() + 1;
		String sId = new Integer(id).toString();
		String sStartTime = "";
		sStartTime = TimeUtils.convertTime(min, hou);
		
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		
		String key = "default_duration";
		String userName = "sesam";
		
		DefaultsHandler dHandler = new DefaultsHandler();
		Default defaultTmp = new Default();
		// The default duration is read for key "default_duration" and user "sesam". On
		// SQLException the error is logged and the new empty Default stays in place, so the null
		// fallback below is not taken.
		try {
			defaultTmp = (Default) dHandler.getDefaultsValue(key, userName).getData();
		} catch (SQLException e1) {
			sesamLogger.fatal(e1.toString());
		}
		if (defaultTmp == null)
			defaultDuration = "02:00";
		else 
			defaultDuration = defaultTmp.getValue();
		
		// The schedule name is the localized prefix followed by the ID, for example the prefix
		// plus "42".
		immediateScheduleName = immediateScheduleName + sId;
		
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		
		String sDrive = hardDrive;
	
		// Only a value of exactly one space skips the drive. The empty default from a missing -d
		// is still passed to setDriveNum.
		if (!sDrive.equals(" "))
			taskEvent.setDriveNum(sDrive);
	
		// "-a hot" appends H and "-a cold" appends C, so FULL with hot gives "FH". Any other -a
		// value leaves the letter alone.
		if (!fdiTyp.equals("")) {
			if  (onOffline != "") {
				String onoff = onOffline;
				
				if (onoff.equals("hot")) 
					fdiTyp += "H";
				
				else if (onoff.equals("cold"))
					fdiTyp += "C";
			}
			taskEvent.setFdiType(fdiTyp);
		}
		// A single task is stored with group flag "0". A lookup SQLException is only logged, and
		// the run goes on.
		if (!task.equals("")) {
			try {
				if (tasksHandler.getTask(task) == null)
					backupFailed("task not found in DB");
			} catch (SQLException e) {
				sesamLogger.warn("SQL Exception: "+e.getMessage());
			}
			taskEvent.setObject(task);
			taskEvent.setGrpFlag("0");
		}
		else {
			try {
				// The task-group path sets group flag "1" and stores the group name as the event
				// object.
				if(taskGroupHandler.getTaskGroups(taskGroup) == null)
					backupFailed("taskGroup not found in DB");
			} catch (SQLException e) {
				sesamLogger.warn("SQL Exception: "+e.getMessage());
			}
			taskEvent.setGrpFlag("1");
			taskEvent.setObject(taskGroup);
		}
		taskEvent.setId(sId);
		
		MediaPool mp = null;
		try {
			mp = mediaPoolsHandler.getMediaPool(mediaPool);
		} catch (SQLException e) {
			sesamLogger.warn("SQL Exception: "+e.getMessage());
		}
		// A missing media pool ends the run. The message joins task and taskGroup, and only one of
		// them is non-empty after checkParameter.
		if (mp == null)
			backupFailed("mediapool parameter not exist for "+task+taskGroup);
			
		taskEvent.setMediaPool(mediaPool);
		
		// The owner is the operating-system account that runs this JVM.
		taskEvent.setOwner(System.getProperty("user.name"));
		taskEvent.setPriority(PRIO);
		taskEvent.setSchedule(immediateScheduleName);
		
		// Without -S this keeps the default "0".
		if (interFace != "")
			taskEvent.setIName(interFace);
		
		term.setId(sId);
		term.setNextExec(converted);
		
		// The end time is two hours after the start. Calendar.add rolls the day over, so 23:30 on
		// the 15th ends at 01:30 on the 16th.
		defaultDuration = "02";
		
		start.add(Calendar.HOUR_OF_DAY,Integer.parseInt(defaultDuration));
		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH)+1);
		yea = new Integer(start.get(Calendar.YEAR));	
		
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		
		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		// The term links the ID, the start and end times and the schedule name, with type "B".
		term.setType("B");
		schedule.setEndDate("NULL");

		// Records are stored in the order schedule, task event, term. Failures for the first two
		// are only logged; a failure storing the term ends the run.
		Boolean success = null;
		try {
			success = new Boolean(sHandler.storeSchedule(schedule).getFlag());
		} catch (SQLException e) {
			sesamLogger.warn("SQL Exception: "+e.getMessage());
		}
		

		// The insert flag is set before storing so that the handler adds a new task-event row.
		taskEvent.setInsert(true);
		
		sesamLogger.info("Backup Event "+success.toString());
		
		try {
			success = new Boolean(new TaskEventsHandler().storeTaskEvent(taskEvent).getFlag());
		} catch (SQLException e) {
			sesamLogger.warn("SQL Exception: "+e.getMessage());
		}
	
		term.setInsert(true);
		
		try {
			success = new Boolean(tHandler.storeTerm(term).getFlag());
		} catch (SQLException e) {
			backupFailed("SQL Exception: "+e.getMessage());
		}
	
		// The logged window runs from the table-format start date to the end time computed above.
		sesamLogger.info("Backup Event "+immediateScheduleName+" for task "+taskEvent.getObject()+" spooled for execution between "+sStartDate+" and "+converted);
    }

	/**
	 * Reads the highest term ID through the terms handler and unboxes it for the caller, which
	 * adds one.
	 */
	private static int getMaxID() throws SQLException {
		Integer integer = (Integer) (tHandler.getMaxIdFromTerms().getData());
		int maxId = (integer).intValue();
		return maxId;
	    }
}
