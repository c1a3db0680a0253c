package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CliRestart represents the object for the -restart command in
 * the sesam client. That is, the objects contains:
 * 
 * <ul>
 * <li> the methods for parsing the options of the command
 * <li> the methods for verification of the arguments (option tags and tokens)
 * <li> the creation of a schedule, task events and terms for the restart
 * </ul>
 * 
 */
@SuppressWarnings("unchecked") // Required due to Vector
public class CliRestart extends CliData
{
	private static final String COMMA = ",";

	private String lId;

	private String currentString = null;
	
	CliDataAccess cliDataAccess;

	private String saveset;

	private String sesamDay;

	private int action;

	private String rSaveSet;

	private String rDate;

	private String rStartDate;

	private Result[] results;
	
	final String RESTART = "Restart";

	String immediateScheduleName;
	
	/**
	 * Creates a CliRestart with the given database connections and failure handler.
	 * @param lDB
	 * @param fdsc
	 */
	CliRestart(LocalDBConns lDB, CliFailure fdsc)
	{
		super(lDB, fdsc, "Restart");
	}

	CliRestart(LocalDBConns lDB)
	{
		super(lDB, "Restart");
	}

	/**
	 * Handles the cli-parameter "-restart". <br>
	 * Depending on the given action it lists the restartable results,
	 * prints the help or restarts the results given by saveset or date.<br>
	 * <br>
	 * 
	 * @param action
	 *            : <br>
	 *            3. List the restartable results <br>
	 *            4. Print the help <br>
	 *            15. Restart the results given by saveset (-s) or date (-d)
	 * @param g
	 *            i.e. is the command value after the parameter "-restart" in
	 *            commandline
	 * @param cliMain
	 *            i.e. is the object of CliMain
	 */
	protected void handleRestart(int action, Getopt g, CliMain cliMain) throws Exception
	{
		this.cliMain = cliMain;
		this.action = action;
		this.localDBConns = cliMain.getLocalDBConns();
		cliDataAccess = new CliDataAccess(localDBConns);

		switch (action)
		{
		case 3:
			Result[] results = null;
			results = cliDataAccess.getRestartableResults(null, "*");
			if (results == null || results.length == 0)
			{
				System.out.println("No results for restart in DB found");

			} else
			{
				ListObject list = new ListObject(g, "locations", cliDataAccess);
				list.printObjects();
			}

			break;
		case 4:
			if (helpfile)
				CliHelp.printHelp("restart");
			break;
		case 15:
			// Order matters: the defaults are set before parsing so that -S can override the start
			// time, and the parameters are checked before any results are looked up.
			setDefaults();
			parseRestart(g);
			checkParameter();
			fillResultsForRestart();
			restartResults();
		}
	}

	/**
	 * Initialize the start date for the scheduler with the current date and time.
	 */
	private void setDefaults()
	{
		TimeService fdate = new CajoTimeAccess(localDBConns);
		rStartDate = fdate.currentDateTime();
	}

	private void fillResultsForRestart() throws Exception
	{
		if (rSaveSet != null)
		{
			if (rSaveSet.contains(COMMA))
			{
				StringTokenizer st = new StringTokenizer(rSaveSet, COMMA);
				Vector<Result> vResult = new Vector<Result>();
				while (st.hasMoreTokens())
				{
					String saveset = (String) st.nextToken();
					Result result = cliDataAccess.getResult(saveset);
					if (result == null)
					{
						cliFailure.notExists("saveset", saveset);
					} else
						vResult.add(result);
				}
				// with error after all saveset were checked
				cliFailure.checkErrorStatus();
				// Every token is looked up before the error check, so all missing savesets are
				// reported together; only found results are kept.
				results = (Result[]) vResult.toArray(new Result[vResult.size()]);

			} else
			{
				Result result = cliDataAccess.getResult(rSaveSet);
				if (result == null)
					cliFailure.notExists("saveset", rSaveSet);					
				results = new Result[] { result };

			}
		} else if (rDate != null)
		{
			// matches() must cover the whole string, so the argument has to be exactly yyyy-MM-dd
			// with no time part.
			if (!rDate.matches("^[0-9]{4}-[0-9]{2}-[0-9]{2}"))
			{
				cliFailure.invalidArgumentForParameter("-d", "sesamDate", "[yyyy-MM-DD]");				
			}
			// with error (not valid)
			cliFailure.checkErrorStatus();

			// Gives the form "yyyy-MM-dd 00:00:00", the start of that day, for the lookup.
			rDate = rDate + " 00:00:00";
			results = cliDataAccess.getRestartableResults(rDate, "*");
		}
	}

	/**
	 * Check the following parameters<br>
	 * -s saveset <br>
	 * -d sesamDate (date)<br>
	 * Conditions:<br>
	 * saveset OR date are required
	 * 
	 * @throws CliException
	 * 
	 */
	private void checkParameter() throws CliException
	{
		// Both checks run: exactly one of -s and -d must be given.
		if (rDate == null && rSaveSet == null)
		{
			cliFailure.missingParameter(new CliParameter("s", "saveset"), new CliParameter("d", "sesamDate"));		
		}
		if (rDate != null && rSaveSet != null)
		{
			cliFailure.parameterMustBeUnique(new CliParameter("s", "saveset"), new CliParameter("d", "sesamDate"));			
		}
	}

