package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.RestoreTaskChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

/**
 * Handles all actions connected with restoreTasks, e.g. delete Restore Task,
 * show Restore Task, add/change Restore Task via sm_cli. Contains also
 * writing/parsing *.sel file (if there).
 */
public class CliRestoreTask extends CliData {
	// variables (for all commands => use defaults!)
	private String currentString = null; // stores the actual argument read from
											// the Command Line
	RestoreTask restoreTask = new RestoreTask(); // stores all data from the
													// Restore Task of the
													// commando line
	// restore types (default: f)
	private final String M_REST_TYP = "f"; // files
	private final String NONE = "-"; // Dash: is shown, if nothing entered and
										// the value must exist in req parameter
										// (??)

	// storage of values
	private String mRTask = null;
	private String mSaveSet = null;
	private String mRestTyp = null;
	private String mGenMode = null;
	private String mTreeTyp = null;
	private String mMode = null;
	private String mClient = null;
	private String mClientId = null;
	private String mTarget = null;
	private String mDriveNum = null;
	private String mIName = null;
	private String mFilter = null;
	private String mRPrepost = null;
	private String mOptions = null;
	private String mKomment = null;
	private String mCnt = null;
	private String mDatum;
	private String mTask;
	private int action;

	/**
	 * Path of the input selection file from -f, read only when a sel file is written.
	 */
	private String selFile;

	/**
	 * Constructor of class CliRestoreTask for failure output (e.g. in XML-mode)
	 * 
	 * @param ldbc
	 *            an instance of LocalDBConnections
	 * @param failure
	 *            an instance of CliFailure for handling output status (in case
	 *            of xml)
	 */
	public CliRestoreTask(LocalDBConns ldbc, CliFailure failure) {
		super(ldbc, failure, "RestoreTask");
	}

	/**
	 * Constructor of class CliRestoreTask, if used for normal output (e.g. not
	 * in XML-mode)
	 * 
	 * @param ldbc
	 *            an instance of LocalDBConnections
	 */
	public CliRestoreTask(LocalDBConns ldbc) {
		super(ldbc, "RestoreTask");
	}

