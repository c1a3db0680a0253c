/*
 * Builds, updates, deletes, lists and explains restore tasks from command-line options, and stores
 * them in the database. Options are parsed into fields and into one RestoreTask object. That
 * object is then tied to a backup result found by task, date, count or saveset, checked, and
 * filled in with values such as drive number, client and location. It is finally written by insert
 * or update. Errors gather in cliFailure and, per the handler's Javadoc, are raised as a
 * CliException at the next checkErrorStatus call. VM restores come from the -a, -m, -r and -E
 * options and are checked through a set of static flags.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.db.RestoreTaskChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.gui.server.RemoteTime;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class CliRestoreTask extends CliData {

	private String                  currentString  = null;

	/**
	 * The object that every step fills in and that both entry points return; an update replaces it
	 * with the copy loaded from the database.
	 */
	RestoreTask          restoreTask	   = new RestoreTask();
	/**
	 * Default restore type that setDefaults writes before options are parsed, so -l overrides it.
	 */
	private final String M_RESTORE_TYPE = "f";
	private final String NONE 				= "-";

	/**
	 * The m-prefixed fields hold the raw option values, so later steps can tell "not given" (null)
	 * apart from the defaults already written into restoreTask.
	 */
	private String mRTask 	= null;
	private String mSaveSet = null;
	private String mRestTyp = null;
	private String mGenMode = null;
	private String mTreeTyp = null;
	private String mMode 	= null;
	private String mClient 	= null;
	private String mClientId= null;
	private String mTarget 	= null;
	private String mDriveNum= null;
	private String mIName 	= null;
	private String mFilter 	= null;
	private String mRPrepost= null;
	private String mOptions	= null;
	private String mKomment = null;
	private String mCnt 	= null;

	private String mDatum;
	private String mTask;

	/**
	 * VM restore options: -r datastore, -m original (0 or 1), the recover mode from -a, and -E
	 * target server; any of them being set marks the run as a VM restore.
	 */
	String vmDatastore 	= null;
	String vmOriginal  	= null;
	String vmRecover 	= null;
	String vmTargetServer = null;

	/**
	 * Action code of the current run: 0 insert, 1 update, 2 delete, 3 list, 4 help; 52 is the
	 * insert variant that also accepts -@, -T and -M.
	 */
	private int action;

	/**
	 * Local path of a selection file given with -f; it is uploaded only for selective restore
	 * types.
	 */
	private String selFile;

	// ServerCmd -a recover
	private String recoverOnlineSwitch;

	private String meFollowUp;
	/**
	 * Result found by getResultByTask, cached so that later calls reuse the first lookup.
	 */
	private Result result;
	private String reMediapool;

	public CliRestoreTask(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "RestoreTask");
	}

	public CliRestoreTask(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(localDBConns, "RestoreTask", cliOutputStream, cliErrorStream);
	}


	/**
	 * @param action 
	 * @param argParser
	 * @return  the stored restore task
	 * @throws Exception
	 */
	protected RestoreTask createRestoreTaskWithParameter( int action, Getopt argParser, CliMain cliServer) throws Exception {
		// Defaults must come before parseParameter so that option values overwrite them; the name
		// is built after parsing because it may need -j, -D and -n to find the result.
		this.action = action;

		// Clears a follow-up left from an earlier run; only a -@ option in this run sets it again.
		setMeFollowUp(null);

		setDefaults();

		parseParameter(argParser);

		mRTask = makeRestoreName();
		restoreTask.setRTask(mRTask);	

		// Runs after makeRestoreName, which may already have cached the result through
		// getTaskName, so the same result is reused here.
		loadResultsFromTask();

		// Runs before checkNecessaryData because an online or offline token here sets mMode, which
		// that check turns into overwrite, mode and rename values.
		handleRecoverOnlineSwitch();

		checkNecessaryData();
		checkDBReference();
		writeSelFile();

		storeData();


		return restoreTask;
	}

	/**
	 * Applies the comma-separated -a value: online or offline set the mode, recover or norecover
	 * set recover to 1 or 0, and any other token is checked as a dot-separated VM recover mode and
	 * stored verbatim. For example "online,rest.conf" gives mode "o" and recover "rest.conf".
	 */
	private void handleRecoverOnlineSwitch() throws Exception {

		// For action 52, any VM option without -a defaults the recover mode to the full
		// "rest.conf.vmdk.data".
		if((vmDatastore!=null || vmOriginal!=null || vmRecover!=null || recoverOnlineSwitch!=null || vmTargetServer!=null) && action == 52 && recoverOnlineSwitch==null) {
			recoverOnlineSwitch = "rest.conf.vmdk.data";
		}
		if (recoverOnlineSwitch == null) {
			return;
		}
		// Keeps the restore type, falling back to the one already on the task, and writes it back
		// once the tokens are handled.
		String mRestTyp = this.mRestTyp;

		StringTokenizer st = new StringTokenizer(recoverOnlineSwitch, ",");
		if (mRestTyp == null || mRestTyp.length() == 0) {
			mRestTyp = restoreTask.getRestoreType();
		}
		cliFailure.checkErrorStatus();

		while(st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.equals("online")) {
				mMode = "o";
				restoreTask.setMode("o");
			} else if (elem.equals("offline")) {
				restoreTask.setMode("n");
				mMode = "n";
			} else if(elem.equals("recover")) {
				restoreTask.setRecover("1");
				vmRecover = "1";
			} else if(elem.equals("norecover")) {
				restoreTask.setRecover("0");
				vmRecover = "0";
			} else {
				// Throws a VMException for unknown tokens or unsupported combinations, which ends
				// the run.
				checkRecoverParamenter(elem);
				vmRecover = elem;
				restoreTask.setRecover(vmRecover);
			}
		}
		restoreTask.setRestoreType(mRestTyp);  
	}	




	/**
	 * Handles the CLI actions for restore_tasks (insert, update,
	 * delete, list, help). A CliException is thrown if an error
	 * status is set.
	 * 
	 * @return  the restore task
	 * @throws Exception
	 */
	protected RestoreTask handleRestoreTask(int action, Getopt argParser, CliMain cliServer) throws Exception {
		// Must be set first, since setDefaults and makeRestoreName log through cliMain.
		cliMain = cliServer;
		this.action = action;

		switch (action) {
		case 0:
			//mRTask Name: 1. arg:  of restore_task name
			currentString = argParser.getOptarg();
			// An insert takes the task name as the first option argument; the name AUTO is
			// replaced by a generated one once the options are known.
			mRTask = new String(currentString);				
			restoreTask.setRTask(mRTask);

			setDefaults();

			parseParameter (argParser);

			if (mRTask.toUpperCase().equals("AUTO")) {
				mRTask = makeRestoreName();
				restoreTask.setRTask(mRTask);
			}

			checkParameter();
			handleRecoverOnlineSwitch();
			loadResultsFromTask();
			checkNecessaryData();
			checkDBReference();

			writeSelFile();

			storeData();
			break;

		case 1:
			// get and test mRTask Name
			currentString = argParser.getOptarg();
			mRTask = new String(currentString);
			// An update starts from the stored task, so fields not given on the command line keep
			// their stored values; defaults and the necessary-data checks are not applied.
			restoreTask   = cliDataAccess.getRestoreTask(mRTask);
			if (restoreTask == null) {
				cliFailure.notExists( mRTask );
			}
			cliFailure.checkErrorStatus();

			parseParameter (argParser);
			checkParameter();

			handleRecoverOnlineSwitch();

			checkDBReference();

			storeData();
			break;

		case 2:		
			// get and test mRTask Name
			currentString = cliMain.getObjectName();
			mRTask = new String(currentString);
			restoreTask.setRTask(mRTask);
			if (cliDataAccess.getRestoreTask(mRTask) == null) {
				cliFailure.notExists(mRTask);
			}
			cliFailure.checkErrorStatus();

			// ck restore_events for NOT EXIST: restore_events.object = restore_tasks.mRTask
			RestoreEvent[] restoreEvent = cliDataAccess.getRestoreEvents();
			// Every restore event that names this task is reported before the check fires, so the
			// user sees all blocking events at once.
			for (RestoreEvent element : restoreEvent) {
				if (mRTask.equals(element.getObject())) {
					cliFailure.addError("Remove RestoreTask '" + mRTask + 
							"'failed, still in use by TaskEvent '" +  element.getId() + "'");
				}
			}		
			cliFailure.checkErrorStatus();

			// A false return from the delete is reported as the task not existing.
			if (!cliDataAccess.deleteRestoreTask(mRTask)) {
				cliFailure.notExists(mRTask);
			}
			cliFailure.checkErrorStatus();
			break;

		case 3:
			ListObject listObject = new ListObject(cliMain, argParser, "restore_tasks", cliDataAccess, cliOutputStream, cliErrorStream);
			listObject.printObjects();
			break;

		case 4:
			CliHelp.printHelp( "restoretask" );
			break;
		default:
			//nothing to do
			break;
		}		
		// Hands the final name back to the caller; for list and help mRTask may still be null.
		cliServer.setObjectName(mRTask);
		return restoreTask;
	}


	private void checkParameter() throws CliException {
		// The restore type must be a single letter d, f or s; "ds", for instance, is rejected.
		if (mRestTyp != null && (!mRestTyp.matches("[dfs]") || (mRestTyp.length() > 1) )) {
			cliFailure.invalidArgumentForParameter("l", "restore type", "'d' (disk) or 'f' (full) or 's' (selective)" );
		}
		cliFailure.checkErrorStatus();
	}


	/**
	 * @throws Exception
	 */
	private void loadResultsFromTask() throws Exception {
		// With -j, the task's result supplies count, date, saveset and drive number, overwriting
		// any -n, -s or -d given on the command line.
		if (mTask != null) {
			if (cliDataAccess.getTask(mTask) == null) {
				cliFailure.notExists("task", mTask);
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

	private void writeSelFile() throws Exception {
		if (selFile != null) {
			// The file is uploaded only when the restore type contains 's' (selective); otherwise
			// -f is ignored.
			if (mRestTyp != null && mRestTyp.matches(".*s.*")) {
				int lines = writeSelFile(selFile);
				// The line count is logged before the check, so a failed upload logs -1.
				SesamLogger.getInstance().info("read " + lines + " lines from File " + selFile);
				if (lines < 0) {
					cliFailure.addError("Writing selection file '" + selFile + "' to server failed");
				}
				cliFailure.checkErrorStatus();
			}
		}
	}

	/**
	 * @return
	 * @throws SQLException
	 * @throws CliException
	 */
	private Result getResultByTask() throws SQLException, CliException {
		// The first call decides the result; later calls return the cached one even if the fields
		// have changed since.
		if (result == null) {
			if (mDatum != null) {
				// Normalises the date before any lookup; an invalid format records an error, and
				// the check below raises it.
				mDatum = setDateFormat();

			}
			// Lookup priority: date with count, then date alone (highest count that day), then
			// task alone (latest date and count), then saveset.
			if (mDatum != null && mCnt != null){
				// Get Result for given data task cnt
				result = cliDataAccess.getResultViaDatum(mTask, mCnt, mDatum);
			}
			else if (mDatum != null && mCnt == null){
				// get result with Max(Cnt) for the task and date
				result = cliDataAccess.getResultFromMaxCntByTaskAndDate(mTask, mDatum);
			} 
			else if (mTask != null && !mTask.isEmpty()) {
				result = cliDataAccess.getResultFromMaxDateAndCntByTask(mTask);
			}
			else if (mSaveSet != null) {
				//set cnt, task and date from result.saveset == mSaveSet
				result = cliDataAccess.getResult(mSaveSet);
			}
			if (result == null){
				cliFailure.addError("Result with given data " + "count="+mCnt + ",task="+mTask + ",datum="+mDatum+" not found in db");
			}
			cliFailure.checkErrorStatus();
		} 
		return result;
	}


	/**
	 * @return
	 * @throws CliException 
	 */
	private String setDateFormat() throws CliException {
		// Turns -D into the database form "YYYY-MM-DD 00:00:00", accepting either YYYY-MM-DD or
		// YYYYMMDD. For example the eight digits YYYYMMDD are split at 4, 6 and 8 and joined with
		// dashes. Any other form records an error and returns an empty string.
		StringBuffer dbDate			= new StringBuffer();	
		final String FIXTIME 		= " 00:00:00";

		if (mDatum.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}" )) {
			// given Format ok: YYYY-MM-DD
			dbDate.append(mDatum);
			dbDate.append(FIXTIME);
		} else {
			if (mDatum.matches("[0-9]{8}" )) {
				// given Format YYYYMMDD convert to YYYY-MM-DD hh:mm:ss
				dbDate.append(mDatum.substring(0, 4));
				dbDate.append("-");
				dbDate.append(mDatum.substring(4, 6));
				dbDate.append("-");
				dbDate.append(mDatum.substring(6, 8));
				dbDate.append(FIXTIME);
			} else {
				// given format not ok
				cliFailure.invalidArgumentForParameter("D", mDatum, "'YYYY-MM-DD' or 'YYYYMMDD'");
			}
		}
		return dbDate.toString();
	}


	private void parseParameter(Getopt argParser) throws Exception {

		// The option set depends on the action: -@, -T and -M are accepted only for action 52, so
		// their cases are reached only then.
		if (action == 52) {
			// add -@ follow-up to INSERT restoretask action 52 only!
			argParser.setOptstring("-:s:l:G:t:O:c:R:d:S:F:P:o:i:D:n:j:f:r:a:E:m:@:T:V:M:");
		} else {
			argParser.setOptstring("-:s:l:G:t:O:c:R:d:S:F:P:o:i:D:n:j:f:r:a:E:m:V:");
		}

		// Remembers the previous option so that an unexpected non-option argument can be reported
		// together with the option it followed.
		char		lastParameter	= '?';

		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (c) {
			case 'M':
				reMediapool = currentString;
				break;
			case 'i': //comment
				mKomment = new String(currentString);
				restoreTask.setComment(mKomment);
				break;

			case 'F':
				mFilter = new String(currentString);
				restoreTask.setFilter(mFilter);
				break;

			case 'l': // Restore Type
				mRestTyp = new String(currentString);
				restoreTask.setRestoreType(mRestTyp);
				break;

			case 'G':
				mGenMode = new String(currentString);
				restoreTask.setGenmode(mGenMode);
				break;

			case 't':
				mTreeTyp = new String(currentString);
				restoreTask.setTreeType(mTreeTyp);
				break;

			case 'o':
				mOptions = new String(currentString);
				restoreTask.setOptions(mOptions);
				break;

			case 'c':
				mClient = new String(currentString);
				restoreTask.setClient(mClient);
				break;

			case 'P':
				mRPrepost = new String(currentString);
				restoreTask.setRPrepost(mRPrepost);
				break;

			case 'R':
				mTarget = new String(currentString);
				restoreTask.setTarget(mTarget);				
				break;

			case 'd':
				mDriveNum = new String(currentString);
				restoreTask.setDriveNum(mDriveNum);
				break;

			case 'S':
				mIName = new String(currentString);
				restoreTask.setIName(mIName);
				break;

			case 'j':
				mTask = new String(currentString);
				restoreTask.setComment(mTask);
				break;

			case 'n':
				mCnt = new String(currentString);
				restoreTask.setCnt(mCnt);
				break;

			case 'D':
				mDatum = new String(currentString);
				restoreTask.setComment(mDatum);
				break;

			case 'O':
				// The mode is only kept here; checkNecessaryData maps it to overwrite, mode and
				// rename.
				mMode = new String(currentString);
				break;

			case 's':
				mSaveSet = new String(currentString);
				restoreTask.setSaveset(mSaveSet);
				break;

			case 'T': // restore_tasks primary ID
				// Overwrites the name field as well as the task, so getTaskName then uses this
				// value as the name prefix.
				mRTask = currentString;
				restoreTask.setTask(mRTask);
				break;

			case 'V':
				restoreTask.setVerify(currentString);
				break;
			case 'm':
				vmOriginal = new String(currentString);				
				restoreTask.setOriginal(vmOriginal);
				break;

			case 'f':
				selFile = new String(currentString);
				break;
			case 'a':

				// Lower-cased so that the token matches in handleRecoverOnlineSwitch do not depend
				// on case; clearing vmRecover lets the last -a given win.
				recoverOnlineSwitch = currentString.toLowerCase();
				vmRecover = null;

				break;
			case 'E':

				vmTargetServer = new String(currentString);				
				break;
			case 'r':
				vmDatastore = new String(currentString);				
				break;
			case '@':
				setMeFollowUp(currentString);
				break;

			case '?':
				// unrecognized option
				cliFailure.invalidParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 1:
				// non-option argument
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;

			default:
				break;
			}	
			// Recorded after each option, so a non-option argument is reported against the option
			// before it.
			lastParameter  =  (char)c;
		}
	}

	/**
	 * @throws Exception
	 */
	private void storeData() throws Exception {

		// Refuses to store a task whose restore type is "fu", whether it came from the options or
		// from the stored task.
		if( restoreTask.getRestoreType() != null && 
				restoreTask.getRestoreType().equals("fu") ) {
			cliFailure.addError("RestoreTask \"" + mRTask + "\" is an migration");
		}
		cliFailure.checkErrorStatus();

		// Action 1 updates and requires an existing task; every other action that reaches here
		// inserts and requires the name to be free.
		if (action == 1) { 
			restoreTask.setUpdate(true);
			if(cliDataAccess.getRestoreTask(mRTask) == null) {
				cliFailure.notExists("RestoreTask",mRTask);
			}
			cliFailure.checkErrorStatus();

			cliDataAccess.updateRestoreTask(restoreTask);
		}
		else {
			restoreTask.setInsert(true);

			if(cliDataAccess.getRestoreTask(mRTask) != null){
				cliFailure.alreadyExists(mRTask);	
			}
			cliFailure.checkErrorStatus();

			cliDataAccess.storeRestoreTask(restoreTask);
		}
	}


	/**
	 * Checks that saveset and target are present and completes what the options leave out. The
	 * drive number is taken from the saveset's result when -d is missing, the -O mode is mapped to
	 * overwrite, mode and rename, and 0/1 flags are validated. When all VM options are set, the VM
	 * target fields are applied.
	 */
	private void checkNecessaryData() throws Exception {
		// saveset
		if (mSaveSet == null) {
			cliFailure.missingParameter(new CliParameter( "s", "saveset"));
		}

		// target
		if (vmOriginal != null && vmOriginal.equals("1") && mTarget == null){
			mTarget = "/";
		}
		if (mTarget == null){
			cliFailure.missingParameter(new CliParameter( "R", "target"));
		}

		cliFailure.checkErrorStatus();

		if (mDriveNum == null) {
			// get driveNum from saveset and write to restore_tasks
			Result result = cliDataAccess.getResult(mSaveSet);
			if (result == null){
				cliFailure.notExists("Result", mSaveSet);
			}
			cliFailure.checkErrorStatus();
			String driveNum = result.getDriveNum();
			restoreTask.setDriveNum(driveNum);
			mDriveNum   = driveNum;

			if (mDriveNum == null || mDriveNum.length()==0) {				
				cliFailure.missingParameter(new CliParameter("d", "driveNum"));
			} else {
				SesamLogger.getInstance().info("Use restoretask.drivenum='" + driveNum + "' from result.saveset='"+ mSaveSet+"'");
			}
		}

		// mode
		if (mMode != null) {
			// Only the first letter counts, in any case: o means overwrite 1, rename 0; n means
			// overwrite 0, rename 0; v means overwrite 0, rename 1 (new version).
			if (mMode.toLowerCase().startsWith("o")) {
				restoreTask.setOverwrite("1");
				restoreTask.setMode("o");
				restoreTask.setRename("0");
			} else if  ((mMode.toLowerCase().startsWith("n"))) {
				restoreTask.setOverwrite("0");
				restoreTask.setMode("n");
				restoreTask.setRename("0");
			} else if (mMode.toLowerCase().startsWith("v")) {
				restoreTask.setOverwrite("0");
				restoreTask.setMode("v");
				restoreTask.setRename("1");				
			} else {
				cliFailure.invalidArgumentForParameter("O", "mode", "[o]verwrite',[n]o overwrite,new [v]ersion");
			}
		}

		if( mGenMode != null && !mGenMode.matches("[01]") ) {
			cliFailure.invalidArgumentForParameter("G", mGenMode, "0 = deactivate | 1 = activate");
		}

		if(vmOriginal != null && !(vmOriginal.matches("[01]") )){
			cliFailure.invalidArgumentForParameter("m", vmOriginal, "0|1" );
		}
		restoreTask.setOriginal(vmOriginal);	

		cliFailure.checkErrorStatus();

		// Any VM option writes the recover value, even when it is null.
		if(vmDatastore != null || 
				vmOriginal != null || 
				vmRecover  != null || 
				recoverOnlineSwitch != null ||
				vmTargetServer != null) {
			restoreTask.setRecover(vmRecover);
		}

		// The full VM target is applied only when datastore, original, recover mode and target
		// server are all given.
		if(vmDatastore != null &&
				vmOriginal != null&&
				(vmRecover  != null || recoverOnlineSwitch != null)&&
				vmTargetServer != null) {

			if(mMode != null && mMode.toLowerCase().startsWith("o")) {
				restoreTask.setOverwrite("1");
			} else {
				restoreTask.setOverwrite("0");
			}
			cliFailure.checkErrorStatus();

			restoreTask.setTargetStore(vmDatastore);
			restoreTask.setTargetServer(vmTargetServer);

			// The target must have text on both sides of a slash, such as "dc1/vm7".
			if(!(mTarget.matches(".+/.+"))) {
				cliFailure.invalidArgumentForParameter("e", mTarget, "<datacenter>/<vm>" );
			}
			restoreTask.setTarget(mTarget);
		}		
		cliFailure.checkErrorStatus();
	}



	/**
	 * @throws SQLException
	 * @throws CliException
	 */
	private void checkDBReference() throws SQLException, CliException {
		// check ref
		if (mSaveSet != null) {		
			// Checks the saveset against its result and takes missing values from it. The state
			// must pass RestoreTaskChecker, the fdi type must be one of C, F, D or I, and a
			// missing count or client is taken from the result. The client must exist, and client
			// id, location, saveset date and task are then copied onto the restore task.
			Result result = cliDataAccess.getResult(mSaveSet);
			if (result==null){
				cliFailure.notExists("result.saveset", mSaveSet);
			}
			cliFailure.checkErrorStatus();
			//check object.state = 0-3
			String state = result.getState();
			if (!RestoreTaskChecker.checkState(state)){
				cliFailure.addError("result.state '" + state + "' does not match (0-3)");
			}
			// check fdi_type = C,F,D,I
			if (!result.getFdiType().matches("[CFDI]")){
				cliFailure.addError("invalid fdiTyp '" + result.getFdiType() + "' for Result '" + mSaveSet + "', must be C, D, F, I");
			}
			// take cnt from result if not given
			if (mCnt == null){
				// Only the task object gets the result's count; mCnt stays null.
				restoreTask.setCnt(result.getCnt());
			}
			// take client from result if not given, then check that the client exists
			if (mClient == null){
				mClient = result.getClient();
				if (mClient == null){
					cliFailure.notExists("saveset.client", mClient);
				}
				cliFailure.checkErrorStatus();

				if (cliDataAccess.getClientsByName(mClient)==null){
					cliFailure.notExists("saveset.client", mClient);
				}
			} 
			else if (cliDataAccess.getClientsByName(mClient)==null){
				cliFailure.notExists("Client", mClient);
			}
			cliFailure.checkErrorStatus();


			if(mSaveSet == null){
				mSaveSet = result.getSaveset();
			}

			restoreTask.setClient(mClient);
			mClientId = cliDataAccess.getClientIdFromClients(mClient);
			restoreTask.setClientId(mClientId);			

			Client c = cliDataAccess.getClient(mClientId);
			// The location comes from the client record found by id.
			restoreTask.setLocation(c.getLocation());

			restoreTask.setSavesetDate(result.getSesamDate());
			restoreTask.setTask(result.getTask());

			String id = cliDataAccess.getClientIdFromClients(restoreTask.getClient());
			if(id==null) {
				cliFailure.notExists("client", restoreTask.getClient());
			}
			restoreTask.setClientId(id);
		}
		cliFailure.checkErrorStatus();

	}



	/**
	 * set some restore_task parameter to default values
	 * @throws Exception 
	 */
	private void setDefaults() throws Exception {

		// The restore EOL default comes from the database parameters, so it needs a working
		// connection before any option is parsed.
		int defaultEOL = 0;
		defaultEOL = cliDataAccess.getRestEolFromParamsFix();		

		restoreTask.setEol(String.valueOf(defaultEOL));
		restoreTask.setCnt("0");
		// The user name is the local JVM user, not a value from the command line.
		restoreTask.setUserName(System.getProperty("user.name"));
		restoreTask.setRestoreType(M_RESTORE_TYPE);
		restoreTask.setRPrepost("nnnn");
		restoreTask.setTreeType("d");
		restoreTask.setMode("n");
		// The creation stamp uses the server's clock, not the local one.
		restoreTask.setMakeStamp(getTimeStamp(true));
	}


	/**
	 * Reads the server's current time and formats it for the table (true) or for a file name
	 * (false). The time text is parsed with DateUtils first, then as "dd.MM.yyyy HH:mm:ss"; if
	 * both fail, a CliException is thrown. cliMain must already be set, since logging goes through
	 * it.
	 */
	private String getTimeStamp(boolean tableDateFormat) throws Exception {
		
		RemoteTime rt = new RemoteTime();	
		String timeVar = rt.currentDateTime();
		Date d = null;
		StringBuffer sb = new StringBuffer();
		try {
			d = DateUtils.varStrToDateTime(timeVar);
		} catch (ParseException e) {
			DateFormat df=new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			try {
				d = df.parse(timeVar);
			} catch (ParseException e2) {
				throw new CliException("get current date for restore_task.make_stamp failed: " + e2.getMessage());
			}
		}
		cliMain.getSesamLogger().info("Retrieve current time '" + timeVar + "' of server");
		String currentTime = null;
		if(tableDateFormat ) { 
			currentTime = DateUtils.dateToTableFormat(d);
		} else {
			currentTime = DateUtils.dateToFileNameStr(d);
		}
		cliMain.getSesamLogger().info("Set restore_tasks.make_stamp="+currentTime);
		sb.append(currentTime);
		return sb.toString();
	}


	/**
	 * Builds the restore task name as <task>-<unique id>. Names longer
	 * than 49 characters are cut to 48 characters and, if that name is
	 * already taken, get a numbered suffix.
	 * 
	 * @return	unique name for a restore task
	 * @throws Exception
	 */
	private String makeRestoreName() throws Exception {
		StringBuffer sb = null;
		CliSrs cliSrs = new CliSrs(localDBConns);
		// Only the part after the first '@' of the unique id is used as the suffix; if there is no
		// '@', indexOf gives -1 and the whole id is kept.
		String refId = cliSrs.getUniqueId();
		sb = new StringBuffer();
		sb.append(getTaskName());
		sb.append("-");
		sb.append(refId.substring(refId.indexOf("@")+1));
		String rName = sb.toString();
		cliMain.getSesamLogger().info("Make restore name '"+rName+"' for CLI action '"+CliAction.getString(action)+"'");

		// Names of exactly 49 characters are kept as they are. Longer ones are cut to 48; if that
		// name is taken, the loop tries the first 46 characters plus "_0", then "_1", and so on.
		// From "_10" on, 45 characters are kept, so each candidate is 48 long.
		if (rName.length() > 49){
			int i = 0;
			while(true){
				rName = rName.substring(0,48);
				if(cliDataAccess.getRestoreTask(rName) == null)	break;
				int cut =  47 - String.valueOf(i).length();
				rName = rName.substring(0,cut) + "_" + i;
				i++;
			}
		}
		return rName;
	}


	/**
	 * @return 
	 * 			string with taskname
	 * @throws SQLException 
	 */
	private Object getTaskName() throws SQLException, CliException {		
		// A missing or AUTO name is replaced by the result's task name, which triggers and caches
		// the result lookup.
		if (mRTask == null || mRTask.toUpperCase().equals("AUTO")) {
			Result result = getResultByTask();
			if (result != null){
				mRTask = result.getTask();
			}
		}
		return mRTask;		
	}

	/**
	 * Reads the local file line by line, joins the lines with "\n" and uploads the text under the
	 * server's selection path. It returns the line count, or -1 when the upload reports failure.
	 * Read errors propagate as IOExceptions.
	 */
	int writeSelFile(String fileName) throws IOException, FileNotFoundException {
		StringWriter out = new StringWriter();

		File datei = new File( fileName );

		FileReader fileReader = new FileReader( datei );
		BufferedReader bufferedReader = new BufferedReader( fileReader );
		String line = null;
		int linesWritten = 0;

		while( ( line = bufferedReader.readLine() ) != null ) {			
			linesWritten++;
			out.write(line + "\n");
		}

		// The upload name depends on mRTask, so this must run after the final name has been
		// chosen.
		String fullRestoreName = makeFullRestoreName();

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
	 * Joins the server's selection directory (ini section "Pathes", key "gv_rw_sel") with the task
	 * name and ".sel", inserting no separator. The directory is left empty when the ini reports an
	 * internal error.
	 */
	private String makeFullRestoreName() {
		StringBuffer urlBuf = new StringBuffer();

		String selDir = "";
		RemoteIni remoteIni = RemoteIni.getInstance();
		if( remoteIni.getInternalError() == 0 ) {
			selDir = remoteIni.get("Pathes","gv_rw_sel");
		}
		urlBuf.append(selDir);
		urlBuf.append(mRTask);
		urlBuf.append(".sel");
		return urlBuf.toString();
	}

	/**
	 * Follow-up given with -@; it is parsed only for action 52 and cleared at the start of each
	 * such run.
	 */
	public String getMeFollowUp() {
		return meFollowUp;
	}

	public void setMeFollowUp(String meFollowUp) {

		this.meFollowUp = meFollowUp;
	}


	/**
	 * Class-wide flags shared by all instances, set by checkRecoverParamenter and read by
	 * checkIfRecoverFlagIsValid; besides clearing rest for a "nore" token, the shown code only
	 * ever sets them to true.
	 */
	protected static boolean rest				= false;
	protected static boolean conf				= false;
	protected static boolean vmdk				= false;
	protected static boolean data				= false;
	protected static boolean addvmdk			= false;
	protected static boolean startVM			= false;
	/**
	 * Check VM restore parameter given by the -a switch.
	 * @param recover
	 * 				VM restore parameter
	 * @throws VMException
	 */
	public void checkRecoverParamenter(String recover) throws VMException {
		// Tokens are split on '.' and lower-cased. rest, conf, addv, start and nore match as
		// prefixes; vmdk and data must match exactly. For example "restore.conf" sets rest and
		// conf. The combination is checked before nore clears rest, so a valid combination still
		// needs rest set.
		StringTokenizer st = new StringTokenizer(recover, ".");
		boolean reno = false;
		while(st.hasMoreTokens()) {

			String token = st.nextToken().toLowerCase(); 
			if(token.startsWith("rest")) { rest  = true; } 
			else if(token.startsWith("conf")){ conf  = true; }
			else if(token.equalsIgnoreCase("vmdk")) {vmdk  = true; }
			else if(token.equalsIgnoreCase("data")) {data  = true; }
			else if(token.startsWith("addv")) {addvmdk  = true; }
			else if(token.startsWith("start")) {startVM = true; }
			else if(token.startsWith("nore")) {reno  = true; }
			else {throw new VMException("Invalid Argument '" + token +	"' for parameter 'recover': Use -a recover=<rest|conf|vmdk|data|addv)>");}
		}
		checkIfRecoverFlagIsValid();
		if(reno) {
			rest= false; // disables rest.*
		}
	}

	private void checkIfRecoverFlagIsValid() throws VMException {
		// Accepts 14 combinations of rest, conf, vmdk, data and addvmdk; startVM is not part of
		// the check. For example rest with data and addvmdk passes, while conf with data but no
		// vmdk is rejected.
		if( (rest &&  !conf && !vmdk && !data && !addvmdk) ||
				(rest &&  conf && !vmdk && !data && !addvmdk) ||
				(rest &&  conf &&  vmdk && !data && !addvmdk) ||
				(!rest &&  conf &&  vmdk && !data && !addvmdk) ||
				(!rest &&  conf &&  !vmdk && !data && !addvmdk) ||
				(rest &&  conf &&  vmdk && data && !addvmdk) ||
				(!rest &&  conf &&  vmdk && data && !addvmdk) ||
				(rest &&  !conf &&  !vmdk && data && addvmdk) ||
				(!rest &&  !conf &&  !vmdk && data && !addvmdk) ||
				(!rest &&  !conf &&  vmdk && data && !addvmdk) ||
				(!rest &&  !conf &&  !vmdk && data && addvmdk) || 
				(!rest &&  !conf &&  vmdk && !data && !addvmdk) || 
				(rest &&  !conf &&  !vmdk && data && !addvmdk) || 
				(rest &&  !conf &&  vmdk && data && !addvmdk)) {
			return;
		} else { 
			String msg = recoverModeNotSupported();									
			throw new VMException(msg);
		}
	}		

	/**
	 * @return message listing the supported recover modes
	 */
	private String recoverModeNotSupported() {
		StringBuffer sb = new StringBuffer();
		// The message quotes the whole -a value, not only the failing recover token.
		sb.append("Invalid Argument concatenation '" + recoverOnlineSwitch +	"' for subparameter 'recover' of parameter '-a'\n");
		sb.append("Following recover modes are valid:\n" +
				"\n" +
				"rest                  Restore config\n" + 
				"rest.data             Restore config + restore VMDK data\n" + 
				"rest.conf             Restore config + create VM\n" + 
				"rest.conf.vmdk        Restore config + create VM + create VMDK\n" + 
				"rest.conf.vmdk.data   Restore config + create VM + create VMDK + restore VMDK data\n" + 
				"conf                  Create VM\n" + 
				"conf.vmdk             Create VM + create VMDK\n" + 
				"conf.vmdk.data        Create VM + create VMDK + restore VMDK data\n" + 
				"rest.vmdk             Restore config + create VMDK\n" + 
				"rest.vmdk.data        Restore config + create VMDK + restore VMDK data\n" + 
				"vmdk                  Create VMDK\n" + 
				"vmdk.data             Create VMDK + restore VMDK data\n" + 
				"rest.data.addvmdk     Restore config + create additional VMDK + restore VMDK data\n" + 
				"addvmdk.data          Create additional VMDK + restore VMDK data\n" +
				"start                 Start VM after succussful restore");
		return sb.toString();
	}


	/**
	 * Media pool given with -M; it is parsed only for action 52.
	 */
	public String getReMediapool() {
		return reMediapool;
	}

}
