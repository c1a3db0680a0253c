/*
 * Runs the command-line 'schedule' object: it adds, modifies, removes and lists schedules, or
 * prints help, depending on an action code. For add and modify, GNU getopt reads the options into
 * string fields. Each value is checked with SchedulesChecker and copied onto one Schedule object.
 * After all options are read, defaults are filled in according to the period base, and the
 * schedule is saved through SchedulesHandler as an insert or an update. The instance keeps its
 * state between calls: the CliServer is stored first and is then used for every message, and the
 * object name can be set only once.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.server.db.SchedulesChecker;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;

import gnu.getopt.Getopt;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A new instance is needed for each command, because name, schedule and the option fields stay set
 * after a call and are never reset.
 */
public class CliSchedule {
    /**
     * Schedule name taken from the first getopt argument. While it is non-null, any further add,
     * modify or remove on this instance is rejected as a second object name.
     */
    private String               name;
    /**
     * Last raw argument read in handleSchedule. parseSchedule declares a local variable of the
     * same name, so the option loop never writes this field.
     */
    private String               currentString = null;

    private SchedulesHandler     schedulesHandler;

    private TaskEventsHandler    taskEventsHandler;

    /**
     * Built lazily by add and modify, then filled in by parseSchedule and setDaysOfWeek. All of
     * its setters take strings.
     */
    private Schedule             schedule;
    /**
     * The s-fields hold the raw value of each option in this call. A null value means the option
     * was absent, and the default pass after the option loop relies on that test.
     */
    private String               sCycFlag;
    private String               sAbsFlag;
    private String               sWeekDays;
    private String               sDayOfMth;
    private String               sMthOfYea;
    private String               sWkOfMth;
    private String               sDayOfWk;
    private String               sStartDate;
    private String               sEndDate;
    private String               sExec;
    private String               sPCount;
    private String               sPBase;

    private String               sKomment;
    private String               sDayOffset;
    private String               sDuration;
    private String               sStartTime;

    /**
     * Stored at the start of handleSchedule. printUsageAddSchedule and setDaysOfWeek call it
     * without a null check, so they must run after that assignment.
     */
    private CliServer            cliServer     = null;

    /**
     * Action codes: 0 add, 1 modify, 2 remove, 3 list, 4 help. Any other value does nothing, and
     * the switch has no default branch.
     */
    protected void handleSchedule(int action, Getopt argParser, CliServer aCliServer) throws Exception {
        cliServer = aCliServer;
        cliServer.logParameter("object 'schedule'");
        switch (action) {
            // The current getopt argument is taken as the name. Its length is checked against the
            // SchedulesChecker limit before any option is parsed.
            case 0: // ADDschedule
                if (schedule == null) {
                    schedule = new Schedule();
                }
                if (name == null) {
                    currentString = argParser.getOptarg();
                    name = new String(currentString);
                    cliServer.logParameter(new StringBuffer().append(" with name '").append(name).append("' and options ").toString());

                    if (SchedulesChecker.isScheduleNameTooLong(name)) {
                        cliServer.fatalError(new StringBuffer().append("clientName too long (").append(name.length()).append(") - max. ").append(SchedulesChecker.getMaxScheduleLength())
                            .append(" chars").toString());
                    }
                    parseSchedule(argParser, false);
                } else {
                    cliServer.fatalError(new StringBuffer().append("found two object names :").append(name).toString());
                }
                break;
            // Follows the same path as add, except that no length check is made and parseSchedule
            // runs with modify=true. In that mode the add-only defaults are skipped and the record
            // is saved as an update under this name.
            case 1: // MODIFYschedule
                if (schedule == null) {
                    schedule = new Schedule();
                }
                if (name == null) {
                    currentString = argParser.getOptarg();
                    name = new String(currentString);
                    cliServer.logParameter(new StringBuffer().append("object 'SCHEDULE' with name '").append(name).append("' and options").toString());
                    parseSchedule(argParser, true);
                } else {
                    cliServer.fatalError(new StringBuffer().append("found two object names \"").append(name).append("\"").toString());
                }
                break;
            case 2: // REMOVEschedule
                // Removal is refused while any task event still references the schedule. The
                // referencing objects are listed in the message. Only after that check is the
                // database row deleted by name.
                if (name == null) {
                    currentString = argParser.getOptarg();
                    schedulesHandler = new SchedulesHandler();
                    taskEventsHandler = new TaskEventsHandler();
                    name = new String(currentString);
                    // getData() is cast to a Vector without a check, so the handler is expected to
                    // return a Vector for this call.
                    Vector v = (Vector) taskEventsHandler.getObjectsFromTaskEvents(name).getData();
                    if (v.size() > 0) {
                        cliServer.fatalError(new StringBuffer().append("schedule \"").append(name).append("\" is bind on task/taskgroup \"").append(v.toString()).append("\" -> no remove")
                            .toString());
                    }
                    // A false flag from removeScheduleByName is reported as "name not found". The
                    // success text is logged only after both checks.
                    if (!schedulesHandler.removeScheduleByName(name).getFlag()) {
                        cliServer.fatalError(new StringBuffer().append("Schedulename not found in DB - no remove").toString());
                    }
                    cliServer.logParameter(new StringBuffer().append(" with name '").append(name).append("'").toString());

                } else {
                    cliServer.fatalError(new StringBuffer().append("found two object names \"").append(name).append("\"").toString());
                }
                break;
            case 3: // LISTschedules
                // Prints a header, then each schedule name left-aligned in 20 columns between two
                // separator lines. With no schedules, only the header and the separators appear.
                schedulesHandler = new SchedulesHandler();
                String[] output = (String[]) schedulesHandler.getNamesFromSchedules().getData();

                cliServer.println(new PrintfFormat("%-20s\n".toString()).sprintf("Schedule:"));
                cliServer.println("==========================================");
                for (int i = 0; i < output.length; i++) {
                    cliServer.println(new PrintfFormat("%-20s".toString()).sprintf(output[i]));
                }
                cliServer.println("==========================================");
                break;
            case 4: // HELP
                printUsageAddSchedule();
                break;
        }
    }