	/**
	 * handles the different commands concerning restore tasks
	 * 
	 * @param option
	 *            the command read from the commando line
	 * @param g
	 *            an instance of gnu.getopt.Getopt getopt (for parsing command
	 *            line parameter)
	 * @param cliServer
	 *            an instance of CliServer(for setting some common values, e.g.
	 *            object name)
	 * @return the instance of the restore task
	 * @throws Exception
	 */
	protected RestoreTask handleRestoreTask(int option, Getopt g,
			CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		// Parameter for application sm_cli (actions)
		action = option;
		// Start a Switch Statement for handling the above mentioned action
		// TODO: besser log file object !
		switch (option) {
		// a = add Restore Task
		case 0:
			// get Restore Task Name
			currentString = g.getOptarg();
			mRTask = new String(currentString);
			// handling AUTO (generating a name automatically) (SM2 = sesam2)
			if (mRTask.toUpperCase().equals("AUTO")) {
				// The match ignores case, so "auto", "Auto" or "AUTO" all produce "auto-" followed
				// by the current timestamp.
				mRTask = makeRestoreName();
			}
			// Order matters here. Defaults come before parsing so command-line values override
			// them. Parsing must come before loading results, because that step reads -j, -D and
			// -n. The mandatory check comes after -j has filled saveset and drive num.
			restoreTask.setRTask(mRTask);
			// set default values (User, prepost, generation Mode etc.)
			setDefaults();
			// parse command line parameters (rest typ, client ...)
			parseParameter(g);
			// load the restoreTask's Results From cmdl Task
			loadResultsFromTask();
			// check if all mandatory data given
			checkNecessaryData();
			// check if the given parameters (Client, saveset?) are stored in
			// database
			checkDBReference();
			// write *.sel file (if rest typ contains 's' only)
			writeSelFile();
			// store restore in table restore
			storeData();
			break;
		// c = change
		case 1:
			// get the name of the restore task which should be changed
			currentString = g.getOptarg();
			mRTask = new String(currentString);
			// query the db table restore, if not then handle failure
			restoreTask = cliDataAccess.getRestoreTask(mRTask);
			if (restoreTask == null) {
				cliFailure.notExists(mRTask);
			}
			// set error status in xml file
			cliFailure.checkErrorStatus();
			// set parameter from command line (fills the primarydata in
			// restoreTask)
			parseParameter(g);
			// check if client, saveset, location exist in db
			checkDBReference();
			// store updated data
			storeData();
			break;
		// d = delete
		// checks if restore task is not used in any restore event
		// removes it from table restore vi cliDBAccess (t_restore)
		case 2:
			// get task name to be removed from command line
			currentString = g.getOptarg();
			mRTask = new String(currentString);
			restoreTask.setRTask(mRTask);

			// check if restore task is used in any restore event
			RestoreEvent[] restoreEvent = cliDataAccess.getRestoreEvents();
			// Every restore event that references the task adds its own error. The status check
			// below stops before anything is deleted.
			for (int i = 0; i < restoreEvent.length; i++) {
				if (mRTask.equals(restoreEvent[i].getObject()))
					// TODO: set object from the Xml Output of cli, e.g. like
					// "StringBuilder", just like the comments in the xml docs.
					// Just enter the single restore Task, not all of them.
					cliFailure.addError("Remove RestoreTask '" + mRTask
							+ "'failed, still in use by TaskEvent '"
							+ restoreEvent[i].getId() + "'");

			}
			// set error status in xml file
			cliFailure.checkErrorStatus();
			// delete the restoreTask which matches the one from command line in
			// restore table
			if (!cliDataAccess.deleteRestoreTask(mRTask))
				cliFailure.notExists(mRTask);
			// set error status in xml file
			cliFailure.checkErrorStatus();
			break;
		// l = list
		case 3:
			// lists all restore Tasks included in the database (t_r...)
			RestoreTask[] list = cliDataAccess.getAllRestoreTasks();
			// A null array and an empty array are both reported as no restore tasks.
			if (list == null || list.length == 0) {
				System.out.println("No restoreTasks in DB");
			} else {
				ListObject listObject = new ListObject(g, "restore_tasks");
				for (int i = 0; i < list.length; i++) {
					String row = list[i].toString('\t', '=');
					listObject.printObject(row);
				}

			}
			break;

		// h = help (f.e. h res_task => show documentation to restoreTask)
		case 4:
			if (helpfile) {
				CliHelp.printHelp("restoretask");
			} else {
				printUsage();
				printExample();
			}
			break;
		default:
			break;
		}
		// For list and help, mRTask is not set in this call.
		cliServer.setObjectName(mRTask);
		return restoreTask;

	}

	/**
	 * loads the needed result values from the task
	 * 
	 * @throws Exception
	 */
	private void loadResultsFromTask() throws Exception {
		// This runs only with -j. The task's result then replaces saveset, cnt, date and drive
		// num, so -s and -d given on the command line are overwritten, and -j alone can satisfy
		// the mandatory -s and -d checked afterwards.
		if (mTask != null) {
			if(cliDataAccess.getTask(mTask) == null) {
				cliFailure.notExists("task", mTask);
			}
			Result result = getResultByTask();			
			mCnt = result.getCnt();
			restoreTask.setCnt(mCnt);
			mDatum = result.getDatum();
			restoreTask.setDatum(result.getDatum());
			mSaveSet = result.getSaveset();
			restoreTask.setSaveset(mSaveSet);
			mDriveNum = result.getDriveNum();
			restoreTask.setDriveNum(mDriveNum);			
		}
	}

	private void writeSelFile() throws Exception {
		// check if selFile set and the rest typ contains 's'
		if (selFile != null && mRestTyp != null && mRestTyp.matches(".*s.*")) {
			int cnt = writeSelFile(selFile);
			if (cnt < 0) {
				cliFailure.addError("writing sel file for RestoreTask '"
						+ mRTask + "' failed");
			}
			cliFailure.checkErrorStatus();
			SesamLogger.getInstance().info("read " + cnt +" lines from File "+selFile);

		}
	}

