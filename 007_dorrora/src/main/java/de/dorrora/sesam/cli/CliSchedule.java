/*
 * Runs the schedule commands of the command line (add, modify, remove, list and help), chosen by
 * the action code passed to handleSchedule and fed by the options still left in the Getopt. For
 * add and modify, the steps run in a fixed order. The Schedule is created empty or loaded by name.
 * setDefaults writes the name. parseSchedule stores each option both as a raw s* string and on the
 * Schedule. setPastData fills defaults for every option left null, chosen by the period base given
 * with -T. storeData checks the recorded errors and saves the Schedule as an insert or an update.
 * Remove refuses schedules still used by task events. After add, modify and remove,
 * CliSrs.scheduleCalender runs with the current Schedule.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.db.SchedulesChecker;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

public class CliSchedule extends CliData {
    
    
    
    /**
     * Taken from the first option argument of add, modify or remove. Once it is set, a further
     * add, modify or remove on the same instance reports two object names instead of being
     * processed.
     */
    private String          name;
    private String          currentString = null;
    
    /**
     * The Schedule being built. It is created empty for add and replaced by the stored one on
     * modify. parseSchedule and setPastData then fill it before storeData saves it.
     */
    private Schedule        schedule;
    
    /** schedule **/
    
    private String          sCycFlag;
    /**
     * Each s* field holds the raw argument of one option and stays null when that option was not
     * given. setPastData chooses its defaults from exactly these nulls, so a value set on the
     * schedule without its field can still be replaced by a default.
     */
    private String          sAbsFlag;
    private String          sWeekDays;
    private String          sDayOfMth;
    private String          sMthOfYea;
    private String          sWkOfMth;
    private String          sDayOfWk;
    private String          sStartDate;             //Startzeit->S
    private String          sEndDate;               //Endzeit->E
    private String          sExec;
    private String          sPCount;
    private String          sPBase;
    private String          sKomment;
    private String          sDayOffset;
    private String          sDuration;              //Dauer->w
    private String          sStartTime;             //Startzeit->s
    
    //for set Defaults
    int                     action;
                    
    
    
    
    
    
    public CliSchedule(LocalDBConns localServer, CliFailure failure) {
        super(localServer, failure, "Schedule");
    }
    public CliSchedule(LocalDBConns localDBConnsServer) {
        super(localDBConnsServer, "Schedule");
    }
    
    protected void handleSchedule(int action, Getopt p, CliMain cliMain) throws Exception {
        this.cliMain = cliMain;
        // The action is kept in a field because setDefaults, setPastData and storeData branch on
        // it: 0 means add and 1 means modify.
        this.action = action;
        
        switch (action)
        {
            
            // *******************************************************************************
            //                                  ADD SCHEDULE
            // *******************************************************************************
            
            case 0:
            {
                if(schedule == null)
                {
                    schedule = new Schedule();
                }
                
                // The name comes from the argument of Getopt's current option. parseSchedule then
                // reads all remaining options from the same Getopt.
                if (name == null)
                {
                    currentString = p.getOptarg();
                    name = new String(currentString);
                    
                    // No early return follows an over-long name. storeData calls checkErrorStatus
                    // before anything is saved.
                    if (SchedulesChecker.isScheduleNameTooLong(name))
                    {
                        cliFailure.nameTooLong(name, SchedulesChecker.getMaxScheduleLength());
                    }
                    // The order matters. setDefaults runs before parsing so that -c can replace
                    // its cycle flag. setPastData runs after parsing because it fills only what
                    // the options left null.
                    setDefaults();
                    parseSchedule(p, false);
                    setPastData();  
                    
                    storeData();
                    
                }
                else
                {
                    cliFailure.twoArgumentsForCliObject("found two object names :" + name);
                }
                break;
            }
            
            // *******************************************************************************
            //                                  MODIFY SCHEDULE
            // *******************************************************************************
            
            case 1:
            {
                if(schedule == null)
                {
                    schedule = new Schedule();
                }
                if (name == null)
                {
                    currentString = p.getOptarg();
                    name = new String(currentString);
                    
                    // This replaces the Schedule created above with the stored one and seeds
                    // sCycFlag, sAbsFlag and sDuration from it, so setPastData treats the stored
                    // values as given. The other s* fields stay null; setPastData keeps the stored
                    // start date, start time and exec on modify when -S, -s or -x is not repeated.
                    loadSchedule();
                    setDefaults();
                    parseSchedule(p, true);
                    
                    setPastData();  
                    
                    storeData();
                }
                else
                {
                    cliFailure.twoArgumentsForCliObject(name);
                }
                break;
            }
            
            // *******************************************************************************
            //                                  REMOVE SCHEDULE
            // *******************************************************************************
            
            case 2:
            {
                if (name == null)
                {
                    currentString = p.getOptarg();
                    name = new String(currentString);
                    
                    TaskEvent[] taskevents;
                    
                    // A schedule referenced by any task event is reported as still in use.
                    // checkErrorStatus is called between that check and the removal. A false
                    // return from removeScheduleByName is reported as notExists.
                    taskevents = cliDataAccess.getTaskEventsByScheduleName(name);                    
                    
                    if(taskevents.length > 0)
                    {
                        cliFailure.stillInUse(name, taskevents);
                    }
                    
                    cliFailure.checkErrorStatus();
                    
                    if(!cliDataAccess.removeScheduleByName(name))
                    {
                        cliFailure.notExists(name);
                    }
                    
                    cliFailure.checkErrorStatus();
                }
                else
                {
                    cliFailure.twoArgumentsForCliObject(name);
                }
                break;
            }
            
            // *******************************************************************************
            //                                  LIST SCHEDULE
            // *******************************************************************************
            
            case 3:
            {
        
                // A null result and an empty result both print the plain message. Otherwise
                // ListObject receives p and prints the schedules.
                Schedule[] schedules = cliDataAccess.getSchedules();
                if (schedules == null || schedules.length == 0)
                {
                    System.out.println("No schedules in DB");
                }
                else
                {
                    ListObject cliExport;
                    
                    cliExport = new ListObject(p, "schedules", cliDataAccess);
                    cliExport.printObjects();
                }
                
                break;
            }
            
            // *******************************************************************************
            //                                  HELP
            // *******************************************************************************
            
            case 4:
            {
                // helpfile comes from CliData. When it is false, the built-in parameter list and
                // the example are printed instead.
                if(helpfile)
                {
                    CliHelp.printHelp("schedule");
                }
                else
                {
                    printScheduleParameter();
                    printExample();
                }
                break;
            }
        }
        //call scheduleCalender if 'ADD','REMOVE' or 'MODIFY'
        if(action == 0 || action == 2 || action == 1)
        {
            // Runs after add, modify and remove, and hands the schedule field to CliSrs to refresh
            // the calendar.
            CliSrs cliSrs = new CliSrs(localDBConns);
            cliSrs.scheduleCalender(schedule);
        }
    }

    /**
     * The two flags and the duration are copied into the s* fields so setPastData's null checks do
     * not overwrite them.
     */
    private void loadSchedule() throws SQLException
    {    
        // The lookup uses the name from the command line. The remaining stored values live only in
        // the returned Schedule, not in the s* fields.
        schedule = cliDataAccess.getSchedule(name);
        sCycFlag = schedule.getCycFlag();
        sAbsFlag = schedule.getAbsFlag();
        sDuration = schedule.getDuration();
    }

    /**
     * @param p
     * @throws Exception
     */
    private void parseSchedule(Getopt p, boolean modify) throws Exception
    {    
        int c;        
        // The leading '-' makes Getopt return non-option words as code 1 instead of reordering
        // them. Each letter followed by ':' takes one argument, which is read into optarg below.
        p.setOptstring( "-:c:a:T:d:D:M:W:O:S:E:x:s:w:o:C:i:");
        String optarg = null;
        
        // Consumes every remaining option. getopt returns -1 at the end of the argument list.
        while ((c = p.getopt()) != -1)
        {
            optarg = p.getOptarg();
            
            switch (c)
            {
                // Code 1 is a stray word that belongs to no option, for example "fr" in "-d mo fr"
                // instead of "-d mo,fr".
                case 1:     cliFailure.tooManyArgumentsForOneParameter((char)p.getOptopt());
                            cliFailure.checkErrorStatus();
                break;
                
                // 63 is '?', which getopt returns for an option letter that is not in the option
                // string.
                case 63:    cliFailure.invalidParameter((char)p.getOptopt());
                            cliFailure.checkErrorStatus();
                break;
                    
                // Each case follows the same pattern. It keeps the raw string, validates it with
                // SchedulesChecker and reports a bad value. It then sets the value on the schedule
                // even when it was rejected; storeData calls checkErrorStatus before saving.
                case 'c':   sCycFlag = new String (optarg);
                            if(!SchedulesChecker.checkCycFlag(sCycFlag))
                            {
                                cliFailure.invalidArgumentForParameter("c", sCycFlag, "0|1");
                            }
                            schedule.setCycFlag(sCycFlag);
                            
                break;
                
                case 'a':   sAbsFlag = new String (optarg);
                            if(!SchedulesChecker.checkAbsFlag(sAbsFlag))
                            {
                                 cliFailure.invalidArgumentForParameter("a", sAbsFlag, "0|1");
                            }
                            schedule.setAbsFlag(sAbsFlag);
                break;
                
                // -d is not set on the schedule directly. setDaysOfWeek turns the comma list into
                // the seven day flags.
                case 'd':   sWeekDays = new String (optarg);
                            if(!setDaysOfWeek())
                            {
                                cliFailure.invalidArgumentForParameter("d", sWeekDays, "MO|TH|WE|TH|FR|SA|SU");
                            }
                            
                break;
                
                
                // Upper-cased so that, for example, "mon" becomes "MON" and matches the
                // period-base branches in setPastData.
                case 'T':   sPBase = new String (optarg.toUpperCase());
                            if(!SchedulesChecker.checkPBase(sPBase))
                            {
                                cliFailure.invalidArgumentForParameter("T", sPBase, "MIN|HOU|DAY|WEE|MON|YEA");
                            }
                            schedule.setPBase(sPBase);
                break;
                
                case 'D':   sDayOfMth = new String (optarg);
                            try 
                            {
                                int border;
                                // The range is checked here rather than by SchedulesChecker. "0"
                                // and "32" fail the bounds, and a non-number such as "x" fails
                                // parsing; both report the same message.
                                border = Integer.parseInt(sDayOfMth);
                                
                                if(border > 31 || border  < 1)
                                {
                                    cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
                                }
                                
                            } catch (NumberFormatException nfe) 
                            {
                                cliFailure.invalidArgumentForParameter("D", sDayOfMth, "numbers between 1 and 31");
                                
                            }
                            schedule.setDayOfMth(sDayOfMth);
                break;
                            
                case 'M':   sMthOfYea = new String (optarg);
                            if(!SchedulesChecker.checkMthOfYea(sMthOfYea))
                            {
                                cliFailure.invalidArgumentForParameter("M", sMthOfYea, "numbers between 1 and 12");
                            }
                            schedule.setMthOfYea(sMthOfYea);
                break;
                            
                case 'W':    sWkOfMth = new String (optarg);
                            if(!SchedulesChecker.checkWckOfMth(sWkOfMth))
                            {
                                cliFailure.invalidArgumentForParameter("W", sWkOfMth, "use numbers between 1 and 4 or -1 for endweek of month");
                            }
                            schedule.setWkOfMth(sWkOfMth);
                break;
                
                case 'O':   sDayOfWk = new String (optarg);
                            if(!SchedulesChecker.checkDayOfWeek(sDayOfWk))
                            {
                                cliFailure.invalidArgumentForParameter("O", sDayOfWk, "day|weekday|weekendday|mo|tu|we|th|fr|sa|su");
                            }
                            schedule.setDayOfWk(sDayOfWk);
                break;
                
                case 'S':   sStartDate = new String (optarg);
                            if(!SchedulesChecker.checkDate(sStartDate))
                            {
                                cliFailure.invalidArgumentForParameter("S", sStartDate, "\"yyyy-mm-dd hh:mm:ss\"");
                            }
                            schedule.setStartDate(sStartDate);
                break;
                
                case 'E':   sEndDate = new String (optarg);
                            if(!SchedulesChecker.checkDate(sEndDate))
                            {
                                cliFailure.invalidArgumentForParameter("E", sEndDate, "\"yyyy-mm-dd hh:mm:ss\"");
                            }
                            schedule.setEndDate(sEndDate);
                break;
                
                case 'x':   sExec = new String(optarg);
                            if(!SchedulesChecker.checkExec(sExec))
                            {
                                cliFailure.invalidArgumentForParameter("x", sExec, "0|1");
                            }
                            schedule.setExec(sExec);            
                break;
                
                case 's':   sStartTime = new String (optarg);
                            if(!SchedulesChecker.checkStartTime(sStartTime))
                            {
                                cliFailure.invalidArgumentForParameter("s", sStartTime, "\"hh:mm\"");
                            }
                            schedule.setStartTime(sStartTime);
                break;
                
                case 'w':   sDuration = new String(optarg);
                            if(!SchedulesChecker.checkDuration(sDuration))
                            {
                                cliFailure.invalidArgumentForParameter("w", sDuration, "\"hh:mm\"");
                            }
                            schedule.setDuration(sDuration);
                break;
                
                case 'o':   sDayOffset = new String (optarg);
                            if(!SchedulesChecker.checkDayOffset(sDayOffset))
                            {
                                cliFailure.invalidArgumentForParameter("o", sDayOffset, "0-99");
                            }
                            schedule.setDayOffset(sDayOffset);
                break;
                
                case 'C':   sPCount = new String(optarg);
                            
                            if(!SchedulesChecker.checkPCount(sPCount))
                            {
                                cliFailure.invalidArgumentForParameter("C", sPCount, "digit number 1-99");
                            }
                            schedule.setPCount(sPCount); 
                break;
                
                // The comment is stored without validation.
                case 'i':   sKomment = new String(optarg);
                            schedule.setComment(sKomment);  
                break;
                
                
                    
            }
        }
        
    }
    
    
    private void setDefaults()
    {
        // The name is written first, so add and modify both carry it. On add the cycle flag starts
        // at "1", but setPastData may still replace it because sCycFlag stays null without -c. For
        // example, add without -T and -c ends with cycle flag "0".
        schedule.setName(name);
        
        if(action == 0)
        {
            schedule.setCycFlag("1");
        }  
    }
    
    private void setPastData() throws CliException
    {
        // On add, a missing -S becomes the current time, formatted for the database by
        // FormatedDate. On modify, a missing -S leaves the stored start date as it is.
        if(sStartDate == null && action != 1)
        {
            FormatedDate fd = new FormatedDate();
            Date actDate = new Date(System.currentTimeMillis());
            sStartDate = new String(fd.dateToDBEntry(actDate));
            schedule.setStartDate(sStartDate);
            SesamLogger.getInstance().info("[SCHEDULE] Set default starttime \"" + sStartDate + "\"");
        }
        
        if(sStartTime == null && sStartDate != null)
        {
            // Cuts hh:mm from characters 11-12 and 14-15 of the "yyyy-mm-dd hh:mm:ss" layout. For
            // example, "yyyy-mm-dd 08:30:00" gives "08:30". The date must be at least 16
            // characters long, or substring throws.
            sStartTime = new String(sStartDate.substring(11, 13) + ":" + sStartDate.substring(14, 16));
            schedule.setStartTime(sStartTime);
        }

        // exec defaults to "1" only on add. On modify, the stored value is kept.
        if(sExec == null && action != 1)
        {
            schedule.setExec("1");
        }
                       
        // Without -w the duration is "06:00" on add. On modify, loadSchedule seeded sDuration, so
        // the stored duration is kept.
        if(sDuration == null)
        {
            sDuration = new String("06:00");
            schedule.setDuration(sDuration);
        }
        schedule.setDuration(sDuration);
        
        // A missing -T becomes the empty string so the matches calls below need no null check. On
        // modify the stored base is never copied into sPBase, so this empty case applies unless -T
        // is given again.
        if(sPBase == null)
        {
            sPBase = new String("");
        }
        
        //set cyc_flag, abs_flag, ...
        if (sPBase.matches(""))
        {
            // matches compares the whole string, so only an empty base reaches this branch. Cycle
            // and absolute flags then default to "0".
            if(sCycFlag == null)
            {
                schedule.setCycFlag("0");
            } 
            if(sAbsFlag == null)
            {
                schedule.setAbsFlag("0");
            }
        }
        else if (sPBase.matches("MIN|HOU|DAY"))
        {
            // MIN, HOU and DAY share the same defaults: cycle "1", absolute "0" and count "1".
            if(sCycFlag == null)
            {
                schedule.setCycFlag("1");
            } 
            if(sAbsFlag == null)
            {
                schedule.setAbsFlag("0");
            }
            if(sPCount == null)
            {
                schedule.setPCount("1");
            }
        }
        
        // **  p_base= week  **
        else if (sPBase.matches("WEE"))
        {
            if(sCycFlag == null)
            {
                schedule.setCycFlag("1");
            } 
            if(sAbsFlag == null)
            {
                schedule.setAbsFlag("0");
            }
            // A weekly base needs -d. A missing day list is only recorded with addError before
            // storeData calls checkErrorStatus.
            if (sWeekDays == null)
            {
                cliFailure.addError("missing parameter -d for p_base=week");
            }
            if(sPCount == null)
            {
                schedule.setPCount("1");
            }
        }
        
        // **  p_base= month  **
        else if (sPBase.matches("MON"))
        {
            // Giving -W or -O selects the relative monthly form. It defaults to absolute flag "0",
            // week "1", day-of-week "day" and offset "0". Giving neither selects the absolute form
            // below.
            if(sWkOfMth != null || sDayOfWk != null)
            {
                if(sCycFlag == null)
                {
                    schedule.setCycFlag("1");
                } 
                if(sAbsFlag == null)
                {
                    schedule.setAbsFlag("0");
                }
                if(sPCount == null)
                {
                    schedule.setPCount("1");
                }
                if(sWkOfMth == null)
                {
                        schedule.setWkOfMth("1");
                }
                if(sDayOfWk == null)
                {
                    schedule.setDayOfWk("day");
                }
                if(sDayOffset == null)
                {
                    schedule.setDayOffset("0");
                }
            }
            else
            {
                // Absolute monthly form. For example, "-T MON -D 15" keeps day 15 and defaults to
                // cycle "1", absolute "1", count "1", week "1", an empty day-of-week and offset
                // "0".
                if(sCycFlag == null)
                {
                    schedule.setCycFlag("1");
                } 
                if(sAbsFlag == null)
                {
                    schedule.setAbsFlag("1");
                }
                if(sPCount == null)
                {
                    schedule.setPCount("1");
                }
                if(sDayOfMth == null)
                {
                        schedule.setDayOfMth("1");
                }
                if(sWkOfMth == null)
                {
                    schedule.setWkOfMth("1");
                }
                if(sDayOfWk == null)
                {
                    schedule.setDayOfWk("");
                }
                if(sDayOffset == null)
                {
                    schedule.setDayOffset("0");
                }
            }
        }
        
        // **  p_base= year  **
        else if (sPBase.matches("YEA"))
        {
            // Year mirrors month. With neither -O nor -W it is absolute: the printed example "-T
            // YEA -D 2 -M 3" keeps day 2 and month 3 and defaults absolute to "1" and count to
            // "1". Otherwise it is relative, with week "1", day-of-week "day" and month "1" by
            // default.
            if(sDayOfWk == null && sWkOfMth == null)
            {
                if(sCycFlag == null)
                {
                    schedule.setCycFlag("1");
                } 
                if(sAbsFlag == null)
                {
                    schedule.setAbsFlag("1");
                }
                if(sPCount == null)
                {
                    schedule.setPCount("1");
                }
                if(sDayOfMth == null)
                {
                    schedule.setDayOfMth("1");
                }
                if(sMthOfYea == null)
                {
                    schedule.setMthOfYea("1");
                }
            }
            else
            {
                if(sCycFlag == null)
                {
                    schedule.setCycFlag("1");
                } 
                if(sAbsFlag == null)
                {
                    schedule.setAbsFlag("0");
                }
                if(sWkOfMth == null)
                {
                    schedule.setWkOfMth("1");
                }
                if(sDayOfWk == null)
                {
                    schedule.setDayOfWk("day");
                }
                if(sDayOffset == null)
                {
                    schedule.setDayOffset("0");
                }
                if(sMthOfYea == null)
                {
                    schedule.setMthOfYea("1");
                }
                if(sPCount == null)
                {
                    schedule.setPCount("1");
                }
            }
        }
    }   
    
    private void storeData() throws Exception
    {
        // Errors recorded by any earlier step are checked before the database is touched.
        cliFailure.checkErrorStatus();
        
        if (action == 1)
        {
            // setOriginalName gets the same name that loadSchedule looked up, since this command
            // takes no new name.
            schedule.setUpdate(true);
            schedule.setOriginalName(name);
        }   
        else
        {
            schedule.setInsert(true);
        }
        Schedule[] scheduleArray = {schedule};
        // saveSchedules takes an array, so the single schedule is wrapped. A false result is
        // reported as notExists and then checked.
        if(!cliDataAccess.saveSchedules(scheduleArray))
        {
            cliFailure.notExists(name);
        }
        cliFailure.checkErrorStatus();
    }

    private void printScheduleParameter()
    {
        // Fixed help text written out by hand, separate from the option string in parseSchedule.
        System.out.println("\n*** ADD Schedule Parameter ***");
        System.out.println("-l   cycle flag (0|1) default: 1");
        System.out.println("-a   absolut flag (0|1)");
        System.out.println("-d   week days (mo,tu,we,th,fr,sa,su)");
        System.out.println("-T   cycle   (MIN,HOU,DAY,WEE,MON,YEA)");
        System.out.println("-D   day of mth (1-31)");
        System.out.println("-M   mth of yea (1-12)");
        System.out.println("-W   wk of mth (1-4)");
        System.out.println("-O   day of wk (1-7)");
        System.out.println("-S   startTime");
        System.out.println("-E   endTime");
        System.out.println("-x   exec");
        System.out.println("-s   start time");
        System.out.println("-w   duration");
        System.out.println("-o   day offset");
        System.out.println("-i   comment");
        System.out.println("");
    }
    
    private void printExample()
    {
        System.out.println("Example:");
        System.out.println("");
        System.out.println("sm_cli add schedule cli-test-year -T YEA -s 12:20 -D 2 -M 3 -w 2:00");
    }
    
    private boolean setDaysOfWeek() throws Exception
    {
        
        // All seven flags are reset first, so a later -d replaces an earlier selection instead of
        // adding to it.
        schedule.setMo("0");
        schedule.setTu("0");
        schedule.setWe("0");
        schedule.setTh("0");
        schedule.setFr("0");
        schedule.setSa("0");
        schedule.setSu("0");
                
        String element = new String();
        
        // StringTokenizer skips empty tokens, so "mo,,fr" sets Monday and Friday.
        StringTokenizer stringTokenizer = new StringTokenizer(sWeekDays, ",");
       
        while(stringTokenizer.hasMoreTokens())
        {
            element = stringTokenizer.nextToken();
            element = element.toUpperCase();
            
            // Each token must match a whole day code after upper-casing, so "MON" fails. A bad
            // token returns false at once and leaves the flags of earlier tokens set. For example,
            // "mo,xx" sets Monday and then reports -d as invalid.
            if(!element.matches("MO|TU|WE|TH|FR|SA|SU"))
            {
                return false;
            }
            if(element.matches("MO"))
            {
                schedule.setMo("1");
            }
            else if(element.matches("TU"))
            {
                schedule.setTu("1");
            }
            else if(element.matches("WE"))
            {
                schedule.setWe("1");
            }
            else if(element.matches("TH"))
            {
                schedule.setTh("1");
            }
            else if(element.matches("FR"))
            {
                schedule.setFr("1");
            }
            else if(element.matches("SA"))
            {
                schedule.setSa("1");
            }
            else if(element.matches("SU"))
            {
                schedule.setSu("1");
            }
            
        }
        // An empty -d value yields no tokens and returns true with all seven flags at "0".
        return true;
        
        }
}