	/**
	 * Parse the options of the restart command: -s saveset, -d sesam date
	 * and -S start time.
	 * 
	 */
	private void parseRestart(Getopt g) throws Exception
	{
		int c;
		// The leading '-' makes getopt hand back non-option tokens in order as code 1, which the
		// case 1 branch reports as excess arguments.
		g.setOptstring("-:s:d:S:");
		while ((c = g.getopt()) != -1)
		{
			currentString = g.getOptarg();
			switch (c)
			{
			case 's':
				rSaveSet = new String(currentString);			
				break;
			case 'd':
				rDate = new String(currentString);
				break;
			case 'S':
				rStartDate = new String(currentString);
				break;
			case 1:
				// excess tokens
				cliFailure.tooManyArgumentsForOneParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case '?':
				cliFailure.invalidParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;			
			}
		}
		
	}

	/**
	 * 
	 * @throws Exception
	 */
	private void restartResults() throws Exception
	{

		String nextExecString = null;
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = null;
		try
		{
			String s = rStartDate;
			d = DateUtils.varStrToDateTime(s);
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (Exception e)
		{
			cliFailure.invalidArgumentForParameter("-S", "startTime", "[DD.MM.yyyy HH:mm:ss]");
			// with error (not valid)
			cliFailure.checkErrorStatus();
		}

		start.set(Calendar.SECOND, 0); // damit es IMMER 0 Sekunden ist
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, so March (2) is stored as 3.
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));

		nextExecString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		String nextEndString = null;
		String durationString = null;