	/**
	 * looks up the result of the task, by date and cnt if given
	 * 
	 * @return the matching result
	 * @throws SQLException
	 * @throws CliException 
	 */
	private Result getResultByTask() throws SQLException, CliException {
		
		// Lookup precedence: date and cnt select one exact result, date alone takes the highest
		// cnt of that day, and anything else takes the latest result of the task. A cnt given
		// without a date is ignored for the lookup.
		if(mDatum != null) {
			mDatum = setDateFormat();
		}
		Result result = null;
		if (mDatum != null && mCnt != null) {
			result = cliDataAccess.getResultViaDatum(mTask, mCnt, mDatum);
		} else if(mDatum != null && mCnt == null) {
			result = cliDataAccess.getResultFromMaxCntByTaskAndDate(mTask, mDatum);
		} else {
			result = cliDataAccess.getResultFromMaxDateAndCntByTask(mTask);
		}
		if(result == null) {
			cliFailure.addError("Result with given data '"+mCnt+"' '"+mTask+"' '"+mDatum+"' not found in db");
		}
		cliFailure.checkErrorStatus();
		return result;
	}

	private String setDateFormat() throws CliException {
		
		StringBuffer dbDate = new StringBuffer();
		final String FIXTIME = " 00:00:00";
		// Both accepted forms become a midnight timestamp, e.g. "20090225" or "2009-02-25" becomes
		// "2009-02-25 00:00:00".
		if(mDatum.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			dbDate.append(mDatum);
			dbDate.append(FIXTIME);
		} else if(mDatum.matches("[0-9]{8}")) {
			dbDate.append(mDatum.substring(0, 4));
			dbDate.append("-");
			dbDate.append(mDatum.substring(4, 6));
			dbDate.append("-");
			dbDate.append(mDatum.substring(6, 8));
			dbDate.append(FIXTIME);
		} else {
			// If the failure call returns, the empty buffer is returned as the date.
			cliFailure.invalidArgumentForParameter("D", mDatum, "'YYYY-MM-DD' or 'YYYYMMDD'");
		}
		return dbDate.toString();
	}

