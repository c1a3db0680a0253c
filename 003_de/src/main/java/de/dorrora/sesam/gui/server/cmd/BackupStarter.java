/*
 * Schedules a one-off backup from the command line. Options are parsed into static fields, then
 * checked, and then used to build a Schedule, a TaskEvent and a Term, each stored through its
 * database handler. main runs decodeArgs, checkParameter and createBackup in that order, and all
 * of them share the static fields. Failed checks go through backupFailed, which logs a fatal error
 * and exits with status 1. The new term id is one more than the largest existing term id, and the
 * same id is set on the task event and appended to the schedule name, which links the three
 * records.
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
	 * createBackup fills these single shared instances in place before they are stored.
	 */
	private static Schedule schedule = new Schedule();
	private static TaskEvent taskEvent = new TaskEvent();

	private static Getopt argParser = null;

	private static String task = new String("");
	private static String taskGroup = new String("");
	/**
	 * Backup type letter, "C" unless -l is given; createBackup may append "H" or "C" for online or
	 * offline mode.
	 */
	private static String fdiTyp = new String("C");
	private static String onOffline = new String("");
	private static String mediaPool = new String("");
	private static String hardDrive = new String("");
	/**
	 * Backup interface, "0" when -S is not given.
	 */
	private static String interFace = new String("0");
	private static String verbose = new String("");
	private static String accelerationTime = new String("");
	private static String defaultDuration = null;
	private static final String PRIO = "0";
	/**
	 * Localized base name; createBackup appends the new term id to it, so with id 42 the name
	 * becomes the base text followed by "42".
	 */
	private static String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");

	/**
	 * Prints the help text and then ends the process with status 1.
	 */
	static void printUsage() {
        System.out.println("--- Client part of BackupStarter ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
        System.out.println("");
        printClasspath();
        printOptions();
        printUsageSample();
        System.exit(1);
    }

	static void printClasspath() {
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_rmigui.jar;");
        System.out.println("");
    }

	static void printOptions() {
        System.out.println(" where [options] include");
        System.out.println("   -j     task name ");
        System.out.println("   -G     task group");
		System.out.println("   -l     backup type (COPY, FULL, DIFF, INC). Default: COPY");
		System.out.println("   -a     online/offline mode");
		System.out.println("   -m     mediapool");
		System.out.println("   -d     drive (opt)");
		System.out.println("   -S     backup interface");
		System.out.println("   -T     start time");
		System.out.println("   -h     print this help message");
		System.out.println("   -v     verbose level");
        sesamLogger.showlevelhelp();
    };
	
    private static void printUsageSample() {
        System.out.println(" Usage sample:");
        System.out.println();
        System.out.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_rmigui.jar; de.dorrora.sesam.gui.server.cmd.BackupStarter"); 
        System.out.println(" -j TEST_BACKUP -l FULL -m DISK -S sesamsrv -T \"2008-10-15 17:23:12\"");
    };

	/**
	 * The order matters: each step reads the static fields set by the one before it.
	 */
	public static void main(String[] args) {
		decodeArgs(args);
		checkParameter();
        createBackup();
        sesamLogger.info("Backup started successfully");
	}

	/**
	 * 
	 * @logCondition: all input parameter for createBackup are correct
	 */
	private static void checkParameter() {
		// task oder taskgroup nicht gleichzeitig!
		if (taskGroup.equals("") && task.equals("")) {
			// Exactly one of -j and -G must be given; backupFailed exits, so each check stops the
			// run on its own.
			backupFailed("Found no task or taskgroup");
		}
		if (!(taskGroup.equals("")) && !(task.equals(""))) {
			backupFailed("Found task and taskgroup");
		}
		// An empty start time is only logged here; createBackup treats it as the current time.
		if (accelerationTime.equals("")) 
			sesamLogger.info("No startTime given, start backup immediately");
		if (!fdiTyp.matches("[CFDI]")) {
			backupFailed("fdiTyp not match");
			System.exit(1);
		}				
	}

	private static void decodeArgs(String[] args) {
		// Letters followed by ':' take an argument; h, H and ? take none.
		argParser = new Getopt("Backup Starter", args, "hH?j:G:l:a:m:d:S:T:v:");
		StringBuffer parserTmp = new StringBuffer();
        int getopt;
        // getopt returns -1 when no options remain; getOptarg is read only by the cases whose
        // option takes an argument.
        while ((getopt = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
            switch (getopt) {
            	case 'h': case 'H': case '?':
            		printUsage();
                    System.exit(1);
                    break;
                case 'j':
                	task = currentString;
    				parserTmp.append("task: " + task + "  ");
                	break;
                case 'G':
                	taskGroup= currentString;
    				parserTmp.append("taskGroup: " + taskGroup + "  ");
                    break;
                case 'l':
                	// Keeps only the first letter, upper-cased, so "-l incremental" gives "I".
                	fdiTyp = currentString.substring(0, 1).toUpperCase();
    				parserTmp.append("fdiTyp: " + fdiTyp + "  ");
                    break;
                case 'a':
                	onOffline = currentString;
    				parserTmp.append("onOffline: " + onOffline + "  ");
                    break;
                case 'm':
                	mediaPool = currentString;
    				parserTmp.append("mediaPool: " + mediaPool + "  ");
                    break;
                case 'd':
                	hardDrive = currentString;
    				parserTmp.append("hardDrive: " + hardDrive + "  ");
                    break;
                case 'S':
                    interFace = currentString;
    				parserTmp.append("interFace: " + interFace + "  ");
                    break;
                case 'T':
                    accelerationTime = currentString;
    				parserTmp.append("accelerationTime: " + accelerationTime + "  ");
                	break;
                case 'v': case 'V':
					verbose = currentString;
            		// The log level is set while parsing, so an unknown level aborts the run at
            		// once and later messages follow the new level.
            		if (!sesamLogger.setLevel(verbose))
            			backupFailed("invalid verbose Parameter");
    				parserTmp.append("verbose: " + verbose + "  ");
					break;
                default:
                    break;
            }
        }
        // All parsed options go out as one log line, such as "task: X  fdiTyp: F  ".
        String result = new StringBuffer().append("ParameterBackup started with parameter: ").append(parserTmp.toString()).toString();
		sesamLogger.info(result);
	}


	/**
	 * Logs "Error: <str> -> Backup failed" as fatal and exits with status 1; callers rely on it
	 * never returning.
	 */
	private static void backupFailed(String str) {
		String error = new StringBuffer().append("Error: ").append(str).append(" -> Backup failed").toString();
        sesamLogger.fatal(error);
        System.exit(1);
	}

	/**
	 * Turns the parsed options into a schedule, a task event and a term that share one new id,
	 * then stores all three. The term runs from the start time to the start time plus a duration
	 * in hours.
	 */
	public static void createBackup() {

		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();

		// convert "yyyy-MM-dd HH:mm[:ss]" into "dd.MM.yyyy HH:mm[:ss]"
		if (!accelerationTime.equals("")){
			// Checks for the separators of "yyyy-MM-dd HH:mm" and reorders the parts, so
			// "2008-10-15 17:23:12" becomes "15.10.2008 17:23:12". Strings without these
			// separators go to DateUtils.varStrToDateTime unchanged.
			if ((accelerationTime.charAt(4) == '-') && (accelerationTime.charAt(7) == '-') && (accelerationTime.charAt(13) == ':')){
				StringBuffer sb = new StringBuffer();
				sb.append(accelerationTime.toCharArray(),8,2);
				sb.append('.');
				sb.append(accelerationTime.toCharArray(),5,2);
				sb.append('.');
				sb.append(accelerationTime.toCharArray(),0,4);
				sb.append(" ");
				sb.append(accelerationTime.toCharArray(),11,2);
				sb.append(':');
				sb.append(accelerationTime.toCharArray(),14,2);
				// Seconds are copied only when the input is longer than the 16 characters of
				// "yyyy-MM-dd HH:mm".
				if(accelerationTime.length() > 16){
				sb.append(':');
				sb.append(accelerationTime.toCharArray(),17,2);
				}
				accelerationTime = sb.toString();
			}
		}
		
		Date d = null;
		// If parsing throws, the run ends with an error. An empty start time means "now".
		try {
			start = (GregorianCalendar) Calendar.getInstance();
			if(accelerationTime.equals("")){	
				d = new Date();
				start.setTime(d);
			}
			else {
				d = DateUtils.varStrToDateTime(accelerationTime);
				start.setTime(d);
			}
		} 
		catch (Exception e) {
			backupFailed(new StringBuffer().append("accelerationTime (wrong format): ").append(e.toString()).toString());
		}
		// Seconds are dropped. Calendar.MONTH counts from zero, hence the +1 before the fields go
		// to TimeUtils.convertDate.
		start.set(Calendar.SECOND, 0);
		// FormatedDate-Format = Strings with 2 digits!
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		// An empty result from toTermsDate counts as a bad start time.
		if (converted.equals("")) {
			backupFailed("accelerationTime (wrong format)");
		}		

		Term term = new Term();
		// With a current maximum of 41, the new id is 42, used for the term, the task event and
		// the schedule name.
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
		// An SQL error is only logged and leaves defaultTmp as the empty Default created above;
		// only a null result falls back to "02:00".
		try {
			defaultTmp = dHandler.getDefaultsValue(key, userName);
		} catch (SQLException e1) {
			sesamLogger.fatal(e1.toString());
		}
		if (defaultTmp == null) {
			defaultDuration = "02:00";
		}
		else {
			defaultDuration = defaultTmp.getValue();
		}
		immediateScheduleName = new StringBuffer().append(immediateScheduleName).append(sId).toString();
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		String sDrive = hardDrive;

		// The drive is set unless the argument is exactly one space, so the default empty string
		// is also set.
		if(!sDrive.equals(" "))
			taskEvent.setDriveNum(sDrive);
		
		if(!fdiTyp.equals(""))
		{
			// "online" appends "H" and "offline" appends "C", so FULL online becomes "FH". Any
			// other value leaves the single letter.
			if(onOffline != "")
			{
				String onoff = onOffline;
				if(onoff.equals("online")){
					fdiTyp = new StringBuffer().append(fdiTyp).append("H").toString();
				}
				else if(onoff.equals("offline")){
					fdiTyp = new StringBuffer().append(fdiTyp).append("C").toString();
				}
			}			
			taskEvent.setFdiTyp(fdiTyp);
		}
		
		// A task name makes an event with group flag "0", otherwise the task group gets flag "1".
		// A missing entry aborts the run, but an SQL error only logs a warning and goes on.
		if(!task.equals(""))
		{
			try {
				if (tasksHandler.getTask(task) == null){
					backupFailed("task not found in DB");
				}
			} catch (SQLException e) {
				sesamLogger.warn(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
			}
			taskEvent.setObject(task);
			taskEvent.setGrpFlag("0");
		}
		else
		{
			try {
				if(taskGroupHandler.getTaskGroups(taskGroup) == null){
					backupFailed("taskGroup not found in DB");
				}
			} catch (SQLException e) {
				sesamLogger.warn(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
			}
			taskEvent.setGrpFlag("1");
			taskEvent.setObject(taskGroup);
		}		
		
		taskEvent.setId(sId);
		MediaPool mp = null;
		try {
			mp = mediaPoolsHandler.getMediaPool(mediaPool);
		} catch (SQLException e) {
			sesamLogger.warn(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
		}
		// The media pool must exist; an SQL error while looking it up also ends here, because mp
		// stays null.
		if (mp == null){
			backupFailed(new StringBuffer().append("mediapool parameter not exist for ").append(task).append(taskGroup).toString());
		}
		
		taskEvent.setMediaPool(mediaPool);
		// The owner is the operating system user running this tool.
		taskEvent.setOwner(System.getProperty("user.name"));
		taskEvent.setPriority(PRIO);
		taskEvent.setSchedule(immediateScheduleName);
		
		if(interFace != ""){
			taskEvent.setIName(interFace);		
		}
		term.setId(sId);
		// The term's next execution is the start time in terms format, computed above.
		term.setNextExec(converted);		
		defaultDuration = "02";
		// The end is the start plus defaultDuration whole hours. With "02", a start of 23:10 ends
		// at 01:10 the next day, because Calendar.add carries into day, month and year.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));
		// DB-Format = Strings with 2 digits!
		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));

		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		
		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		// The term is stored with type "B" and points to the schedule by name.
		term.setType("B");
		schedule.setEndDate("NULL");
		
		Boolean success = null;
		try {
			// Stores the schedule, then the task event, then the term. Only a failure storing the
			// term aborts the run; the other two only log a warning.
			success = sHandler.storeSchedule(schedule);
		} catch (SQLException e) {
			sesamLogger.warn(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
		}
		taskEvent.setInsert(true);
		sesamLogger.info(new StringBuffer().append("Backup Event ").append(success.toString()).toString());
		try {
			success = new TaskEventsHandler().storeTaskEvent(taskEvent);
		} catch (SQLException e) {
			sesamLogger.warn(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
		}
		term.setInsert(true);
		try {
			success = tHandler.storeTerm(term);
		} catch (SQLException e) {
			backupFailed(new StringBuffer().append("SQL Exception: ").append(e.getMessage()).toString());
		}
		// Reports the schedule name, the task or group, and the window from the start date to the
		// computed end.
		sesamLogger.info(new StringBuffer().append("Backup Event ").append(immediateScheduleName).append(" for task ").append(taskEvent.getObject()).append(" spooled for execution between ").append(sStartDate).append(" and ").append(converted).toString());
	}
	/**
	 * Returns the largest term id known to the terms handler; createBackup adds one to get the new
	 * id.
	 */
	private static int getMaxID(){

		int maxId = tHandler.getMaxIdFromTerms();
		
		return maxId;
	}
}