		durationString = Defaults.getDefaultsEntryDuration(localDBConns);
		// The default duration is a whole number of hours; adding it lets the calendar roll over,
		// so a start at 23:30 with duration 2 ends at 01:30 on the next day. A non-numeric value
		// makes parseInt throw.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(durationString));

		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));

		nextEndString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

		// An empty string means the date could not be converted into the term format.
		if (nextExecString.equals("") || nextEndString.equals(""))
			cliFailure.invalidArgumentForParameter("-S", "startTime", "[DD.MM.yyyy HH:mm:ss]");

		// with error (not valid)
		cliFailure.checkErrorStatus();
		
		// Turns the hour count into hours:minutes, e.g. "2" becomes "2:00".
		durationString = durationString + ":00";
		// with error (not valid)
		cliFailure.checkErrorStatus();

		doRun(nextExecString, nextEndString, durationString);
	}

	/**
	 * Calls a method to get the max term ID and gives this forward. <br>
	 * 
	 * @return int
	 * @throws Exception
	 */
	private int getMaxID() throws Exception
	{
		int maxId = cliDataAccess.getMaxIdFromTerms();

		return maxId;
	}
	
	
	/**
	 * Assign the schedule object, it will be used for all scheduled tasks.
	 * 
	 * @param nextExecString : Date when the execution starts
	 * @param durationString : Duration of the task in hours
	 */
	private Schedule fillSchedule(String nextExecString, String durationString)
	{
		Date d = DateUtils.timeStampStrToDate(nextExecString);
		String sStartDate = DateUtils.dateToTableFormat(d);
		// The start time is always written as 24-hour HH:mm, independent of the locale.
		String sStartTime = new SimpleDateFormat("HH:mm").format(d);
		
		Schedule schedule = new Schedule();
		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		schedule.setDuration(durationString);
		schedule.setExec("1");
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		schedule.setEndDate("NULL");
		return schedule;
	}

	/**
	 * Assigns each task its own term. Check if the schedule already exists and write
	 * the schedule, task events and terms in one transaction into the database. <br>
	 * 
	 * @param nextExecString
	 * @param nextEndString
	 * @param durationString
	 * @throws Exception
	 */
	public void doRun(String nextExecString, String nextEndString, String durationString) throws Exception
	{
		// Ids continue from the highest term id: with a maximum of 41, the results get ids 42, 43
		// and so on, and each task event shares its id with its term.
		int id = getMaxID();
		boolean scheduleCreated = true;
		
		Schedule schedule = fillSchedule(nextExecString, durationString);
		
		Vector vTransaction = new Vector();
		TaskEvent taskEvent = null;
		Term term = null;
		
		for (int rowNumber = 0; rowNumber < results.length; rowNumber++)
		{
			Result row = results[rowNumber];
			// Erhöht die jeweilige ID um 1
			id++;
			String sId = new Integer(id).toString();
			if (rowNumber == 0)
			{
				// Only the first result creates the schedule, named after the first id (e.g.
				// Restart42); every task event and term of this run refers to it, so it must be
				// set before fillTaskEvent and fillTerm read it.
				immediateScheduleName = RESTART + sId;
				if (cliDataAccess.getSchedule(immediateScheduleName) == null)
				{
					schedule.setName(immediateScheduleName);
					schedule.setInsert(true);
					vTransaction.add(schedule);
				} else
					cliFailure.alreadyExists("schedule", immediateScheduleName);
			}
			String type = row.getFdiType();
			String saveset = row.getSaveset();
			taskEvent = fillTaskEvent(sId, type, saveset);
			term = fillTerm(nextExecString, nextEndString, sId, type);
			writeTaskEventAndTerm(rowNumber, taskEvent, term, vTransaction);
		}
		// Schedule, task events and terms go in as one transaction, in the order they were added:
		// schedule first, then a task event and its term per result.
		boolean success = cliDataAccess.executeTransaction(vTransaction);
		if (!success)
			cliFailure.addError("The creation of a schedule \nfor restarting the tasks failed.");
		cliFailure.checkErrorStatus();
		System.out.println("Restart of task/s successfully completed");
	}
	
	/**
	 * Creates an object of type TaskEvent with the given parameters for one task.
	 * 
	 * @param sId
	 *            id
	 * @param type
	 *            type
	 * @param saveset
	 *            saveset
	 * @throws SQLException
	 */
	private TaskEvent fillTaskEvent(String sId, String type, String saveset) throws SQLException
	{
		// Task wird abgefuellt
		TaskEvent taskEvent = new TaskEvent();

		// The result is read again by saveset; if it is not found, only id, group flag, owner,
		// priority, schedule and reference are set.
		Result result = cliDataAccess.getResult(saveset);
		if (result != null)
		{
			String s = "";
			
			if (result.getDriveNumSet() == null)
			{
				taskEvent.setDriveNum("");
			} else
			{
				taskEvent.setDriveNum(result.getDriveNumSet());
			}

			String fdiTyp = result.getFdiType();
			// A two-character type with a G loses the G and keeps the other character, so "GF" and
			// "FG" both become "F"; the group flag below is taken from the unchanged row type.
			if (fdiTyp.contains("G") && fdiTyp.length() == 2)
			{
				int index = fdiTyp.indexOf("G");
				if (index == 0)
				{
					fdiTyp = String.valueOf(fdiTyp.charAt(1));
				} else
				{
					fdiTyp = String.valueOf(fdiTyp.charAt(0));
				}

			}
			taskEvent.setFdiType(fdiTyp);
			taskEvent.setIName(result.getIName());
			taskEvent.setObject(result.getTask());

			if (s == null)
				s = "?";
			
			String mediaPool = result.getMediaPool();
			// Falls back to the user's default media pool, which readDefaultMediaPool returns as
			// null when the stored value is empty.
			if (mediaPool == null || mediaPool.length() == 0)
			{
				mediaPool = readDefaultMediaPool();
			}
			taskEvent.setMediaPool(mediaPool);
		}

		taskEvent.setId(sId);
		if (type != null && type.startsWith("G"))
		{
			taskEvent.setGrpFlag("1");
		} else
		{
			taskEvent.setGrpFlag("0");
		}
		taskEvent.setOwner(Globals.getClipped("user"));
		taskEvent.setPriority("0");
		taskEvent.setSchedule(immediateScheduleName);
		taskEvent.setInsert(true);
		taskEvent.setReferenceType("restart");
		taskEvent.setReferenceSSId(saveset);

		return taskEvent;
	}
	
	/**
	 * Read the default media_pool from the database. <br>
	 * 
	 * @return mediapool String
	 * */
	String readDefaultMediaPool() throws SQLException
	{
		// read default from defaults Table
		String defaultMediaPool = cliDataAccess.getDefaultsValue("media_pool", Globals.getClipped("user"));
		// An empty default is passed on as null, so callers see either a pool name or null.
		if (defaultMediaPool.equals(""))
			defaultMediaPool = null;
		return defaultMediaPool;
	}
	
	/**
	 * Saves the term in a {@link Term} object.<br>
	 * 
	 * @param nextExecString
	 * @param nextEndString
	 * @param sId
	 * @param type
	 * @return {@link Term}<br>
	 */
	private Term fillTerm(String nextExecString, String nextEndString,
			String sId, String type)
	{
		// Term wird abgefuellt
		Term term = new Term();

		term.setId(sId);
		term.setNextExec(nextExecString);
		term.setNextEnd(nextEndString);
		term.setSchedule(immediateScheduleName);

		if (type == null || type.length() == 0 || type.startsWith("C")
				|| type.startsWith("F") || type.startsWith("D")
				|| type.startsWith("I") || type.startsWith("G"))
		{
			term.setType("B");
		} else
		{
			term.setType(type);
		}
		term.setInsert(true);

		return term;
	}
	
	/**
	 * Adds the task event and the term to the transaction.<br>
	 * 
	 * @param row
	 * @param taskEvent
	 * @param term
	 * @param vTransactions
	 */
	private void writeTaskEventAndTerm(int row, TaskEvent taskEvent,
			Term term,
			Vector vTransactions) throws Exception
	{
		cliFailure.checkErrorStatus();
		taskEvent.setInsert(true);
		vTransactions.add(taskEvent);
		term.setInsert(true);
		vTransactions.add(term);
	}
	
}