	/**
	 * handles the parsing of the different commando line parameters and fills
	 * all error messages to the error handling class (CliFailure)
	 * 
	 * @param g
	 * @throws Exception
	 */
	private void parseParameter(Getopt g) throws Exception {
		// The leading '-' makes getopt return code 1 for a non-option argument instead of
		// reordering it, and every letter here takes an argument.
		g.setOptstring("-:s:l:G:t:O:c:R:d:S:F:P:o:i:D:n:j:f:");

		// parameter options
		final int SAVESET = 's';
		final int REST_TYP = 'l';
		final int GEN_MODE = 'G';
		final int TREE_TYP = 't';
		final int MODE = 'O';
		final int CLIENT = 'c';
		final int TARGET = 'R';
		final int DRIVE_NUM = 'd';
		final int I_NAME = 'S';
		final int FILTER = 'F';
		final int PRE_POST = 'P';
		final int OPTIONS = 'o';
		final int KOMMENT = 'i';
		final int DATUM = 'D';
		final int CNT = 'n';
		final int TASK = 'j';
		final int SEL_FILE = 'f';
		// Start a While Loop for parameters from command line
		while (true) {
			int c = g.getopt();
			if (c == -1)
				break;
			currentString = g.getOptarg();

			switch (c) {
			// The task name was already taken from the option argument in handleRestoreTask, so
			// any further bare argument is rejected here.
			case 1:
				// non-option argument (<restore-task>)
				cliFailure.tooManyArgumentsForOneParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;

			// gnu getopt special option '?' for unknown or improperly
			// specified dash/double dash commandline arguments
			case '?':
				cliFailure.invalidParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;

			case SAVESET:
				// saveset (n)
				// TODO: saveset check Result Table
				mSaveSet = new String(currentString);
				restoreTask.setSaveset(mSaveSet);
				break;
			case REST_TYP:
				// rest typ (l)
				mRestTyp = new String(currentString);
				restoreTask.setRestTyp(mRestTyp);
				break;
			case GEN_MODE:
				// generation mode (G)
				mGenMode = new String(currentString);
				restoreTask.setGenmode(mGenMode);
				break;
			case TREE_TYP:
				// treetyp (t)
				mTreeTyp = new String(currentString);
				restoreTask.setTreeTyp(mTreeTyp);
				break;
			case MODE:
				// mode (O)
				mMode = new String(currentString);
				restoreTask.setMode(mMode);
				break;
			case CLIENT:
				// client (c)
				mClient = new String(currentString);
				restoreTask.setClient(mClient);
				break;
			case TARGET:
				// target (R)
				mTarget = new String(currentString);
				restoreTask.setTarget(mTarget);
				break;
			case DRIVE_NUM:
				// drive num (d)
				mDriveNum = new String(currentString);
				restoreTask.setDriveNum(mDriveNum);
				break;
			case I_NAME:
				// iname (S)
				mIName = new String(currentString);
				restoreTask.setIName(mIName);
				break;
			case FILTER:
				// filter (F)
				mFilter = new String(currentString);
				restoreTask.setFilter(mFilter);
				break;
			case PRE_POST:
				// prepost (P)
				mRPrepost = new String(currentString);
				restoreTask.setRPrepost(mRPrepost);
				break;
			case OPTIONS:
				// options (o)
				mOptions = new String(currentString);
				restoreTask.setOptions(mOptions);
				break;
			case KOMMENT:
				// kommnet (i)
				mKomment = new String(currentString);
				restoreTask.setKomment(mKomment);
				break;
			case DATUM:
				// datum (D)
				mDatum = new String(currentString);
				restoreTask.setDatum(mDatum);
				break;
			case TASK:
				// task (j)
				mTask = new String(currentString);
				restoreTask.setTask(mTask);
				break;
			case CNT:
				// cnt (n)
				// TODO: cnt check Result Table
				mCnt = new String(currentString);
				restoreTask.setCnt(mCnt);
				break;
			case SEL_FILE:
				selFile = new String(currentString);
				break;
			default:
				// default is "no option"
				break;
			}
		}

	}

