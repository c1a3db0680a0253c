/*
 * Implements the command-line add, modify, delete, list, usage and create actions for command
 * events, choosing the branch by an integer action code. Options are read through the shared
 * Getopt parser into the ce* fields and into the commandEvent object, then checked against the
 * database by pastCheck. storeData writes the event, plus a schedule-derived term when a schedule
 * is given, in one transaction. The create path (action 5, also reached from startCommandEvent)
 * goes through createBackup instead, which builds a one-off schedule and term starting at the
 * current minute. Every step funnels problems into cliFailure and stops at checkErrorStatus calls.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ScheduleCalculator;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CliCommandEvent extends CliData {
	private String currentString = null;
	/**
	 * Prefix for the one-off schedule that createBackup builds; createBackup appends the event id
	 * to this field itself.
	 */
	private String immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
	
	CommandEvent commandEvent = new CommandEvent();
	
	/**
	 * Action code for the current call (0 add, 1 mod, 2 del, 3 list, 4 usage, 5 create);
	 * parseParameter, pastCheck, setDefaults and storeData all branch on it, so it must be set
	 * before they run.
	 */
	private int action;
	
	// Parameter
	private String ceId, ceObject, ceSchedule, cePriority, ceSuppress, ceOwner;
	private String accelerationTime = null;
	
	// Variables
	private Schedule schedule;

	public CliCommandEvent(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "CommandEvent");
	}

	public CliCommandEvent(LocalDBConns localDBConns) {
		super(localDBConns, "CommandEvent");
	}

	protected void handleCommandEvent(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		switch (action) {
		case 0: // add 
			currentString = argParser.getOptarg();
			// The literal AUTO, in any letter case, asks for a generated id (highest term id plus
			// one) instead of a user-given one.
			if (currentString.toUpperCase().equals("AUTO")) {
				ceId = getNewTermsId();
				cliMain.setObjectName(ceId);
			} else
				ceId = new String(currentString); // Set commandEventID 
			
			// setDefaults runs before parsing so that -p can overwrite the default priority of 1.
			setDefaults();
			parseParameter(argParser, false);
			pastCheck();
			
			storeData();
			break;
			
		case 1: // mod
			currentString = argParser.getOptarg();
			ceId = new String(currentString);
			commandEvent.setId(ceId);
			commandEvent.setOriginalId(ceId);
			
			parseParameter(argParser, true);
			pastCheck();
			
			storeData();
			break;
			
		case 2: // del 
			currentString = argParser.getOptarg();
			ceId = new String(currentString); // Set commandEventID
			
			// Existence is checked first so that a missing id is reported as such before any
			// delete is attempted.
			if (cliDataAccess.getCommandEvent(ceId) == null)
				cliFailure.notExists(ceId);
			cliFailure.checkErrorStatus();
			
			if (!cliDataAccess.deleteCommandEvent(ceId))
				cliFailure.notExists(ceId);
			// The term that shares the event's id is removed right after the event row.
			cliDataAccess.removeTerm(ceId);
			cliFailure.checkErrorStatus();
			break;
			
		case 3: // list 
			CommandEvent[] list = cliDataAccess.getCommandEvents();
			if (list == null || list.length == 0) {
				System.out.println("No commandEvents in DB");
				break;
			}
			ListObject listObject = new ListObject(argParser, "command_events", cliDataAccess);
			listObject.printObjects();
			break;
			
		case 4: // usage 
			if (helpfile)
				CliHelp.printHelp("commandevent");
			else
				printUsage();
			break;
			
		// Create takes a command name instead of an id; the id comes from the term counter and the
		// schedule is generated, so only -p and -S are accepted.
		case 5: // create
			currentString = argParser.getOptarg();
			ceObject = currentString;
			
			setDefaults();
			ceId = getNewTermsId();
			commandEvent.setId(ceId);
			commandEvent.setObject(ceObject);
			
			parseParameter(argParser, true);
			pastCheck();
			createBackup();
			break;
		}
	}
	
	private void parseParameter(Getopt argParser, boolean modify) throws Exception {
		/* Parameter */
		if (action == 5)
			argParser.setOptstring("p:S:");
		else
			argParser.setOptstring("x:S:p:j:");
		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 1:
				cliFailure.tooManyArgumentsForOneParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			// Getopt returns '?' (63) for an unknown option or one lacking its argument.
			case 63:// ?
				cliFailure.invalidParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 'S':
				ceSuppress = new String(currentString);
				commandEvent.setSuppress(ceSuppress);
				break;
			case 'j':
				ceObject = new String(currentString);
				commandEvent.setObject(ceObject);
				break;
			case 'p':
				cePriority = new String(currentString);
				commandEvent.setPriority(cePriority);
				break;
			case 'x':
				ceSchedule = new String(currentString);
				commandEvent.setSchedule(ceSchedule);
				break;
			}//switch
		}//while
	}//parseParameter
	
	private void storeData() throws Exception {
		// For add, pastCheck has already recorded an error when no schedule was given, so the
		// check here keeps the null term from being added further down.
		cliFailure.checkErrorStatus();
		
		Term term = null;
		if (ceSchedule != null) {
			term = new Term();
			// The term's run times are computed from the schedule loaded in pastCheck and tagged
			// with type X and this event's id.
			term = ScheduleCalculator.doCalculate(schedule, term);
			term.setSchedule(schedule.getName());
			term.setType("X");
			term.setId(ceId);
			
			if (action == 1)
				term.setUpdate(true);
			else if (action == 0)
				term.setInsert(true);
		}
		Vector<Markable> v = new Vector<Markable>();
		if (action == 1) { // Modify
			// On modify the term is written only when -x gave a new schedule; otherwise just the
			// event row is updated.
			if (term != null)
				v.add(term);
			commandEvent.setUpdate(true);
			v.add(commandEvent);
		} else if (action == 0) { // Add
			commandEvent.setInsert(true);
			cliFailure.checkErrorStatus();
			v.add(term);
			v.add(commandEvent);
		}
		
		// Term and event go in one transaction, term first, so neither is written without the
		// other.
		if (!cliDataAccess.executeTransaction(v))
			cliFailure.addError("SQLTransaction failed");
		cliFailure.checkErrorStatus();
	}
	
	private void pastCheck() throws SQLException {
		if (action == 0) {
			if (ceSchedule == null) cliFailure.missingParameter(new CliParameter("x", "schedule"));
			if (ceObject == null) cliFailure.missingParameter(new CliParameter("j", "command"));
			// One or two digits are accepted: "7" and "42" pass, "100" or "-1" fail, and an absent
			// priority keeps its default.
			if (cePriority != null && !cePriority.matches("[0-9]{1,2}")) cliFailure.invalidArgumentForParameter("p", "priority", "numbers [0-99]");
		} else if (action == 1) {
			if (cliDataAccess.getCommandEvent(ceId) == null) cliFailure.notExists(ceId);
		}
		if (ceSchedule != null) {
			// Loads the Schedule object that storeData later feeds to the schedule calculator.
			schedule = cliDataAccess.getSchedule(ceSchedule);
			if (schedule == null) cliFailure.notExists("schedule", ceSchedule); 
		}
		if (ceObject != null)
			if (cliDataAccess.getCommand(ceObject) == null) cliFailure.notExists("command", ceObject);
	}
	
	private void setDefaults() {
		commandEvent.setId(ceId);
		commandEvent.setObject(ceObject);
		commandEvent.setOwner("-");
		// Default priority is 1 for add and 0 for create.
		if (action == 0)
			commandEvent.setPriority("1");
		else if (action == 5)
			commandEvent.setPriority("0");
	}

	public void createBackup() throws Exception {
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = new Date();

		// convert "YYYY-MM-DD HH:MM[:SS]" into "DD.MM.YYYY HH:MM[:SS]"
		if (accelerationTime != null && accelerationTime.length() >= 16 && accelerationTime.charAt(4) == '-' && accelerationTime.charAt(7) == '-' && accelerationTime.charAt(13) == ':') {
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
			// Seconds are copied only when the input is longer than 16 characters, i.e. the
			// optional ":SS" part is present.
			if (accelerationTime.length() > 16) {
				sb.append(':');
				sb.append(accelerationTime.toCharArray(), 17, 2);
			}
			accelerationTime = sb.toString();
		}
		
		start = (GregorianCalendar) Calendar.getInstance();
		// Without an acceleration time the run starts now; seconds are then zeroed so the start is
		// a whole minute.
		if (accelerationTime == null) {
			d.setTime(System.currentTimeMillis());
			start.setTime(d);
		} else {
			d = DateUtils.varStrToDateTime(accelerationTime);
			start.setTime(d);
		}
		start.set(Calendar.SECOND, 0);

		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DATE));
		// Calendar.MONTH counts from 0, hence the +1 before formatting.
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;

		converted = TimeUtils.convertDate(min, hou, day, mon, yea);
		converted = fd.toTermsDate(converted);

		// An empty result from toTermsDate means the date could not be converted and is reported
		// as a bad argument.
		if(converted.equals("")) {
			cliFailure.invalidArgumentForParameter("", accelerationTime, "YYYY.MM.DD HH:MM");
		}

		Term term = new Term();
		Schedule schedule = new Schedule();

		String sStartTime = "";
		String sStartDate = "";
		
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		sStartDate = DateUtils.dateToTableFormat(d);

		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		
		// Makes the one-off schedule name unique per event by appending the id.
		immediateScheduleName += ceId;
		
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		commandEvent.setSchedule(immediateScheduleName);
		
		term.setId(ceId);
		term.setNextExec(converted);
		String defaultDuration = "02";
		// The end of the execution window is the start plus two hours; Calendar.add carries into
		// the next day, so a 23:30 start ends at 01:30.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));

		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DATE));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));

		converted = TimeUtils.convertDate(min, hou, day, mon, yea);
		converted = fd.toTermsDate(converted);
		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		term.setType("X");

		schedule.setEndDate("NULL");
		
		Vector<Markable> v = new Vector<Markable>();
		schedule.setInsert(true);
		term.setInsert(true);
		commandEvent.setInsert(true);

		cliFailure.checkErrorStatus();
		
		// Term, schedule and event are inserted in one transaction in this order.
		v.add(term);
		v.add(schedule);
		v.add(commandEvent);
		
		if (!cliDataAccess.executeTransaction(v))
			cliFailure.addError("Execution failed");
		cliFailure.checkErrorStatus();
		
		CliMain.getSesamLogger().info("Command Event " + immediateScheduleName + " for task " + commandEvent.getObject() + " spooled for execution between " + sStartDate + " and " + converted);
	}
	
	private void printUsage() {
		System.out.println("\n*** Commands Parameter ***\n");
		System.out.println("-s   schedule");
		System.out.println("-p   priority");
		System.out.println("-S   suppress");
	}

	protected void startCommandEvent(CommandEvent ce) throws Exception {
		// Reuses an existing event object for an immediate run: it receives a fresh term id and
		// goes straight to createBackup without option parsing or pastCheck.
		this.action = 5;
		this.commandEvent = ce;
		ceId = getNewTermsId();
		this.commandEvent.setId(ceId);
		createBackup();
	}
}//CliCommandEvent
