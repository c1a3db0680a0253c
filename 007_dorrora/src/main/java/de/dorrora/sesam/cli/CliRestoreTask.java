/*
 * Implements the command-line "restoretask" command: it creates, updates, deletes, lists or prints
 * help for restore task records, depending on an integer action code. For create, defaults are
 * written into a RestoreTask first and then overridden by the parsed Getopt options. The task is
 * then completed from a backup result found by task name and date or by saveset, validated against
 * the database, optionally given an uploaded selection file, and stored. Update starts from the
 * stored record instead of defaults and applies only the options given. Errors are collected
 * through cliFailure and acted on at each checkErrorStatus call, so each step runs only after
 * earlier checks have been evaluated.
 */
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

public class CliRestoreTask extends CliData {
	/**
	 * Holds the argument of the option currently being processed; it is reused for the task name
	 * and for every parsed option value.
	 */
	private String				currentString = null;
	/**
	 * Record that all steps fill in and that is finally stored; update mode replaces it with the
	 * instance loaded from the database.
	 */
	RestoreTask				restoreTask = new RestoreTask();
	/**
	 * Default restore type set by setDefaults; writeSelFile only uploads a selection file when the
	 * restore type contains "s", so this default alone does not upload one.
	 */
	private final String M_RESTORE_TYPE = "f";
	private final String NONE		= "-";

	// restoreTask information
	private String				mRTask			= null;
	private String				mSaveSet			= null;
	private String				mRestTyp			= null;
	private String				mGenMode			= null;
	private String				mTreeTyp			= null;
	private String				mMode				= null;
	private String				mClient			= null;
	private String				mClientId		= null;
	private String				mTarget			= null;
	private String				mDriveNum			= null;
	private String				mIName			= null;
	private String				mFilter			= null;
	private String				mRPrepost		= null;
	private String				mOptions			= null;
	private String				mKomment			= null;
	private String				mCnt				= null;
	private String				mDatum;
	private String				mTask;
	/**
	 * Checked by storeData: 1 updates the record, any other value inserts it.
	 */
	private int					action;
	/**
	 * Local path given with -f; its content is read and written to the server, not stored in the
	 * record.
	 */
	private String				selFile;