	/**
	 * stores the data in the db table t_restore (insert on add, update on
	 * change); migration restore tasks are rejected
	 * 
	 * <p>
	 * if an error happens during the store operation, it declares it failed
	 * and sets the error status in the xml doc
	 * 
	 * @throws Exception
	 */
	private void storeData() throws Exception {
		// Rest type "fu" is refused before any insert or update takes place.
		if (restoreTask.getRestTyp() != null
				&& restoreTask.getRestTyp().equals("fu")) {
			cliFailure.addError("RestoreTask \"" + mRTask
					+ "\" is an migration");
		}
		cliFailure.checkErrorStatus();

		// Action 1 (change) updates the row, and a failed update is reported as missing. Add
		// inserts the row, and a failed insert is reported as already existing.
		if (action == 1) {

			restoreTask.setUpdate(true);
			if (!cliDataAccess.updateRestoreTask(restoreTask))
				cliFailure.notExists("RestoreTask", mRTask);
		} else {

			restoreTask.setInsert(true);
			if (!cliDataAccess.storeRestoreTask(restoreTask))
				cliFailure.alreadyExists(mRTask);
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * checks if the necessary parameters are set and the mode is valid!
	 * <p>
	 * if not, it sets the error status in the xml doc
	 * 
	 * @throws CliException
	 */
	private void checkNecessaryData() throws CliException {
		// TODO: external File with Strings from DB
		// Begin a Check, if all necessary data for an Add Command exists (f.e.
		// name, client, target etc.)
		if (mSaveSet == null)
			cliFailure.missingParameter(new CliParameter("s", "saveSet"));
		if (mTarget == null)
			cliFailure.missingParameter(new CliParameter("R", "target"));
		if (mDriveNum == null)
			cliFailure.missingParameter(new CliParameter("d", "driveNum"));

		if (mMode != null) {
			mMode.substring(0, 1);
			// The whole mode string must be exactly one of n, o or v.
			if (!mMode.matches("[nov]"))
				cliFailure
						.invalidArgumentForParameter("O", mMode,
								"n = no overwrite | o = overwrite | v = new version");
		}

		// get the error status from xml file
		cliFailure.checkErrorStatus();
	}

	/**
	 * checks different data if they are stored in db
	 * <p>
	 * f.e. the saveset's result and the client
	 * <p>
	 * sets the error status in the xml doc, if not exist in database
	 * 
	 * @throws SQLException
	 * @throws CliException
	 */
	private void checkDBReference() throws SQLException, CliException {
		//
		// mClientId and cnt can exist without intervention of the user
		//

		// check if saveset exists in db
		if (mSaveSet != null) {
			// If the saveset has no result, the status check below stops before the result is
			// dereferenced.
			Result result = cliDataAccess.getResult(mSaveSet);
			if (result == null) {
				cliFailure.notExists("result.saveset", mSaveSet);
			}
			cliFailure.checkErrorStatus();
			// check Result State
			String state = result.getState();
			if (!RestoreTaskChecker.checkState(state)) {
				cliFailure.addError("result.state '" + state
						+ "' does not match (0-3)");
			}

			// check FdiTyp
			if (!result.getFdiTyp().matches("[CFDI]"))
				cliFailure.addError("invalid fdiTyp '" + result.getFdiTyp()
						+ "' for Result '" + mSaveSet + "'");
			// When -n is absent, the cnt comes from the saveset's result. When -c is absent, the
			// client comes from it as well.
			if (mCnt != null) {
				// TODO: check cnt if in db
			} else {
				// TODO: COPY CNT FROM DB
				restoreTask.setCnt(result.getCnt());
			}
			if (mClient != null) {
				// TODO: check Client in DB
			} else {
				mClient = result.getClient();
			}
			if (mSaveSet != null) {
				// TODO: check Saveset in Client
			} else {
				// TODO: COPY SAVESET STM
				mSaveSet = result.getSaveset();
			}
			restoreTask.setClient(mClient);
			// Location, date and task are always taken from the result and the client row,
			// whatever was given on the command line.
			mClientId = cliDataAccess.getClientIdFromClients(mClient);
			restoreTask.setClientId(mClientId);
			Client c = cliDataAccess.getClient(mClientId);
			restoreTask.setLocation(c.getLocation());
			restoreTask.setDatum(result.getDatum());
			restoreTask.setTask(result.getTask());

			// The client id is resolved again from the client stored on the task, and an unknown
			// client is reported here.
			String id = cliDataAccess.getClientIdFromClients(restoreTask
					.getClient());
			if (id == null) {
				cliFailure.notExists("client", restoreTask.getClient());
			}
			restoreTask.setClientId(id);
		}
	}

	/**
	 * sets the defaults for all rest task data from db ( t_params_fix.EOL )
	 * 
	 * @throws SQLException
	 */
	private void setDefaults() throws SQLException {
		int defaultEOL = 0;
		// EOL comes from the fixed parameters table. The other presets are cnt "0", the OS user,
		// rest type "f", prepost "nnnn", tree type "d" and mode "n".
		defaultEOL = cliDataAccess.getRestEolFromParamsFix();
		restoreTask.setEol(String.valueOf(defaultEOL));
		// presset fields
		restoreTask.setCnt("0");
		restoreTask.setUserName(System.getProperty("user.name"));
		restoreTask.setRestTyp(M_REST_TYP);
		restoreTask.setRPrepost("nnnn");
		restoreTask.setTreeTyp("d");
		restoreTask.setMode("n");
		restoreTask.setMakeStamp(this.getTimeStamp());

	}

	/**
	 * If the service time cannot be parsed, the trace is printed and an empty string is returned,
	 * so an auto name would be just "auto-".
	 */
	private String getTimeStamp() {
		TimeService fdate = new CajoTimeAccess(localDBConns);
		String timeVar = fdate.currentDateTime();

		StringBuffer sb = new StringBuffer();
		Date d;

		try {
			d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToFileNameStr(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private String makeRestoreName() {
		StringBuffer sb = new StringBuffer();
		sb.append("auto");
		sb.append("-");
		sb.append(getTimeStamp());
		return sb.toString();

	}

	/**
	 * create a file, named after mRTask + .sel and stick the content from the
	 * *.sel file into the final restore
	 * 
	 * @param fileName
	 * @return the number of lines read, or -1 if writing failed
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	int writeSelFile(String fileName) throws IOException, FileNotFoundException {
		// The task name becomes the file name inside the sel directory, so a null name or any '/'
		// or '\' is rejected before the input file is opened.
		if (mRTask == null || mRTask.indexOf('/') >= 0
				|| mRTask.indexOf('\\') >= 0) {
			throw new IOException("invalid restore task name '" + mRTask
					+ "' for sel file");
		}
		StringWriter out = new StringWriter();
		File datei = new File(fileName);
		FileReader fileReader = new FileReader(datei);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		int linesWritten = 0;
		String line = null;
		// Every line is rewritten with a "\n" ending. The count is the number of lines read, and
		// it is returned even if the file is empty.
		while ((line = bufferedReader.readLine()) != null) {
			linesWritten++;
			out.write(line + "\n");
		}

		String fullRestoreName = makeFullRestoreName();
		CliSrs cliSrs = new CliSrs(localDBConns);
		// The content is handed over as one string rather than as a local file copy.
		boolean success = cliSrs.writeSelFileForRestoreTask(fullRestoreName,
				out.toString());
		out.close();
		if (success) {
			return linesWritten;
		} else {
			return -1;
		}

	}

	/**
	 * Builds the target path as the sel directory, then the task name, then ".sel". The directory
	 * is joined without adding a separator.
	 */
	private String makeFullRestoreName() {

		// build full Name by getting it from the registry
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";

		// use remote Access
		IniService remoteIni = new CajoIniAccess(localDBConns);
		// The directory is read only when the ini service reports no internal error. Otherwise the
		// path has no directory prefix.
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_sel");
		}

		// construct full Path to restore SEL File
		urlBuf.append(selDir);
		urlBuf.append(mRTask);
		urlBuf.append(".sel");
		return urlBuf.toString();
	}

	/**
	 * prints the usage for restoreTask (for 'h' option)
	 * 
	 */

	private void printUsage() {
		System.out.println("\n*** RestoreTask Parameter ***\n");
		System.out.println("-s   saveset");
		System.out.println("-l   rest typ");
		System.out.println("-G   genmode without arguments");
		System.out.println("-t   treetyp with arguments (d|f)");
		System.out.println("-O   mode");
		System.out.println("-c   client");
		System.out.println("-R   target");
		System.out.println("-d   drive num");
		System.out.println("-S   iname");
		System.out.println("-F   filter");
		System.out.println("-P   r_prepost (nnnn)");
		System.out.println("-o   options");
		System.out.println("-i   komment");
		System.out.println("-D   date (JJJJMMDD | JJJJ-MM-DD)");
		System.out.println("-j   task");
		System.out.println("-n   cnt");
		System.out.println("-f   sel File");
		System.out.println("");

	}

	private void printExample() {
		System.out.println("\n*** RestoreTask Example ***\n");
		System.out.println("sm_cli add restoretask r_task01 -j SESAM_BACKUP -R \"c:\\tmp\" -f \"c:SaveTest\\seltest.sel\"");
		System.out.println("sm_cli add restoretask r_task01 -s SF20090225121007 -R \"c:\\tmp\" -f \"c:SaveTest\\seltest.sel\"");

	}

}
