/*
 * Handles the command-line actions for task events: add (0), modify (1), remove (2), list (3) and
 * usage (4), chosen by the action code passed to handleTaskEvent. Add and modify first take the
 * object name from the parser and build a TaskEvent and a Term that share the same id. They then
 * hand over to parseTaskEvent, which reads the remaining options and checks each referenced task,
 * group, schedule, media pool, drive or interface against the database before storing or updating
 * both records. The name and the parsed option values live in fields, so an instance accepts at
 * most one object name and reports a second one as an error. Errors go to CliServer.fatalError,
 * and accepted values are echoed through logParameter.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.ScheduleCalculator;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventChecker;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;

import gnu.getopt.Getopt;

public class CliTaskEvent {

	/**
	 * Object name from the command line; once it is set, any further add, modify or remove on this
	 * instance is reported as a duplicate name.
	 */
	private String name;

	private String currentString = null;

	private TaskEventsHandler taskEventsHandler;
	private TermsHandler termsHandler;
	private TasksHandler tasksHandler;
	private TaskGroupsHandler taskGroupsHandler;
	private SchedulesHandler schedulesHandler;
	private MediaPoolsHandler mediaPoolsHandler;
	private HwDrivesHandler hwDrivesHandler;
	private InterfacesHandler interfacesHandler;

	private TaskEvent taskEvent;
	private Term term;
	private Task task;
	private TaskGroup taskGroup;
	private Schedule schedule;
	private MediaPool mediaPool;

	/**
	 * Raw option values are kept after parsing so the final checks in parseTaskEvent can tell
	 * which options were given; teTask and teTGroup also let -j and -G reject each other.
	 */
	private String teTask;
	private String teTGroup;
	private String teSchedule;
	private String teFdiTyp;
	private String teMediaPool;
	private String teLabel;
	private String teDriveNum;
	private String teIName;

	private CliServer cliServer = null;

	// VARIABLEN END

	// ***************************************** OPTIONS GETOPT
	// *****************************************//

	protected void handleTaskEvent(int action, Getopt argParser, CliServer cliServer) throws Exception {
		// Stored for parseTaskEvent and printUsageAddTaskEvent, which print and report errors
		// through it.
		this.cliServer = cliServer;
		cliServer.logParameter("object 'taskevent'");
		switch (action) {
		case 0:
			if (taskEvent == null)
				taskEvent = new TaskEvent();

			if (name != null) {
				cliServer.fatalError("found two object names '" + name + "'");
			} else {
				termsHandler = new TermsHandler();

				currentString = argParser.getOptarg();
				// Add uppercases the name, so 'auto' and 'Auto' also select automatic id
				// generation below; modify keeps the name as typed.
				name = new String(currentString).toUpperCase();
				term = new Term();
				if (name.matches("AUTO")) {
					// Automatic id is the highest existing term id plus one, e.g. a maximum of 41
					// gives "42" for both the term and the task event.
					int maxTermId = ((Integer) termsHandler.getMaxIdFromTerms().getData()).intValue();
					maxTermId++;
					term.setId(String.valueOf(maxTermId));
					taskEvent.setId(String.valueOf(maxTermId));
				} else {
					// An explicit name becomes the id, so it must not already exist as a term.
					Term thTerm = (Term) termsHandler.getTerm(name).getData();
					if (thTerm != null)
						cliServer.fatalError("[ADD taskEvent] term id \"" + thTerm.getId()
								+ "\"already defined in table " + "terms, required a unused term id");
					term.setId(name);
					taskEvent.setId(name);
				}
				term.setType("B");
				cliServer.logParameter(" with name '" + name + "' and options ");

				parseTaskEvent(argParser, false);
			}
			break;
		case 1:
			if (taskEvent == null)
				taskEvent = new TaskEvent();

			if (name != null) {
				cliServer.fatalError("found two object names :" + name);
			} else {
				currentString = argParser.getOptarg();
				name = new String(currentString);
				term = new Term();
				// Modify addresses existing records by the given id, and the term and the task
				// event share it as in add.
				taskEvent.setId(name);
				term.setId(name);
				cliServer.logParameter("object 'TASKEVENT' with name '" + name + "' and options ");
				parseTaskEvent(argParser, true);
			}
			break;
		case 2:
			if (name != null) {
				cliServer.fatalError("found two object names \"" + name + "\"");
			} else {
				currentString = argParser.getOptarg();
				name = new String(currentString);
				taskEventsHandler = new TaskEventsHandler();
				// Removal is by id; a false flag means no task event was removed under that id.
				if (taskEventsHandler.removeTaskEvent(name).getFlag() == false) {
					cliServer.fatalError("TaskEventId not found in DB - no remove");
				}
				cliServer.logParameter(" with name '" + name + "'");
			}
			break;

		case 3:
			taskEventsHandler = new TaskEventsHandler();

			// Each row shows the id, the task or group name held in object, and the schedule, in
			// columns padded to 4, 20 and 20 characters.
			TaskEvent[] taskEvents = (TaskEvent[]) taskEventsHandler.getAllTaskEvents(null).getData();

			cliServer.println(new PrintfFormat("%-4s").sprintf("Id:") + new PrintfFormat("%-20s").sprintf("Name:")
					+ new PrintfFormat("%-20s").sprintf("Schedule:"));
			cliServer.println("==================================================");
			for (int i = 0; i < taskEvents.length; i++) {
				cliServer.println(new PrintfFormat("%-4s").sprintf(taskEvents[i].getId())
						+ new PrintfFormat("%-20s").sprintf(taskEvents[i].getObject())
						+ new PrintfFormat("%-20s").sprintf(taskEvents[i].getSchedule()));
			}
			cliServer.println("==================================================");
			break;
		case 4:
			printUsageAddTaskEvent();
		default:
			break;
		}
	}

	/**
	 * Reads the options that follow the object name into taskEvent and term, then writes both to
	 * the database; modify selects update instead of insert and skips both the defaults and the
	 * required-option checks.
	 */
	private void parseTaskEvent(Getopt argParser, boolean modify) throws Exception {
		int getopt;

		if (modify == false) {
			// Defaults apply to a new task event only; -l and -j or -G may still overwrite the fdi
			// type and the group flag.
			taskEvent.setFdiType("C");
			taskEvent.setGrpFlag("0");
			taskEvent.setPriority("0");
			taskEvent.setOwner("sesam");
		}

		// The leading '-' makes getopt return non-option words as code 1 with the word as optarg,
		// and the ':' after it changes how a missing option argument is reported; j, G, s, l, m,
		// t, d and S take an argument.
		argParser.setOptstring("-:j:G:s:l:m:t:d:S:?hH");
		while ((getopt = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();

			// Option codes are character values: 106 is 'j', 71 'G', 115 's', 108 'l', 109 'm',
			// 116 't', 100 'd' and 83 'S'.
			switch (getopt) {
			case 1:
				cliServer.fatalError("2 arguments are given for one parameter");
				break;

			case 106: // task
				if (teTGroup != null)
					cliServer.fatalError("either task -j or taskgroup -G");
				teTask = new String(currentString);
				tasksHandler = new TasksHandler();
				task = (Task) tasksHandler.getTask(teTask).getData();
				if (task == null)
					cliServer.fatalError("[add taskevent -j] task \"" + teTask + "\" not exists");
				// A task name goes into object with group flag 0, while -G stores a group name
				// with flag 1.
				taskEvent.setObject(teTask);
				taskEvent.setGrpFlag("0");
				cliServer.logParameter("j", teTask);
				break;

			case 71: // taskGroup
				if (teTask != null)
					cliServer.fatalError("either task -j or taskgroup -G");
				teTGroup = new String(currentString);
				taskGroupsHandler = new TaskGroupsHandler();
				taskGroup = (TaskGroup) taskGroupsHandler.getTaskGroup(teTGroup).getData();
				if (taskGroup == null)
					cliServer.fatalError("[add taskevent -G] taskgroup \"" + teTGroup + "\" not exists");
				taskEvent.setObject(teTGroup);
				taskEvent.setGrpFlag("1");
				cliServer.logParameter("G", teTGroup);
				break;

			case 115: // schedule
				teSchedule = new String(currentString);
				// Both a missing schedule and a lookup exception are reported; the name is then
				// set on the task event and on the term alike.
				try {
					schedulesHandler = new SchedulesHandler();
					schedule = (Schedule) schedulesHandler.getSchedule(teSchedule).getData();
					if (schedule == null) {
						cliServer.fatalError("Schedule with the name \"" + teSchedule + "\" not exixts");
					}
				} catch (Exception e) {
					cliServer.fatalError("[add taskevent -s] schedulename \"" + teSchedule + "\" not in scheduleTable");
				}
				taskEvent.setSchedule(teSchedule);
				term.setSchedule(teSchedule);
				cliServer.logParameter("s", teSchedule);
				break;

			case 108: // fdi_typ
				teFdiTyp = new String(currentString);
				if (!(TaskEventChecker.checkFdiTyp(teFdiTyp)))
					cliServer.fatalError("[taskEvent -l] invalid fdiTyp, use \"F\", \"C\", \"D\", \"I\" ");
				taskEvent.setFdiType(teFdiTyp);
				cliServer.logParameter("l", teFdiTyp);
				break;

			case 109: // mediapool
				teMediaPool = new String(currentString);
				mediaPoolsHandler = new MediaPoolsHandler();
				mediaPool = mediaPoolsHandler.getMediaPool(teMediaPool);
				if (mediaPool == null)
					cliServer.fatalError("[taskevent -d] mediapool \"" + teMediaPool + "\" not exists");
				taskEvent.setMediaPool(teMediaPool);
				cliServer.logParameter("m", teMediaPool);
				break;

			case 116: // label
				teLabel = new String(currentString);
				taskEvent.setLabel(teLabel);
				cliServer.logParameter("t", teLabel);
				break;

			case 100: // drive_num
				teDriveNum = new String(currentString);
				hwDrivesHandler = new HwDrivesHandler();
				// A drive number counts as existing when this lookup returns a non-null array.
				String[] drives = (String[]) hwDrivesHandler.getClientIdAndNameByHwDriveNum(teDriveNum).getData();
				if (drives == null)
					cliServer.fatalError("[Taskevent -d] drivenum \"" + teDriveNum + "\"not exists");
				taskEvent.setDriveNum(teDriveNum);
				cliServer.logParameter("d", teDriveNum);
				break;

			case 83: // interFaceName
				teIName = new String(currentString);
				interfacesHandler = new InterfacesHandler();
				if (!interfacesHandler.existInterfaceName(teIName).getFlag())
					cliServer.fatalError("[taskevent -S] interface \"" + teIName + "\" not exixts");
				taskEvent.setIName(teIName);
				cliServer.logParameter("S", teIName);
				break;

			case 'h': // help
			case 'H':
			case '?':
				printUsageAddTaskEvent();
				break;

			default:
				break;
			}
		}

		taskEventsHandler = new TaskEventsHandler();
		termsHandler = new TermsHandler();

		// Runs the schedule calculation on the term before it is written, so it must follow the
		// option loop that sets schedule; without -s, schedule is still null at this call.
		ScheduleCalculator.doCalculate(schedule, term);

		if (modify) {
			term.setUpdate(true);
			try {
				termsHandler = new TermsHandler();
				// The term is updated before the task event; any exception from either update is
				// reported as an unknown id.
				if (!(termsHandler.updateTerm(term).getFlag()))
					cliServer.fatalError("[MODIFY TaskEvent] taskEvent term ID not exist in table term");

				if (!taskEventsHandler.updateTaskEvent(taskEvent).getFlag())
					cliServer.fatalError("[MODIFY Taskevent] taskeventID notfound");
			} catch (Exception e) {
				cliServer.fatalError("[MODIFY taskevent] \"" + taskEvent.getId() + "\" id not found");
			}
		} else {

			// Add requires a schedule, exactly one of task or task group, and a media pool.
			if (teSchedule == null)
				cliServer.fatalError("missing parameter schedule -s");
			if (teTask == null && teTGroup == null)
				cliServer.fatalError("missing parameter task -j or taskgroup -G");
			if (teTask != null && teTGroup != null)
				cliServer.fatalError("use either task -j or taskgroup -G, not both");
			if (teMediaPool == null)
				cliServer.fatalError("missing parameter mediapool -m");

			// The term is stored first, then the task event that carries the same id.
			term.setInsert(true);
			termsHandler.storeTerm(term);
			taskEvent.setInsert(true);
			taskEventsHandler.storeTaskEvent(taskEvent);
		}
	}

	// ********************************************** HELPROUTINES
	// ********************************************//

	private void printUsageAddTaskEvent() {
		cliServer.println("\n*** ADD Schedule Parameter ***");
		cliServer.println("-j   task");
		cliServer.println("-G   taskGroup");
		cliServer.println("-s   schedule");
		cliServer.println("-l   fdi_typ");
		cliServer.println("-m   mediaPool");
		cliServer.println("-t   label");
		cliServer.println("-d   drive_num");
		cliServer.println("-S   interface name");
	}
}
