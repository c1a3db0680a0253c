/*
 * Handles the command-line restore-event actions add, modify, delete, list, help and start,
 * selected by the numeric action passed to handleRestoreEvent. Add and modify parse options into
 * fields and into a RestoreEvent, validate them against the database through cliDataAccess, derive
 * a Term from the named schedule and write event and term in one transaction. Start, and the
 * runRestore and startRestoreEvent entry points, instead build a one-off schedule at a given or
 * current minute, a term ending two hours later and the event, and insert all three together in
 * createBackup. Errors are collected in cliFailure and checked at each checkErrorStatus call, so
 * the call order in each branch decides when processing stops.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ScheduleCalculator;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliRestoreEvent extends CliData
{
	private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Starts empty; dbcheck and storeData replace it with the stored schedule named by -x, while
     * the start path fills this fresh object in createBackup as a one-off schedule.
     */
    private Schedule schedule = new Schedule();
    /**
     * The event being built; options and defaults are written into it as they are read, and it is
     * the object inserted or updated.
     */
    RestoreEvent restoreEvent = new RestoreEvent();
    /**
     * Starts empty, so setDefaults run before a task is loaded reads the drive number of a blank
     * task; later replaced by the loaded or newly created task.
     */
    RestoreTask restoreTask = new RestoreTask();

    /**
     * Option values as parsed; null means the option was not given, which later checks use to skip
     * validation or keep defaults.
     */
    private String reRestoreTask  = null;
    private String reId   = null;
    private String reSchedule = null;
    private String rePriority = null;
    private String reOwner    = null;
    private String reDriveNum = null;
    private String reInterFace    = null;
    private String rtSaveSet;
    private String rtClient;
    private String rtClientId;
    private Object rtCnt;


    /**
     * Start time from -T; null means start at the current minute.
     */
    private String accelerationTime = null;

    private String defaultDuration = null;

    /**
     * Priority that setDefaults gives events created by the start action.
     */
    private final String PRIO = "0";

    /**
     * Localized prefix; createBackup appends reId to it to name the one-off schedule.
     */
    private String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
    /**
     * Scratch holder for the most recent option argument.
     */
    private String currentString = null;
    private int action; //0 = add, 1 = modify, 2 = delete, 3 = list, 4 = help, 5 = start

    /**
     * Plain password from -P, which decodeArgs only accepts for the start action; cryptPassword
     * encrypts it.
     */
    private String password = null; //Passwort



    /**
     * Both constructors register this handler under the object name RestoreEvent; this one takes
     * the caller's CliFailure, which is also handed to the nested CliRestoreTask on the AUTO and
     * runRestore paths.
     */
    public CliRestoreEvent(LocalDBConns localDBConns, CliFailure cliFailure)
    {
        // create CliData-derived class
        super(localDBConns, cliFailure, "RestoreEvent");
    }

    public CliRestoreEvent(LocalDBConns localDBConns)
    {
        // create CliData-derived class
        super(localDBConns, "RestoreEvent");
    }

    /**
     * The Getopt's current optarg is the object argument (event id for add, modify and delete;
     * restore task name or AUTO for start), and the remaining options are read later by
     * decodeArgs.
     */
    public void handleRestoreEvent
    (
        int action,
        Getopt argParser,
        CliMain cliMain
    )
    throws Exception
    {
        this.action = action;
        this.cliMain = cliMain;

	    switch(action)
	    {
	    	case 0: 					// add
	    		this.action = action;
    		    currentString = argParser.getOptarg();
                // AUTO in any letter case asks for a fresh id from the terms table instead of a
                // user-chosen one.
                if (currentString.toUpperCase().equals("AUTO"))
                {
                    reId = getNewTermsId();
                }
                else
                {
                    reId = new String(currentString);
                }
                cliMain.setObjectName(reId);
                restoreEvent.setId(reId);

                // Defaults go in before decodeArgs so that -p and -D given on the command line
                // override them; validation runs only after both.
                setDefaults();
        	    decodeArgs(argParser);
        	    parametercheck();
        		dbcheck();
        		// Gate between validation and writing: any missing parameter, duplicate id or
        		// unknown reference recorded above is checked here, before storeData touches the
        		// database.
        		cliFailure.checkErrorStatus();
        		storeData(action);
		    break;
    		case 1:					// modify
       		    currentString = argParser.getOptarg();
    		    reId = new String(currentString);
    		    restoreEvent.setId(reId);
                cliMain.setObjectName(reId);
    		    // Modify skips setDefaults and parametercheck, so only the options given change
    		    // the event and neither -R nor -x is required.
    		    decodeArgs(argParser);
        		dbcheck();
        		cliFailure.checkErrorStatus();
        		storeData(action);
		    break;
            case 2:                 //delete
                currentString = argParser.getOptarg();
                reId = new String(currentString);
                restoreEvent.setId(reId);
                // Deletion requires the event to exist; the event row and its term with the same
                // id are removed by two separate calls, not one transaction.
                if (cliDataAccess.getRestoreEvent(reId) == null)
                {
                    cliFailure.notExists(reId);
                }
                cliFailure.checkErrorStatus();
                cliDataAccess.deleteRestoreEvent(reId);
    	        cliDataAccess.removeTerm(reId);
    	        cliMain.setObjectName(reId);

    	    break;
            case 3: //list
                // The printed list comes from ListObject over restore_events; this array is only
                // used to detect the empty case.
                RestoreEvent[] list = cliDataAccess.getRestoreEvents();
                if (list == null || list.length == 0)
                {
                    System.out.println("No restoreEvents in DB");
                }
                else
                {
                    ListObject listObject = new ListObject(argParser, "restore_events", cliDataAccess);
                    listObject.printObjects();
                }
            break;

		    case 4:					// help
                // helpfile, inherited from CliData, chooses the shared help text over the built-in
                // usage lines.
                if (helpfile)
                {
        		    CliHelp.printHelp("restoreevent");
                }
                else
                {
                    printUsage();
                }
		    break;
		    case 5:					// start

                currentString = argParser.getOptarg();

                // 1.) RestoreTask = AUTO => erzeuge neuen RestoreTask
                reId = getNewTermsId();

		        // The start action always takes a fresh term id; the option argument names the
		        // restore task, not the event.
		        restoreEvent.setId(reId);
                reRestoreTask = currentString;
                restoreEvent.setObject(reRestoreTask);

                // With AUTO a new restore task is built from the same argument parser by
                // CliRestoreTask in its add mode, and its name and saveset are taken from the
                // result; decodeArgs is not called on this path.
                if (reRestoreTask.toUpperCase().equals("AUTO"))
                {
                    CliRestoreTask cliRestoreTask = new CliRestoreTask(localDBConns, cliFailure);
                    restoreTask = cliRestoreTask.handleRestoreTask(0, argParser, cliMain);
                    reRestoreTask = restoreTask.getRTask();
                    rtSaveSet = restoreTask.getSaveset();

                    //Message fr cliMain
                    cliMain.setObjectName(reId);

                    // The password check reads the saveset result of restoreTask, so it must run
                    // after restoreTask has been replaced by the created task.
                    cryptPassword();

                    // RestoreEvent Default Parameter setzen
                    setDefaults();

                    createBackup();
                }
                else
                {
    		        // An existing task must be found; the error is checked before setDefaults
    		        // reads the drive number from it.
    		        restoreTask = cliDataAccess.getRestoreTask(reRestoreTask);
        	    	if (restoreTask == null)
        	    	{
        		        cliFailure.notExists("restoretask", reRestoreTask);
        	        }

                    cliFailure.checkErrorStatus();

                    // RestoreEvent Default Parameter setzen
                    setDefaults();

                    // Parameter auswerten
                    decodeArgs(argParser);

        			// Runs after decodeArgs because the -P value is only known once options are
        			// parsed.
        			cryptPassword();

                    // Auf Plausibilitaet pruefen
        	        checkParameter();

        		    // Backup doch in Warteschlange stellen
        		    createBackup();
                }

    	    break;
	    }
    }


    /**
     * For add, a start time is discarded and both -R (restore task) and -x (schedule) must be
     * given; other actions pass unchecked.
     */
    private void parametercheck() throws CliException
    {
        // a start time is not used when adding an event
        if (accelerationTime != null && action == 0)
        {
            accelerationTime = null;
        }
        if (action == 0)
        {
            if (reRestoreTask == null)
            {
    	    	cliFailure.missingParameter(new CliParameter("R", "RestoreTask"));
    	    }
            if(reSchedule == null)
            {
                cliFailure.missingParameter(new CliParameter("x", "schedule"));
            }
        }
    }

    /**
     * Resolves the referenced schedule and restore task into the fields, checks that an added id
     * is new and a modified id exists, and checks optional drive and interface references; each
     * problem is recorded in cliFailure and checking continues, so one run can report several.
     */
    private void dbcheck() throws SQLException, CliException
    {
        if (reSchedule != null)
        {
            schedule = cliDataAccess.getSchedule(reSchedule);
    	    if (schedule == null)
    	    {
    		    cliFailure.notExists("schedule", reSchedule);
    	    }
        }
        if (reRestoreTask != null)
	    {
    	    restoreTask = cliDataAccess.getRestoreTask(reRestoreTask);
    	    if (restoreTask == null)
    	    {
    		    cliFailure.notExists("restoretask", reRestoreTask);
    	    }
    	}
        if (action == 0)
	    {
            if (cliDataAccess.getRestoreEvent(reId) != null)
            {
                cliFailure.notUnique("restoreevent", reId);
            }
	    }
        if (action == 1)
	    {
            if (cliDataAccess.getRestoreEvent(reId) == null)
            {
                cliFailure.notExists(reId);
            }
	    }
        // An empty drive number counts as not set and skips the lookup.
        if ((reDriveNum != null) && (!reDriveNum.equals("")) && (cliDataAccess.getHwDrive(reDriveNum) == null))
        {
            cliFailure.notExists("hw_drives.drive_num", reDriveNum);
        }
        if ((reInterFace != null) && (cliDataAccess.getInterfaces(reInterFace) == null))
        {
            cliFailure.notExists("interfaces.i_name", reInterFace);
        }
    }

    /**
     * Priority 1 for add and PRIO (0) for start; for any other action the priority is left as set.
     * The owner is the OS user running the CLI, and the drive number comes from the restore task.
     */
    private void setDefaults()
    {
        reDriveNum = restoreTask.getDriveNum(); // nicht restoreEvent

        restoreEvent.setSuppress("0");
        restoreEvent.setState("0,1");
        restoreEvent.setObject(reRestoreTask);
        restoreEvent.setOwner(System.getProperty("user.name"));
        if (action == 0)
        {
            restoreEvent.setPriority("1"); //Default
        }
        else if (action == 5)
        {
             restoreEvent.setPriority(PRIO);
        }
    }

    /**
     * Only logs when -T is absent; createBackup then uses the current time.
     */
    private void checkParameter() throws CliException
    {
        if (accelerationTime == null)
        {
            sesamLogger.info("No startTime given, start backup immediately");
        }
    }

    /**
     * Start accepts -P but not -x or -R; the other actions accept -x and -R but not -P. Each value
     * is stored in its field and, where the event has a matching column, also in restoreEvent.
     */
    private void decodeArgs
    (
        Getopt argParser
    )
    throws Exception
    {
        int c;


	    if(action == 5)
	    {
            argParser.setOptstring("p:S:T:D:P:");
        }
        else
        {
            argParser.setOptstring("p:S:x:T:D:R:");
        }

        while ((c = argParser.getopt()) != -1)
        {
            currentString = argParser.getOptarg();


            switch(c)
            {
			    case 'R':// restoreTask
                    reRestoreTask = new String(currentString);
                    restoreEvent.setObject(reRestoreTask);
			        break;
			    case 'p':// priority
                    rePriority = new String(currentString);
                    restoreEvent.setPriority(rePriority);
			        break;
                case 'S':// interface
                    reInterFace = new String(currentString);
                    restoreEvent.setIName(reInterFace);
                    break;
			    case 'D':// driveNum
                    reDriveNum = new String(currentString);
                    restoreEvent.setDriveNum(reDriveNum);
                    break;
                case 'P': //password
                    password = new String(currentString);
                    break;
			    case 'x':// Schedule
    	            reSchedule = new String(currentString);
				    restoreEvent.setSchedule(reSchedule);
				break;
			    case 'T': //start time
			        accelerationTime = new String(currentString);
    		    break;
                // Code 1 is a non-option argument; it is reported against getOptopt and checked
                // immediately rather than at the caller's gate.
                case 1: /* non option */
                    cliFailure.tooManyArgumentsForOneParameter((char)(argParser.getOptopt()));
			        cliFailure.checkErrorStatus();
                break;
                // '?' means an option outside the current optstring, so -P on add or modify lands
                // here.
                case '?': /* unknown option */
                    cliFailure.invalidParameter((char)(argParser.getOptopt()));
                    cliFailure.checkErrorStatus();
                break;
                default:
                break;
                }
        }
    }

    /**
     * Builds and inserts the one-off run: term, schedule and event go into one transaction.
     * Requires reId, reRestoreTask and restoreEvent to be set by the caller.
     */
    public void createBackup( )
    throws Exception
    {
        FormatedDate fd = new FormatedDate();

        GregorianCalendar start = new GregorianCalendar();
        String converted = null;
        java.util.Date d = new java.util.Date();

        // Umwandeln in Termsdate-Format
        // englische Notation z.B. 2006-08-08 -> 08.08.2006
        if (accelerationTime != null &&
            accelerationTime.length() >= 16 &&
            accelerationTime.charAt(4)=='-'  &&
            accelerationTime.charAt(7)=='-'  &&
            accelerationTime.charAt(13)==':')
              {
              // Reorders yyyy-MM-dd HH:mm[:ss] by character position into dd.MM.yyyy HH:mm[:ss]:
              // day from index 8, month from 5, year from 0, hour from 11, minute from 14 and
              // seconds from 17 when the text is longer than 16 characters; other formats pass
              // through unchanged.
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
              if (accelerationTime.length() > 16 )
              {
                   sb.append(':');
                   sb.append(accelerationTime.toCharArray(), 17, 2);
              }
              accelerationTime = sb.toString();
           }

        // This calendar is the single time reference for start and end; zeroing its seconds below
        // puts both on whole minutes.
        start = (GregorianCalendar) Calendar.getInstance();

        if(accelerationTime == null)
        {
            d.setTime(System.currentTimeMillis());
            start.setTime(d);
        }
        else
        {
            // The -T text, possibly reordered above, is parsed by DateUtils, whose format rules
            // decide which inputs work.
            d = DateUtils.varStrToDateTime(accelerationTime);
            start.setTime(d);
        }
        //overwrite the seconds
        start.set(GregorianCalendar.SECOND , 0) ;

        Integer min = new Integer (start.get(start.MINUTE));
        Integer hou = new Integer (start.get(start.HOUR_OF_DAY));
        Integer day = new Integer (start.get(start.DAY_OF_MONTH));
        // Calendar months count from 0, hence the +1 for the date string.
        Integer mon = new Integer (start.get(start.MONTH)+1);
        Integer yea = new Integer (start.get(start.YEAR));

        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon,yea));
        // An empty conversion result means the time could not be formatted and is reported as an
        // invalid -T value.
        if (converted.equals(""))
        {
            cliFailure.invalidArgumentForParameter("",
                accelerationTime,
                "YYYY.MM.DD HH:MM");
        }
        Term term = new Term();
        String sStartTime = "";
        sStartTime = TimeUtils.convertTime(min, hou);
        // The start date for the schedule table is obtained by parsing the terms date back into a
        // Date and reformatting it.
        d = DateUtils.timeStampStrToDate(converted);
        String sStartDate = DateUtils.dateToTableFormat(d);

        // The one-off schedule gets absolute and cyclic flags 0, exec 1, and the start date and
        // time computed above.
        schedule.setAbsFlag("0");
        schedule.setCycFlag("0");

        String key = "default_duration";
        String userName = "sesam";
        // A stored default_duration for user sesam is preferred, with 02:00 as fallback.
        String defaultTmp = cliDataAccess.getDefaultsValue(key, userName);
        if(defaultTmp != null && !defaultTmp.equals(""))
        {
            defaultDuration = defaultTmp;
        }
        else
        {
            defaultDuration = "02:00";
        }

        // reId is appended so each immediate schedule is named after its term id.
        immediateScheduleName = immediateScheduleName + reId;

        schedule.setExec("1");
        schedule.setName(immediateScheduleName);
        schedule.setStartDate(sStartDate);
        schedule.setStartTime(sStartTime);

        // This is the only task existence check on the startRestoreEvent path.
        if(cliDataAccess.getRestoreTask(reRestoreTask) == null)
        {
            cliFailure.notExists("restoreTask", reRestoreTask);
        }

        restoreEvent.setOwner(System.getProperty("user.name"));

        // Standard-Priorität uebersteuern
        if (rePriority == null)
        {
            // Without -p the run gets priority 0, replacing the 1 that setDefaults gives when
            // action is 0, as on a fresh runRestore call.
            restoreEvent.setPriority( "0" );
            sesamLogger.debug("no priority (-p) given, using default priority '0'");
        }

        restoreEvent.setSchedule(immediateScheduleName);

        // The term carries the same id as the event, which is how delete later finds it with
        // removeTerm.
        term.setId(reId);

        term.setNextExec(converted);
        // The term's end is start plus two hours: 02 parses to 2 and Calendar.add rolls over days,
        // months and years, so a 23:30 start ends at 01:30 on the next day.
        defaultDuration = "02"; //Default = 2.0 Std hours
        start.add(GregorianCalendar.HOUR_OF_DAY ,Integer.parseInt(defaultDuration));

        min = new Integer (start.get(start.MINUTE ));
        hou = new Integer (start.get(start.HOUR_OF_DAY));
        day = new Integer (start.get(start.DAY_OF_MONTH));
        mon = new Integer (start.get(start.MONTH)+1);
        yea = new Integer (start.get(start.YEAR ));

        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon,yea));
        term.setNextEnd(converted);

        term.setSchedule(immediateScheduleName);
        term.setType("R");
        // The end date is the literal text NULL, not a Java null.
        schedule.setEndDate("NULL");


        // Errors recorded above, such as an unformattable time or a missing task, are checked
        // before anything is written.
        cliFailure.checkErrorStatus();

    	// Term first, then schedule, then event, all flagged for insert so executeTransaction
    	// writes them together; a false return is recorded as an error.
    	Vector<Markable> v = new Vector<Markable>();

    	schedule.setInsert(true);
    	term.setInsert(true);
    	restoreEvent.setInsert(true);

    	v.add(term);
    	v.add(schedule);
    	v.add(restoreEvent);

        if (!cliDataAccess.executeTransaction(v))
        {
            cliFailure.addError("Execution failed");
        }


        // By this point converted holds the computed end time, so the message shows the start date
        // and the end.
        sesamLogger.info("Backup Event " + immediateScheduleName + " for task " +
            restoreEvent.getObject() + " spooled for execution between " + sStartDate + " and " + converted);

    }

    /**
     * Returns the highest id in the terms table; the Integer from cliDataAccess is unboxed, so it
     * must not be null.
     */
    private int getMaxTermID()
    throws SQLException
    {
        Integer integer = cliDataAccess.getMaxIdFromTerms();
        int maxId = integer.intValue();
        return maxId;
    }

    /**
     * Writes the event for add or modify. The stored schedule named by -x is reloaded and
     * ScheduleCalculator derives the term's execution data from it; the term gets type R and the
     * event's id so it stays paired with the event.
     */
    private void storeData(int action ) throws Exception
    {
        schedule = cliDataAccess.getSchedule(reSchedule);
        Term term = null;
        if (schedule != null)
            accelerationTime = schedule.getStartDate();

        if (reSchedule != null)
        {
            term = new Term();
            term = ScheduleCalculator.doCalculate(schedule, term);
            term.setSchedule(schedule.getName());
            term.setType("R");
    	    term.setId(reId);
    	}

        Boolean success = null;
        cliFailure.checkErrorStatus();

    	Vector<Markable> v = new Vector<Markable>();

        // Modify updates the event and, only when -x was given, the term; the insert branch
        // dereferences term, so add depends on parametercheck having required -x.
        if (action == 1)
        {
    	    restoreEvent.setUpdate(true);
    	    v.add(restoreEvent);

    	    if(term != null)
    	    {
    	        term.setUpdate(true);
        	    v.add(term);
        	}
    	}
    	else
    	{
    	    restoreEvent.setInsert(true);
    	    v.add(restoreEvent);
        	term.setInsert(true);
        	v.add(term);
    	}
        if (!cliDataAccess.executeTransaction(v))
                {
                    cliFailure.addError("SQLTransaction failed");
                }

        // A failed transaction is recorded above and checked here.
        cliFailure.checkErrorStatus();
    }
    /**
     * Prints the built-in usage text used when no help file is configured.
     */
    void printUsage()
    {
       System.out.println("--- RestoreTaskStarter ---");
       System.out.println("");
       System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
       System.out.println("");
       printClasspath();
       printOptions();
       printUsageSample();
    }

    void printClasspath ()
    {
       System.out.println(" where <classpath> is");
       System.out.println("  <installation path name>/sm_gui.jar;");
       System.out.println("");
    }

    /**
     * Fixed text; it is not derived from the optstrings set in decodeArgs.
     */
    void printOptions()
    {
       System.out.println(" where [options] include");
       System.out.println("   -p     priority (default=1)");
       System.out.println("   -D     driveNum (opt)");
       System.out.println("   -S     interface");
       System.out.println("   -T     start time");
       System.out.println("   -r     only for add/modify action");
    }

    void printAutoId()
    {
       System.out.println(" Auto for RestoreTask ");
    }

    private void printUsageSample()
    {
       System.out.println(" Usage sample:");
       System.out.println("");
       System.out.println("sm_cli start restore sel1 -S sesamsrv");
    }


    /**
     * Starts a run of an existing event: the event object is reused, its object column names the
     * restore task and it gets a fresh term id. No options are parsed, so rePriority stays null
     * and createBackup sets priority 0; on a fresh instance accelerationTime is null and the run
     * is scheduled for the current minute.
     */
    protected void startRestoreEvent(RestoreEvent event)
    throws Exception
    {
        action = 5;
        this.restoreEvent = event;
        reRestoreTask = event.getObject();
        reId = getNewTermsId();
        restoreEvent.setId(reId);
        createBackup();
    }

    /**
     * Encrypts the given password and stores it in the restore task
     * if the saveset is encrypted and has no stored key.
     * @throws SQLException
     */
    public void cryptPassword()
    throws SQLException, CliException
    {
        // The saveset result decides whether a password is needed: crypt flag a or b, in either
        // letter case, with no stored key.
        Result result = cliDataAccess.getResult(restoreTask.getSaveset());
        String cryptFlag = result.getCryptFlag();
        String cryptKey = result.getCryptKey();
        if(cryptFlag != null &&
           cryptFlag.toLowerCase().matches("[ba]") &&
           (cryptKey == null || cryptKey.equals("")))
        {
            if (password == null ||password.length() == 0)
            {
                // A missing -P aborts here, before anything is stored on the restore task.
                cliFailure.missingParameter(new CliParameter("P", "password"));
                cliFailure.checkErrorStatus();
            }
            SesamLogger.getInstance().info("Password for restore required");
            RWStrings.getString("RestoreWizard.Message_Please_Input_Password");
            PasswordController pwc = PasswordController.getInstance();
            // The encrypted password, together with the saveset's flag, is written to the restore
            // task row, not to the event.
            cryptKey = pwc.encryptPW(password);
            restoreTask.setCryptFlag(cryptFlag);
            restoreTask.setCryptKey(cryptKey);
            cliDataAccess.updateRestoreTask(restoreTask);
        }
    }

    /**
     * Shortcut restore: CliRestoreTask builds a task from the command-line parameters, then the
     * event gets a fresh term id and runs through the same steps as start with AUTO, plus
     * checkParameter. action is not set here, so on a fresh instance it is 0 and setDefaults picks
     * priority 1, which createBackup replaces with 0 because no -p is decoded.
     */
    public void runRestore(int restoreShortcut, Getopt argParser, CliMain cliMain)
        throws Exception
    {
        // Default-Parameter für Restore Task erzeugen
        CliRestoreTask cliRestoreTask = new CliRestoreTask(localDBConns, cliFailure);
        restoreTask = cliRestoreTask.createRestoreTaskWithParameter(0, argParser, cliMain);
        reRestoreTask = restoreTask.getRTask();
        rtSaveSet = restoreTask.getSaveset();

        reId = getNewTermsId();
        restoreEvent.setId(reId);

        //Message fr cliMain
        cliMain.setObjectName(reId);

        // RestoreEvent Default Parameter setzen
        setDefaults();

        cryptPassword();

        // Auf Plausibilitaet pruefen
        checkParameter();

        createBackup();
    }

}