    /**
     * Parse and import schedule with cli parameter
     * 
     * @param argParser Getopt to actual parameter option
     * @param modify boolean to decide of adding or modifying the schedule
     * @throws Exception
     */
    private void parseSchedule(Getopt argParser, boolean modify) throws Exception {
        int arg;
        schedule.setName(name);
        if (!modify) {
            /* cyc_flag: default 1 for add action (else set for period) */
            schedule.setCycFlag("1");

        }
        // Each letter followed by ':' takes an argument, while h, H and ? take none. With the
        // leading '-', GNU getopt returns stray non-option words as code 1, which is handled at
        // the end of the switch. The case labels below are the character codes of the option
        // letters, for example 99 for 'c' and 84 for 'T'.
        argParser.setOptstring("-:c:a:T:d:D:M:W:O:S:E:x:C:s:w:o:i:hH?");

        // Options may come in any order. A repeated option overwrites both the field and the
        // Schedule value, so the last occurrence wins.
        while ((arg = argParser.getopt()) != -1) {
            // This local shadows the currentString field. For h, H and ? it is null, but those
            // cases do not read it.
            String currentString = argParser.getOptarg();
            switch (arg) {
                case 99:
                    // c (cyc_flag = cyclic)
                    sCycFlag = new String(currentString);
                    if (!SchedulesChecker.checkCycFlag(sCycFlag)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -c \"").append(sCycFlag).append("\" is invalid, use 0 | 1 ").toString());
                    }
                    schedule.setCycFlag(sCycFlag);
                    cliServer.logParameter("c", sCycFlag);
                    break;
                case 97:
                    // a (abs_flag)
                    sAbsFlag = new String(currentString);
                    if (!SchedulesChecker.checkAbsFlag(sAbsFlag)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -a \"").append(sAbsFlag).append("\" is invalid, use 0 | 1 ").toString());
                    }
                    schedule.setAbsFlag(sAbsFlag);
                    cliServer.logParameter("a", sAbsFlag);
                    break;
                case 84:
                    // T (p_base = period in)
                    // options: MIN|HOU|DAY|WEE|MON|YEA
                    sPBase = new String(currentString.toUpperCase());

                    if (!SchedulesChecker.checkPBase(sPBase)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -T \"").append(sPBase).append("\" is invalid, use MIN|HOU|DAY|WEE|MON|YEA")
                            .toString());
                    }
                    schedule.setPBase(sPBase);
                    cliServer.logParameter("T", sPBase);
                    break;
                case 100:
                    // d (week days) <mo>,<fr>
                    sWeekDays = new String(currentString);
                    // setDaysOfWeek first clears all seven day flags, so each -d replaces the day
                    // set rather than adding to it.
                    setDaysOfWeek();
                    cliServer.logParameter("d", sWeekDays);
                    break;
                case 68:
                    // D (day of mth)
                    sDayOfMth = new String(currentString);
                    // isNumeric
                    try {
                        // The check is done here by parsing rather than by SchedulesChecker. "0"
                        // and "32" fail the range test, while "abc" fails in parseInt and is
                        // reported through the catch block.
                        int border = Integer.parseInt(sDayOfMth);
                        if (border > 31 || border < 1) {
                            cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -D \"").append(sDayOfMth).append("\" is invalid, use numbers between 1 and 31")
                                .toString());
                        }
                    } catch (java.lang.NumberFormatException e) {
                        cliServer.fatalError(new StringBuffer().append("[schedule -D] Exception: ").append(e.getMessage()).toString());
                    }

                    schedule.setDayOfMth(sDayOfMth);
                    cliServer.logParameter("D", sDayOfMth);
                    break;
                case 77:
                    // M (mth of yea)
                    sMthOfYea = new String(currentString);
                    // only 1-12 is allowed
                    if (!SchedulesChecker.checkMthOfYea(sMthOfYea)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -M \"").append(sMthOfYea).append("\" is invalid, use numbers between 1 and 12")
                            .toString());
                    }
                    schedule.setMthOfYea(sMthOfYea);
                    cliServer.logParameter("M", sMthOfYea);
                    break;
                case 87:
                    // W (wk of mth)
                    sWkOfMth = new String(currentString);
                    if (!SchedulesChecker.checkWckOfMth(sWkOfMth)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -W \"").append(sWkOfMth)
                            .append("\" is invalid, use numbers between 1 and 4 or -1 for endweek of month").toString());
                    }
                    schedule.setWkOfMth(sWkOfMth);
                    cliServer.logParameter("W", sWkOfMth);
                    break;
                case 79:
                    // O (day of wk) day|weekday|weekendday|mo|tu|we|th|fr|sa|su
                    sDayOfWk = new String(currentString);
                    if (!SchedulesChecker.checkDayOfWeek(sDayOfWk)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE \"").append(name).append("\"parameter -O \"").append(sDayOfWk)
                            .append("\" is invalid, use day|weekday|weekendday|mo|tu|we|th|fr|sa|su").toString());
                    }
                    schedule.setDayOfWk(sDayOfWk);
                    cliServer.logParameter("O", sDayOfWk);
                    break;
                case 83:
                    // S (starttime) yyyy-mm-dd hh:mm:ss
                    sStartDate = new String(currentString);
                    if (!SchedulesChecker.checkDate(sStartDate)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -S \"").append(sStartDate)
                            .append("\" is invalid, use \"yyyy-mm-dd hh:mm:ss\"").toString());
                    }
                    schedule.setStartDate(sStartDate);
                    cliServer.logParameter("S", sStartDate);
                    break;
                case 69:
                    // E (enddate)
                    sEndDate = new String(currentString);
                    if (!SchedulesChecker.checkDate(sEndDate)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -E \"").append(sEndDate)
                            .append("\" is invalid, use \"yyyy-mm-dd hh:mm:ss\"").toString());
                    }
                    schedule.setEndDate(sEndDate);
                    cliServer.logParameter("E", sEndDate);
                    break;
                case 120:
                    // x (exec)
                    sExec = new String(currentString);
                    if (!SchedulesChecker.checkExec(sExec)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -x \"").append(sExec).append("\" is invalid, use 0 | 1 ").toString());
                    }
                    schedule.setExec(sExec);
                    cliServer.logParameter("x", sExec);
                    break;
                case 67:
                    // C (PCOUNT)
                    sPCount = new String(currentString);
                    if (!SchedulesChecker.checkPCount(sPCount)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -C \"").append(sPCount)
                            .append("\" is invalid, use digit number (1-99)").toString());
                    }
                    schedule.setPCount(sPCount);
                    cliServer.logParameter("C", sPCount);
                    break;
                case 115:
                    // s (startTime)
                    sStartTime = new String(currentString);
                    if (!SchedulesChecker.checkStartTime(sStartTime)) {
                        cliServer.fatalError("[schedule -s] invalid startTime, use \"hh:mm\" ");
                    }
                    schedule.setStartTime(sStartTime);
                    cliServer.logParameter("s", sStartTime);
                    break;
                case 119:
                    // w (duration)
                    sDuration = new String(currentString);
                    if (!SchedulesChecker.checkDuration(sDuration)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -w \"").append(sDuration).append("\" is invalid, use \"hh:mm\"").toString());
                    }
                    schedule.setDuration(sDuration);
                    cliServer.logParameter("w", sDuration);
                    break;
                case 111:
                    // o (day offset)
                    sDayOffset = new String(currentString);
                    if (!SchedulesChecker.checkDayOffset(sDayOffset)) {
                        cliServer.fatalError(new StringBuffer().append("[SCHEDULE ").append(name).append("] parameter -o \"").append(sDayOffset).append("\" is invalid, use \"dd\" days").toString());
                    }
                    schedule.setDayOffset(sDayOffset);
                    cliServer.logParameter("o", sDayOffset);
                    break;
                case 105:
                    // i (komment)
                    sKomment = new String(currentString);
                    schedule.setComment(sKomment);
                    cliServer.logParameter("i", sKomment);
                    break;
                // getopt also returns '?' for an unknown option letter, so an unrecognised option
                // prints the usage text instead of failing.
                case 63: // "-?"
                case 104: // "h"
                case 72: // "H"
                    printUsageAddSchedule();
                    break;
                // Code 1 is returned for a word that follows an option without being its argument,
                // for example a second value after -i.
                case 1:
                    cliServer.fatalError(new StringBuffer().append("2 arguments are given for one parameter").toString());
                    break;

            }
        }
        // check date fields
        schedulesHandler = new SchedulesHandler();
        // Without -S, the start date of a new schedule is the current time in database format.
        if (sStartDate == null && !modify) {
            FormatedDate fd = new FormatedDate();
            Date actDate = new Date(System.currentTimeMillis());
            sStartDate = new String(fd.toTableFormat(actDate));
            schedule.setStartDate(sStartDate);
            // set default start time -> actual time
            SesamLogger.getInstance().info(new StringBuffer().append("[SCHEDULE] Set default starttime \"").append(sStartDate).append("\"").toString());
        }
        // The hh:mm start time is cut from characters 11–12 and 14–15 of the start date, so
        // "yyyy-mm-dd 08:30:00" gives "08:30". This relies on the date having at least 16
        // characters in that layout. In modify mode without -S the start date stays null and
        // nothing is derived.
        if (sStartTime == null && sStartDate != null) {
            // set valid startTime from startDate on default
            sStartTime = new String(new StringBuffer().append(sStartDate.substring(11, 13)).append(":").append(sStartDate.substring(14, 16)).toString());
            schedule.setStartTime(sStartTime);
        }
        // Without -x a new schedule is stored with exec "1". Without -w its duration is "06:00".
        if (sExec == null && !modify) {
            schedule.setExec("1");
        }
        if (sDuration == null && !modify) {
            sDuration = new String("06:00");
            schedule.setDuration(sDuration);
        }

        // Called unconditionally after the add default above. In add mode the value here is either
        // the -w argument or "06:00".
        schedule.setDuration(sDuration);

        // check for null:
        if (sPBase == null) {
            // Mapping null to "" lets the chain below use matches() without a null check.
            // matches("") is true only for an empty string.
            sPBase = new String("");
        }
        // Without -T, any flag not given on the command line is set to "0". In add mode this
        // replaces the "1" set before the loop, and in modify mode it also writes "0" onto the
        // object for each absent -c or -a.
        if (sPBase.matches("")) {
            //p_base not set: standardvalues:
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
                cliServer.fatalError("[ADD Schedule] no days (-d) given for p_base=week");
            }
            if (sPCount == null) {
                schedule.setPCount("1");
            }
        } else if (sPBase.matches("MON")) {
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
            } else {
                if (sCycFlag == null) {
                    schedule.setCycFlag("1");
                }
                if (sAbsFlag == null) {
                    schedule.setAbsFlag("0");
                }
                if (sPCount == null) {
                    schedule.setPCount("1");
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
            }
        } else if (sPBase.matches("YEA")) {
            if (sDayOfWk == null && sWkOfMth == null) {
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
            } else {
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

        // if everything is correct, add/modify schedule to db
        if (modify) {
            schedule.setUpdate(true);
            schedule.setOriginalName(name);
        } else {
            schedule.setInsert(true);
        }
        // saveSchedules takes an array, so the single schedule is wrapped. Any false flag is
        // reported as "not found", in both add and modify mode.
        Schedule[] scheduleArray = { schedule };
        if (!schedulesHandler.saveSchedules(scheduleArray).getFlag()) {
            cliServer.fatalError(new StringBuffer().append("[MODIFY SCHEDULE] schedulename \"").append(name).append("\" not found in DB").toString());
        }
    }

    /**
     * Prints a fixed option list only. Nothing in it is computed from the parser's option string.
     */
    private void printUsageAddSchedule() {
        cliServer.println(new StringBuffer().append("\n*** ADD Schedule Parameter ***").toString());
        cliServer.println(new StringBuffer().append("-l   cyc flag (0|1) default: 1").toString());
        cliServer.println(new StringBuffer().append("-a   abs flag (0|1)").toString());
        cliServer.println(new StringBuffer().append("-d   week days (mo,tu,we,th,fr,sa,su)").toString());
        cliServer.println(new StringBuffer().append("-D   day of mth (1-31)").toString());
        cliServer.println(new StringBuffer().append("-M   mth of yea (1-12)").toString());
        cliServer.println(new StringBuffer().append("-W   wk of mth (1-4)").toString());
        cliServer.println(new StringBuffer().append("-O   day of wk (1-7)").toString());
        cliServer.println(new StringBuffer().append("-S   startTime").toString());
        cliServer.println(new StringBuffer().append("-E   endTime").toString());
        cliServer.println(new StringBuffer().append("-x   exec").toString());
        cliServer.println(new StringBuffer().append("-s   start time").toString());
        cliServer.println(new StringBuffer().append("-w   duration").toString());
        cliServer.println(new StringBuffer().append("-o   day offset").toString());
        cliServer.println(new StringBuffer().append("-i   comment").toString());
    }

    /**
     * Turns a comma-separated day list into the seven 0/1 day flags. For example, "mo,fr" gives
     * Mo=1 and Fr=1, with the other five set to 0.
     */
    private void setDaysOfWeek() throws Exception {
        schedule.setMo("0");
        schedule.setTu("0");
        schedule.setWe("0");
        schedule.setTh("0");
        schedule.setFr("0");
        schedule.setSa("0");
        schedule.setSu("0");
        // Tokens are not trimmed. A list written as "mo, fr" yields " FR", which fails the
        // pattern. Repeated commas produce no empty tokens, and a day that is named twice just
        // sets the same flag twice.
        String element = new String();
        StringTokenizer stringTokenizer = new StringTokenizer(sWeekDays, ",");
        while (stringTokenizer.hasMoreTokens()) {
            element = stringTokenizer.nextToken();
            element = element.toUpperCase();
            // The check is made after upper-casing, so any mix of letter case is accepted. An
            // invalid token is reported, and the loop then moves on to the next token.
            if (!element.matches("MO|TU|WE|TH|FR|SA|SU")) {
                cliServer.fatalError(new StringBuffer().append("p_base substring: ").append(element).append(" is invalid, use MO|TH|WE|TH|FR|SA|SU").toString());
                continue;
            }

            // matches() needs the whole token to equal the code. Because the pattern above already
            // passed, exactly one of these branches runs for each token.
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
    }

}