	/** Creates new restoreTask */
	public CliRestoreTask(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "RestoreTask");
	}
	public CliRestoreTask(LocalDBConns localDBConns) {
		super(localDBConns, "RestoreTask");
	}

	
	/**
	 * Creates a restore task with an automatically generated name
	 * @param action
	 * @param argParser
	 * @param cliServer
	 * @return the created restore task
	 * @throws Exception
	 */
	protected RestoreTask createRestoreTaskWithParameter(int action, Getopt argParser, CliMain cliServer) throws Exception {
		// The generated name is "auto-" followed by the server timestamp, so no task name argument
		// is read here. this.action is not assigned, so storeData uses the field's current value,
		// which is 0 on a fresh instance and leads to an insert.
		mRTask = makeRestoreName();
		restoreTask.setRTask(mRTask);
		setDefaults();
		
		// parse parameters
		parseParameter(argParser);
		
		//GetResult
		loadResultsFromTask();
		checkNecessaryData();
		checkDBReference();
		
		//writeSelFile
		writeSelFile();
		
		//Store
		storeData();
		
		return restoreTask;
	}
	
	/**
	 * Works with given action
	 *
	 * @param action
	 *               create,update,delete,list,help
	 * @param argParser
	 *                  arguments to get parameter and values
	 * @throws Exception
	 * @return the restore task
	 */
	protected RestoreTask handleRestoreTask(int action, Getopt argParser, CliMain cliServer) throws Exception {
		// Action codes: 0 create, 1 update, 2 delete, 3 list, 4 help.
		cliMain = cliServer;
		this.action = action;
		switch (action) {
			case 0:
				currentString = argParser.getOptarg();
				mRTask = new String(currentString);
				
				//Auto-Function
				if (mRTask.toUpperCase().equals("AUTO")) {
					mRTask = makeRestoreName();
				}
				
				restoreTask.setRTask(mRTask);
				// Defaults must be set before parsing so that options given on the command line
				// overwrite them.
				setDefaults();
				
				// parse parameters
				parseParameter(argParser);
				
				//GetResult
				loadResultsFromTask();
				checkNecessaryData();
				checkDBReference();
				
				//writeSelFile
				writeSelFile();
				
				//Store
				storeData();

				break;

			case 1:
				currentString = argParser.getOptarg();
				mRTask = new String(currentString);
				// Update starts from the stored record, so fields not given as options keep their
				// stored values. checkNecessaryData is not run, and checkDBReference only acts
				// when -s is given, because mSaveSet is only set by parsing here.
				restoreTask = cliDataAccess.getRestoreTask(mRTask);
				if (restoreTask == null) {
					cliFailure.notExists(mRTask);
				}
				cliFailure.checkErrorStatus();
				
				parseParameter(argParser);
				checkDBReference();

				storeData();
				break;

			case 2:
				currentString = argParser.getOptarg();
				mRTask = new String(currentString);
				restoreTask.setRTask(mRTask);
				if (cliDataAccess.getRestoreTask(mRTask) == null) {
					cliFailure.notExists(mRTask);
				}
				cliFailure.checkErrorStatus();
				
				// refuse removal while a restore event still uses the task
				RestoreEvent[] restoreEvent = cliDataAccess.getRestoreEvents();
				// Every restore event whose object is this task adds its own error before the
				// check, so all blocking events are reported together.
				for (int i = 0; i < restoreEvent.length; i++) {
					if (mRTask.equals(restoreEvent[i].getObject())) {
						cliFailure.addError("Remove RestoreTask '" + mRTask + "'failed, still in use by TaskEvent '"
												+ restoreEvent[i].getId() + "'");
					}
				}
				cliFailure.checkErrorStatus();
				
				//Remove Restoretask
				if (cliDataAccess.deleteRestoreTask(mRTask) == false) {
					cliFailure.notExists(mRTask);
				}
				cliFailure.checkErrorStatus();

				break;

			case 3:
				RestoreTask[] list = cliDataAccess.getAllRestoreTasks();
				if (list == null || list.length == 0) {
					System.out.println("No restoreTasks in DB");
				} else {
					ListObject lo = new ListObject(argParser, "restore_tasks", cliDataAccess);
					lo.printObjects();
				}
				break;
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
		cliServer.setObjectName(mRTask);
		return restoreTask;
	}

	private void loadResultsFromTask() throws Exception {
		// Without a -j task nothing is loaded and the values come only from the options. With a
		// task, the result's count, date, saveset and drive number overwrite any values given with
		// -n, -D, -s or -d.
		if (mTask != null) {
			if(cliDataAccess.getTask(mTask) == null) {
				cliFailure.notExists("task",mTask);
			}
			Result result = getResultByTask();
			
			mCnt = result.getCnt();
			restoreTask.setCnt(mCnt);
			
			mDatum = result.getSesamDate();
			restoreTask.setSavesetDate(result.getSesamDate());
			
			mSaveSet = result.getSaveset();
			restoreTask.setSaveset(mSaveSet);
			
			mDriveNum = result.getDriveNum();
			restoreTask.setDriveNum(mDriveNum);
		}
	}

	private void writeSelFile() throws Exception{
		if (selFile != null) {
			//restore by FileType possible?
			if(mRestTyp!=null && mRestTyp.matches(".*s.*")){
				int lines = writeSelFile(selFile);
				SesamLogger.getInstance().info("read "+ lines + " lines from File "+selFile);
				if (lines < 0) {
					cliFailure.addError("Writing selection file '" + selFile + "' to server failed");
				}
				cliFailure.checkErrorStatus();
			}
		}
	}
	
	private Result getResultByTask() throws SQLException, CliException {
		Result result = null;
		// isDateAvailable
		if (mDatum != null) {
			mDatum = setDateFormat();
		}

		// getResultViaDatumAndCnt
		if (mDatum != null && mCnt != null) {
			result = cliDataAccess.getResultViaDatum(mTask, mCnt, mDatum);
		} else if (mDatum != null && mCnt == null) {
			result = cliDataAccess.getResultFromMaxCntByTaskAndDate(mTask, mDatum);
		} else {
			result = cliDataAccess.getResultFromMaxDateAndCntByTask(mTask);
		}
		if (result == null) {
			cliFailure.addError("Result with given data '"+mCnt+"' '"+mTask+"' '"+mDatum+"' not found in db");
		}
		cliFailure.checkErrorStatus();
		return result;
	}

	/**
	 * formats date from YYYYMMDD or YYYY-MM-DD to YYYY-MM-DD 00:00:00
	 *
	 * @throws CliException
	 */
	private String setDateFormat() throws CliException {
		StringBuffer dbDate = new StringBuffer();
		
		final String FIXTIME = " 00:00:00";
		// Both accepted forms yield the same output, e.g. "2009-02-25" and "20090225" both give
		// "2009-02-25 00:00:00". Other input is reported as an invalid argument for -D.
		if (mDatum.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			dbDate.append(mDatum);
			dbDate.append(FIXTIME);
		} else if (mDatum.matches("[0-9]{8}")) {
			// Splits the eight digits at offsets 4 and 6 into year, month and day.
			dbDate.append(mDatum.substring(0, 4));
			dbDate.append("-");
			dbDate.append(mDatum.substring(4, 6));
			dbDate.append("-");
			dbDate.append(mDatum.substring(6, 8));
			dbDate.append(FIXTIME);
		} else {
			cliFailure.invalidArgumentForParameter("D", mDatum, "'YYYY-MM-DD' or 'YYYYMMDD'");
		}
		return dbDate.toString();
	}

	/**
	 * Parse Getopt parameter of restoretask
	 * @throws Exception 
	 *
	 */
	private void parseParameter(Getopt argParser) throws Exception {
//      getOpt with complete parameter
		argParser.setOptstring("-:s:l:G:t:O:c:R:d:S:F:P:o:i:D:n:j:f:");
		int c;
		
		while ((c = argParser.getopt()) != -1) {
			// The argument is read before the switch so that every case can copy it into both the
			// field and the record.
			currentString = argParser.getOptarg();
			switch (c) {
				
				case 1: // not a option
					cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
					cliFailure.checkErrorStatus();
					break;
					
				case '?': // not in argument list
					cliFailure.invalidParameter((char) argParser.getOptopt());
					cliFailure.checkErrorStatus();
					break;
					
				case 'D':
					// Each option updates both the field, which the later checks inspect, and the
					// record that is stored.
					mDatum = new String(currentString);
					restoreTask.setSavesetDate(mDatum);
					break;			
				case 'F':
					mFilter = new String(currentString);
					restoreTask.setFilter(mFilter);
					break;					
				case 'G':
					mGenMode = new String(currentString);
					restoreTask.setGenmode(mGenMode);
					break;					
				case 'O':
					mMode = new String(currentString);
					restoreTask.setMode(mMode);
					break;					
				case 'P':
					mRPrepost = new String(currentString);
					restoreTask.setRPrepost(mRPrepost);
					break;					
				case 'R':
					mTarget = new String(currentString);
					restoreTask.setTarget(mTarget);
					break;							
				case 'S':
					mIName = new String(currentString);
					restoreTask.setIName(mIName);
					break;					
				case 'c':
					mClient = new String(currentString);
					restoreTask.setClient(mClient);
					break;					
				case 'd':
					mDriveNum = new String(currentString);
					restoreTask.setDriveNum(mDriveNum);
					break;			
				case 'f':
					selFile = new String(currentString);
					break;				
				case 'i':
					mKomment = new String(currentString);
					restoreTask.setComment(mKomment);
					break;					
				case 'j':
					mTask = new String(currentString);
					restoreTask.setTask(mTask);
					break;														
				case 'l':
					mRestTyp = new String(currentString);
					restoreTask.setRestoreType(mRestTyp);
					break;					
				case 'n':
					mCnt = new String(currentString);
					restoreTask.setCnt(mCnt);
					break;				
				case 'o':
					mOptions = new String(currentString);
					restoreTask.setOptions(mOptions);
					break;					
				case 's':
					mSaveSet = new String(currentString);
					restoreTask.setSaveset(mSaveSet);
					break;					
				case 't':
					mTreeTyp = new String(currentString);
					restoreTask.setTreeType(mTreeTyp);
					break;					
				default:
					break;
			}
		}		
	}

	private void storeData() throws Exception {		
		// A restore type of exactly "fu" is rejected as a migration, whether it comes from -l or
		// from a loaded record.
		if (restoreTask.getRestoreType()!=null && restoreTask.getRestoreType().equals("fu")) {
			cliFailure.addError("RestoreTask \"" + mRTask + "\" is an migration");
		}
		cliFailure.checkErrorStatus();
		
		if (action == 1) {
			restoreTask.setUpdate(true);
			// A failed update is reported as "not exists" and a failed insert as "already exists",
			// so the boolean results are read as a missing or a duplicate name.
			if (!cliDataAccess.updateRestoreTask(restoreTask)) {
				cliFailure.notExists("RestoreTask", mRTask);
			}
		} else {
			restoreTask.setInsert(true);
			if (!cliDataAccess.storeRestoreTask(restoreTask)) {
				cliFailure.alreadyExists(mRTask);
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * @throws CliException if a necessary value is missing
	 */
	private void checkNecessaryData() throws Exception {

		// Saveset and target are both checked before the error check, so one run can report both
		// as missing.
		if (mSaveSet == null) {
			cliFailure.missingParameter(new CliParameter("s", "saveSet"));
		}
		if (mTarget == null) {
			cliFailure.missingParameter(new CliParameter("R", "target"));
		}
		cliFailure.checkErrorStatus();
		
		// Check Result without Report
		if (mDriveNum == null) {
			Result result = cliDataAccess.getResult(mSaveSet);
			if (result == null) {
				cliFailure.notExists("result.saveset", mSaveSet);
			}
			cliFailure.checkErrorStatus();
			String driveNum = result.getDriveNum();
			restoreTask.setDriveNum(driveNum);
			mDriveNum=driveNum;
			if (mDriveNum != null && mDriveNum.length() != 0) {				
				SesamLogger.getInstance().info("Use restoretask.drivenum='" + driveNum + "' from result.saveset='" + mSaveSet + "'");
			} else {
				cliFailure.missingParameter(new CliParameter("d", "driveNum"));
			}
		}

		// check the next values for valid characters
		if (mMode != null) {
			String mod = mMode.substring(0, 1);
			// The whole value must be exactly one of n, o or v; for example "no" is rejected.
			if (!mMode.matches("[nov]")) {
				cliFailure.invalidArgumentForParameter("O", mMode, "n = no overwrite | o = overwrite | v = new version");
			}
		}
		if (mGenMode != null) {
			// Only the single characters "0" or "1" are accepted.
			if (!mGenMode.matches("[01]")) {
				cliFailure.invalidArgumentForParameter("G", mGenMode, "0 = deactivate | 1 = activate");
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Checks that the referenced saveset, its result and client exist in the database
	 * and fills the restore task with the values taken from them.
	 */
	private void checkDBReference() throws SQLException, CliException {
		// Only runs when a saveset is known, either from -s or from a result loaded through -j.
		if (mSaveSet != null) {
			Result result = cliDataAccess.getResult(mSaveSet);
			if(result==null){
				cliFailure.notExists("result.saveset", mSaveSet);
			}
			cliFailure.checkErrorStatus();

			//Check state
			String state = result.getState();
			// State and type errors are recorded without an immediate check here, so they take
			// effect at the next checkErrorStatus.
			if (!RestoreTaskChecker.checkState(state)) {
				cliFailure.addError("result.state '" + state + "' does not match (0-3)");
			}

			//Check FDITyp
			if(!result.getFdiType().matches("[CFDI]")){
				cliFailure.addError("invalid fdiTyp '"+ result.getFdiType() +"' for Result '" + mSaveSet + "', must be C, D, F, I");
			}
			
			//Check Cnt and Client
			if(mCnt==null){
				restoreTask.setCnt(result.getCnt());
			}
			// Without -c the client comes from the saveset's result and must exist by name before
			// its id is looked up.
			if(mClient==null){
				mClient = result.getClient();
				if(mClient==null){
					cliFailure.notExists("saveset.client", mClient);
				}
				cliFailure.checkErrorStatus();

				if(cliDataAccess.getClientsByName(mClient)==null){
					cliFailure.notExists("saveset.client", mClient);
				}

				cliFailure.checkErrorStatus();
			}
			
			//Check Saveset
			if (mSaveSet==null){
				mSaveSet = result.getSaveset();
			}

			//Set restoreTask
			restoreTask.setClient(mClient);
			mClientId = cliDataAccess.getClientIdFromClients(mClient);
			if (mClientId == null) {
				cliFailure.notExists("client", mClient);
			}
			cliFailure.checkErrorStatus();
			restoreTask.setClientId(mClientId);
			// Location is copied from the client record found by the resolved id.
			Client c = cliDataAccess.getClient(mClientId);
			restoreTask.setLocation(c.getLocation());
			
			// The saveset date and task are always replaced by the result's values, overriding -D
			// and -j.
			restoreTask.setSavesetDate(result.getSesamDate());
			restoreTask.setTask(result.getTask());
			
			String id = cliDataAccess.getClientIdFromClients(restoreTask.getClient());
			if (id==null){
				cliFailure.notExists("client", restoreTask.getClient());
			}
			restoreTask.setClientId(id);
		}			
	}

	private void setDefaults() throws SQLException {
		int defaultEOL=0;
		// The end-of-life default comes from the database parameters and is stored as a string.
		defaultEOL = cliDataAccess.getRestEolFromParamsFix();

		restoreTask.setEol(String.valueOf(defaultEOL));
		restoreTask.setCnt("0");
		// The record is attributed to the local operating system user running the command.
		restoreTask.setUserName(System.getProperty("user.name"));
		restoreTask.setRestoreType(M_RESTORE_TYPE);
		restoreTask.setRPrepost("nnnn");
		restoreTask.setTreeType("d");
		restoreTask.setMode("n");
		restoreTask.setMakeStamp(getTimeStamp());
	}

	/**
	 * Takes the current time from the server time service, not the local clock, and formats it for
	 * use in a file name. This keeps the "auto-" names and make stamps based on server time.
	 */
	private String getTimeStamp(){
		TimeService fdate = new CajoTimeAccess(localDBConns);
		String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();
		try {
			Date d = DateUtils.varStrToDateTime(timeVar);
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
	 * Reads the given selection file and stores its content as the sel file of the restore task
	 * @return number of written lines, -1 if storing failed
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	int writeSelFile(String fileName) throws IOException, FileNotFoundException {
		// Reads the file line by line and rejoins each line with "\n", so a three-line file gives
		// a count of 3 and ends with a newline. The content goes to the server under
		// makeFullRestoreName; -1 means that write failed.
		final StringWriter out = new StringWriter();
		File datei = new File(fileName);
		FileReader fileReader = new FileReader(datei);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		int linesWritten=0;
		String line = null;
		while( (line = bufferedReader.readLine()) != null ){
			linesWritten++;
			out.write(line+"\n");
		}

		final String fullRestoreName = makeFullRestoreName();
		
		CliSrs cliSrs = new CliSrs(localDBConns);
		boolean success = cliSrs.writeSelFileForRestoreTask(fullRestoreName, out.toString());
		out.close();
		if (success) {
			return linesWritten;
		} else {
			return -1;
		}
	}
	
	/**
	 * Creates url where sel-file has to be stored
	 * @return path of the sel file
	 */
	private String makeFullRestoreName() {
		// Builds the server path by appending the task name and ".sel" to the gv_rw_sel directory
		// from the remote ini. For example, task r_task01 gives "<gv_rw_sel>r_task01.sel".
		StringBuffer urlBuf = new StringBuffer();
		String selDir = ""; 
		IniService remoteIni = new CajoIniAccess(localDBConns);
		// The directory is only read when the ini access reports no internal error.
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_sel");
		}
		urlBuf.append(selDir);
		urlBuf.append(mRTask);
		urlBuf.append(".sel");
		
		return urlBuf.toString();
	}
	
	/** print usage information */
	private void printUsage() {
		// Lists the options accepted by parseParameter; it is printed for action 4 when no help
		// file is used.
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
	
	/** print usage examples */
	private void printExample() {
		System.out.println("\n*** RestoreTask Example ***\n");
		// The first example takes saveset, date and drive from the latest result of a task; the
		// second names the saveset directly.
		System.out.println("sm_cli add restoretask r_task01 -j SESAM_BACKUP -R \"c:\\tmp\" -f \"c:SaveTest\\seltest.sel\"");
		System.out.println("sm_cli add restoretask r_task01 -s SF20090225121007 -R \"c:\\tmp\" -f \"c:SaveTest\\seltest.sel\"");
	}
	
}
