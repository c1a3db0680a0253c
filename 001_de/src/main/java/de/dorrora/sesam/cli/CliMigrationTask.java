/*
 * Handles the migration-task command of the command-line client: handleMigration dispatches on an
 * action code to append, modify, remove, list or print help. Append, modify and
 * createMigrationTaskWithParameter all fill one shared MigrationTask object, mirroring each option
 * in an mt* field. Append runs these steps in order: defaults, getopt parsing, filling gaps from
 * the saveset's result row, value checks, database reference checks, then an insert or update.
 * Errors are gathered in cliFailure, and checkErrorStatus is called between steps so collected
 * errors are acted on before the next step reads or writes the database.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.server.RemoteTime;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CliMigrationTask extends CliData {

	/** To get the just read parameterarguments */
	private String currentString = null;

	private final String M_RESTORE_TYPE	= "fu";

	private final String NONE   = "-";

	/**
	 * Action code of the current call (0 append, 1 modify, 53 modify_temp per the code's
	 * comments); it selects the option string, the defaults and insert versus update.
	 */
	private int action;

	// migrationTask object for storing the read values
	private MigrationTask migrationTask = new MigrationTask();

	// individual task parameter
	private String mtMigrationTask;
	/**
	 * Each mt* field holds an option argument as typed, or null when the option was absent; the
	 * checks test these fields to tell what came from the command line, though mtSourcePool can
	 * later be derived from a result or a label.
	 */
	private String mtSourcePool;
	private String mtTargetPool;
	private String mtSourceDrive;
	private String mtTargetDrive;
	private String mtSavesetCnt;
	private String mtDateStart;
	private String mtDateEnd;
	private String mtAbsoluteFlag;
	private String mtSaveSet;
	private String mtTask;
	private String mtTaskGroup;
	private String mtBackupState;
	private String mtCfdiType;
	private String mtLabel;
	private String mtMigratedFlag;
	private String mtClient;
	private String mtIName;
	private String mtEol;
	private String mtMigrationCmd;
	private String mtOptions;
	private String mtUserComment;

	private final String TASKFLAG = "0";
	private final String TASKGROUPFLAG = "1";



	/**
	 * Values meant for a migration event rather than the task: -@, -f and -r store here instead of
	 * on migrationTask, and callers read them back through the getters below.
	 */
	private String meFollowUp 	= null;
	private String meSubmitFlag;
	private String meDeleteFlag;

	/**
	 * Allowed values of -a, matching the help text in checkParameter: 0 for calendar days, 1 for
	 * sesam days.
	 */
	private interface AbsolutFlag {
		public static final String CALENDAR_DAYS	= "0";
		public static final String SESAM_DAYS		= "1";
	}

	/**
	 * Values for the backup state (-e); setDefaults uses "1", which is
	 * SUCCESSFUL_OR_WITH_WARNINGS.
	 */
	public interface State {
		public static final String ONLY_SUCCESSFUL = "0";
		public static final String SUCCESSFUL_OR_WITH_WARNINGS = "1";
		public static final String PARTIALLY_RESTOREABLE = "3";
	}
	/**
	 * Constructor for CliMigrationTask
	 * @param myDataAccess
	 * @param myExcept
	 */
	public CliMigrationTask (LocalDBConns myDataAccess, CliFailure myExcept) {
		super (myDataAccess, myExcept, "MigrationTask" );
	}


	/**
	 * Constructor for CliMigrationTask
	 * @param myDataAccess
	 */
	public CliMigrationTask (LocalDBConns myDataAccess, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super (myDataAccess, "MigrationTask", cliOutputStream, cliErrorStream);
	}


	/**
	 * handleMigration
	 * @param action
	 * @param argParser
	 * @param cliServer
	 * @throws Exception
	 */
	protected void handleMigration(int action, Getopt argParser, CliMain cliServer) throws Exception {

		// used for subparsing commands
		this.action = action;
		// Case 2 reads the object name from cliMain, so it has to be set before the switch.
		cliMain = cliServer;

		switch(action) {


			////////////////////  AppendMigrationTask  ////////////////////

			case 0:

				// get name from command line
				currentString = argParser.getOptarg();

				// For append, the task name is the argument of the option that selected the
				// action.
				mtMigrationTask = new String(currentString);
				migrationTask.setName(mtMigrationTask);

				// Order matters: defaults come first so parsed options override them, and gaps are
				// filled from the saveset's result before checkParameter looks at the pool fields.
				setDefaults();
				parseParameter(argParser);
				fillWithMissingEntriesFromResults();
				checkParameter();
				checkDBReference();
				storeData();
				break;

			////////////////////  ModifyMigrationTask  ////////////////////

			case 1:

				// get name from command line
				currentString = argParser.getOptarg();

				mtMigrationTask = new String(currentString);
				migrationTask.setName(mtMigrationTask);
				// Modify sets both name and original name to the given name and, unlike append,
				// skips setDefaults and fillWithMissingEntriesFromResults, so only options given
				// on the command line are set.
				migrationTask.setOriginalName(mtMigrationTask);

				if (migrationTask == null)
					cliFailure.notExists(mtMigrationTask);

				cliFailure.checkErrorStatus();

				parseParameter(argParser);
				checkParameter();
				checkDBReference();
				storeData();
				break;

			////////////////////////  RemoveMigrationTask  ////////////////////////

			case 2:

				// get name from command line
				currentString = cliMain.getObjectName();

				mtMigrationTask = new String(currentString);
				migrationTask.setName(mtMigrationTask);

				// check if the migration is in use by an event
				MigrationEvent[] events = null;
				// A non-null event array means events still refer to this task; checkErrorStatus
				// below is reached before any delete is attempted.
				if ((events = cliDataAccess.getMigrationEventsByName(mtMigrationTask)) != null) {
					cliFailure.stillInUse(mtMigrationTask, events);
				}

				cliFailure.checkErrorStatus();

				// delete migration_task
				if ( ! cliDataAccess.removeMigrationTask(migrationTask)) {
					// A false result from the delete is reported as a task that does not exist.
					cliFailure.notExists(mtMigrationTask);
				}

				cliFailure.checkErrorStatus();

				break;

			//////////////////////////////  ListMigrationTask  ////////////////////////////

			case 3:
				// Listing is handed to ListObject for the migration_tasks table, given the same
				// argParser and output streams.
				ListObject listObject = new ListObject(cliMain,
						argParser,
						"migration_tasks",
						cliDataAccess,
						cliOutputStream, cliErrorStream);
				listObject.printObjects();
				break;

			/////////////////////////  HelpforMigrationTask  ////////////////////

			case 4:
				// just print help text directly.
				CliHelp.printHelp("migrationtask");
				break;

			default:
				break;
		}
	}



	/**
	 * Check the given parameter for validity.
	 * @throws SQLException
	 */
	private void checkParameter() throws SQLException {
		// action 0 = append, 53 = modify_temp
		if (action == 0 || action == 53) {

			// On append (0) and modify_temp (53), the source pool is required only when no saveset
			// is set, because fillWithMissingEntriesFromResults can take the pool from the
			// saveset's result.
			if (mtSourcePool == null && (migrationTask.getSaveset() == null ||
					migrationTask.getSaveset().isEmpty())) {
				cliFailure.missingParameter(new CliParameter("m", "sourcepool"));
			}

			if (mtTargetPool == null) {
				cliFailure.missingParameter(new CliParameter("M", "targetpool"));
			}
			if (mtTargetPool == null) {
				cliFailure.missingParameter(new CliParameter("M", "targetpool"));
			}
		}
		// Runs for every action, but only when both pools were given or derived.
		if (mtSourcePool != null && mtTargetPool != null &&
				mtSourcePool.equals(mtTargetPool)) {
			cliFailure.addError("Sourcepool and targetpool '"+mtSourcePool +"' equals, must be different");
		}
		// Matched case-insensitively against C, F, D, I, G in any order and count: "cfd" passes,
		// "X" fails, and "" passes because of the star.
		if (mtCfdiType != null && ! mtCfdiType.toUpperCase().matches("[CFDIG]*")) {
			cliFailure.invalidArgumentForParameter("-l", mtCfdiType, "[CFDIG]* C=copy,F=full,D=diff,I=incr");
		}

		// Only the exact strings "0" or "1" are accepted here and for -F below.
		if (mtAbsoluteFlag != null && ! mtAbsoluteFlag.matches("0|1")) {
			cliFailure.invalidArgumentForParameter("a", "absolutFlag", " <0|1> ('0' - calendar date, '1' - sesam date)");
		}

		if (mtMigratedFlag != null && ! mtMigratedFlag.matches("0|1")) {
			cliFailure.invalidArgumentForParameter("F", "migratedFlag", " <0|1>");
		}
	}

	/**
	 * Parse the parameter given.
	 * @param argParser
	 * @throws Exception
	 */
	private void parseParameter(Getopt argParser) throws Exception {

		// override the general option string
		// with adapted entries for specific actions (53 = modify_temp)
		if (action == 53) {
			// Modify_temp accepts -f, -@ and -r for the event and drops -j, -G and -c; every
			// option takes an argument, as the colons mark.
			argParser.setOptstring("m:M:n:d:D:S:i:l:e:B:E:s:L:a:f:@:F:C:o:O:r:");
		} else {
			argParser.setOptstring("m:M:j:G:n:c:d:D:S:i:l:e:B:E:s:L:a:F:C:o:O:");
		}

		// Remembers the previous option so a stray non-option argument can be reported next to the
		// option before it.
		char lastParameter	= '?';
		int opt;

		while ((opt = argParser.getopt()) != -1) {


			currentString = argParser.getOptarg();

			switch (opt) {

				/* non option argument found */
				case 1:

					// Code 1 stands for a non-option argument, reported together with the last
					// option seen.
					cliFailure.nonOptionArgumentFound(lastParameter, currentString);

					cliFailure.checkErrorStatus();

					break;

				/* option unknown */
				case '?':

					// For an unknown option getopt returns '?', and getOptopt gives the offending
					// character.
					cliFailure.invalidParameter((char)argParser.getOptopt());

					cliFailure.checkErrorStatus();

					break;

				// The follow-up goes to the event field through its setter, not to migrationTask.
				case '@':
					/* followUp command */
					setMeFollowUp(currentString);
					break;

					/* '-B',  start date */
				case 'B':

					mtDateStart = new String (currentString);
					migrationTask.setDateStart(mtDateStart);

					break;

					/* '-C',  cmdLine */
				case 'C':

					mtMigrationCmd = new String (currentString);
					migrationTask.setMigrationCmd(mtMigrationCmd);

					break;

					/* '-D targetDrive' */
				case 'D':

					mtTargetDrive = new String (currentString);
					migrationTask.setTargetDrive(mtTargetDrive);

					break;

					/* '-E',  end date */
				case 'E':

					mtDateEnd = new String (currentString);
					migrationTask.setDateEnd(mtDateEnd);

					break;

					/* '-F', migrated flag */
				case 'F':

					mtMigratedFlag = new String (currentString);
					migrationTask.setMigratedFlag(mtMigratedFlag);

					break;

					/* '-G taskGroup' */
				case 'G':

					mtTaskGroup = new String (currentString);

					migrationTask.setTaskGroup(mtTaskGroup);

					break;

					/* '-L',  label */
				case 'L':

					mtLabel = new String (currentString);
					migrationTask.setLabel(mtLabel);

					break;

					/* '-M Targetpool */
				case 'M':

					mtTargetPool = new String (currentString);

					migrationTask.setTargetPool(mtTargetPool);

					break;

					/* '-O',  Options */
				case 'O':

					mtOptions = new String (currentString);
					migrationTask.setOptions(mtOptions);

					break;

					/* '-S',  Name of interface */
				case 'S':

					mtIName = new String (currentString);
					migrationTask.setIName(mtIName);
					break;

					/* '-a',  absoluteflag */
				case 'a':

					mtAbsoluteFlag = new String (currentString);
					migrationTask.setAbsoluteFlag(mtAbsoluteFlag);
					break;

					/* '-f',  submit flag */
				case 'f':
					
					// The submit flag is kept for the event only and is not set on migrationTask.
					meSubmitFlag = new String (currentString);
					break;

					/* '-c Client' */
				case 'c':

					mtClient = new String (currentString);
					migrationTask.setClient(mtClient);

					break;

					/* '-d sourceDrive' */
				case 'd':

					mtSourceDrive = new String (currentString);
					migrationTask.setSourceDrive(mtSourceDrive);

					break;

					/* '-e',  backup state */
				case 'e':

					mtBackupState = new String (currentString);
					migrationTask.setBackupState(mtBackupState);

					break;

					/* '-i',  Comment */
				case 'i':

					mtUserComment = new String (currentString);
					migrationTask.setUserComment(mtUserComment);

					break;

					/* '-j Task' */
				case 'j':

					mtTask = new String (currentString);

					migrationTask.setTask(mtTask);

					break;

					/* '-l',  copy flag */
				case 'l':

					mtCfdiType = new String (currentString);
					migrationTask.setCfdiType(mtCfdiType);

					break;

					/* '-m'SourcePool */
				case 'm':

					mtSourcePool = new String (currentString);

					migrationTask.setSourcePool(mtSourcePool);

					break;

					/* '-n savesetcount' */
				case 'n':

					mtSavesetCnt = new String (currentString);
					migrationTask.setSavesetCnt(mtSavesetCnt);

					break;

					/* '-o',  end of life */
				case 'o':

					mtEol = new String (currentString);
					migrationTask.setEol(mtEol);

					break;

					/* '-r',  delete flag */
				case 'r':
					// The delete flag, like -f, is kept for the event only.
					meDeleteFlag = currentString;
					break;

					/* "-s" saveSet */
				case 's':
					mtSaveSet= new String (currentString);
					migrationTask.setSaveset(mtSaveSet);
					break;

				default:
					break;
			}

			// Updated after the switch, so case 1 above sees the option that came before the stray
			// argument.
			lastParameter = (char) opt;
		}
	}


	/**
	 * Requires a non-empty saveset (-s) on migrationTask and calls checkErrorStatus when it is
	 * missing.
	 */
	private void checkNecessaryData() throws CliException {
		if (migrationTask.getSaveset() == null || 
								migrationTask.getSaveset().length() == 0) {
			cliFailure.missingParameter(new CliParameter("s", "saveset"));
		}
		cliFailure.checkErrorStatus();
	}

	private void checkDBReference() throws SQLException, CliException  {

		// A source drive of "0" means the drive set from the result, so it is exempt from the
		// hw_drives lookup below.
		boolean useSourceDriveFromResults = (mtSourceDrive != null
						&& mtSourceDrive.equals("0"))? true: false;		
		// Check for reference in parameter related tables
		
		if (mtTask != null && cliDataAccess.getTask(mtTask) == null) {
			cliFailure.notExists("task", mtTask);
		}
		
		if (mtTaskGroup != null && cliDataAccess.getTaskGroup(mtTaskGroup) == null) {
			cliFailure.notExists("taskgroup", mtTaskGroup);
		}
		
		if (mtSourceDrive != null && !useSourceDriveFromResults &&
				cliDataAccess.getHwDrive(mtSourceDrive) == null) {			
			cliFailure.notExists("hw_drives.driveNum (source drive)", mtSourceDrive);
		}
		
		if (mtTargetDrive != null && cliDataAccess.getHwDrive(mtTargetDrive) == null) {			
			cliFailure.notExists("hw_drives.driveNum (target drive)", mtTargetDrive);
		}
		
		if (mtIName != null && cliDataAccess.getInterfaces(mtIName) == null) {			
			cliFailure.notExists("interfaces.i_name", mtIName);
		}
		
		if (mtClient != null && cliDataAccess.getClientIdFromClients(mtClient) == null) {			
			cliFailure.notExists("client", mtClient);
		}
		
		// When both target pool and drive are given, the drive must be one of the pool's drive
		// numbers: pool drives {"1","2"} with -D 3 adds an error, as does an empty array.
		if (mtTargetPool != null && mtTargetDrive!=null) {
			String[] drivess = cliDataAccess.getDriveNumByMediaPoolName(migrationTask.getTargetPool());
			boolean result = false;
			for (int i=0;i<drivess.length;i++){
				if (drivess[i].equals(migrationTask.getTargetDrive())){
					result = true;
					break;
				}
			}
			if (!result)
				cliFailure.addError("driveNum '"+migrationTask.getTargetDrive()+"' not exist in MediaPool '"+migrationTask.getTargetPool()+"' ");					
		}	
		
		if (mtLabel != null) {
			// Without -m, the pool name is taken from the label by dropping its last five
			// characters, e.g. label "POOL100001" gives "POOL1"; labels of five characters or
			// fewer are not checked.
			if (mtSourcePool == null && mtLabel.length() > 5) {
				CliMain.getSesamLogger().info(
					"parameter '-m <sourcepool>' is not set, retrieve sourcepool from parameter -L '"
						+ mtLabel + "'");
				mtSourcePool = mtLabel.substring(0,
						mtLabel.length() - 5);

			} else if (mtSourcePool != null) {
				// With -m, the label must be among the media labels of that pool; the error lists
				// all of them.
				String[] labels = cliDataAccess.getLabelsFromMedia(mtSourcePool);
				List<String> list = new ArrayList<String>();
				list.addAll(Arrays.asList(labels));
				if (!list.contains(mtLabel)) {
					cliFailure.invalidArgumentForParameter("L", "label", "media " + list
							.toString());
				}
			}
		}			
		// All lookups above are collected first, so one call reports every missing reference.
		cliFailure.checkErrorStatus();
	}

	/**
	 * Insert or update the migration task in the database
	 * @throws CliException
	 * @throws SQLException
	 */
	protected void storeData() throws CliException, SQLException {
		// Checked both before and after the write, so pending errors are acted on before any
		// insert or update and a failed write before returning.
		cliFailure.checkErrorStatus();
		// action 1 = modify
		if (action == 1) {
			// Only action 1 updates; every other action inserts. A false update means no such
			// task, and a false insert means the name is already taken.
			if (! cliDataAccess.updateMigrationTask(migrationTask)) {
				cliFailure.notExists(mtMigrationTask);
			}
		} else {
			if (! cliDataAccess.insertMigrationTask(migrationTask)) {
				cliFailure.alreadyExists(mtMigrationTask);
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * setDefaults
	 */
	private void setDefaults() {

		// Defaults precede parsing so options can override them: type CFDI, start date "-99999",
		// backup state "1", absolute flag "1" (sesam days).
		migrationTask.setCfdiType("CFDI");
		migrationTask.setDateStart("-99999");
		// action 0 = append, 53 = modify_temp
		if (action == 0){
			migrationTask.setEol("1");
		} else if (action == 53){
			migrationTask.setEol("7");
		}
		migrationTask.setBackupState("1");
		migrationTask.setAbsoluteFlag("1");
		// The make stamp is the server's time in table format, or empty when that time cannot be
		// parsed.
		String Stamp = getServersTimeStamp();
		migrationTask.setMakeStamp(Stamp);
	}


	/**
	 * Create and store a migration task with a generated name from the given parameters
	 * @param action
	 * @param argParser
	 * @param cliMain
	 * @throws Exception
	 */
	public MigrationTask createMigrationTaskWithParameter(int action, Getopt argParser,CliMain cliMain)
					throws Exception{
		// Clears the follow-up first, so it is set only if -@ appears in this call; the name is
		// "MIG-" plus a unique stamp, and the remaining steps match append.
		setMeFollowUp(null);
		migrationTask.setName(makeMigrationTaskName());
		this.action = action;
		setDefaults();
		parseParameter(argParser);
		fillWithMissingEntriesFromResults();
		checkParameter();
		checkDBReference();
		storeData();
		// Returns the shared migrationTask, now holding any pool and drive values derived from the
		// result.
		return migrationTask;
	}

	/**
	 * If a parameter is missing (e.g. sourcedrive),
	 * it is set from the results of the saveset
	 * @throws Exception
	 */
	private void fillWithMissingEntriesFromResults() throws Exception {

		String saveset = migrationTask.getSaveset();

		// Without -s, the first saveset for the label is looked up in result_lbls; a null or empty
		// answer is an error. The saveset found is used locally and not set on migrationTask.
		if ((saveset == null || saveset.isEmpty())
				&& mtLabel != null) {
			String ret = cliDataAccess.getFirstSavesetFromResultLbls(mtLabel);
			if (ret == null || ret.isEmpty()) {
				cliFailure.addError("no saveset found for label (-L) '"
						+ mtLabel + "' at table 'result_lbls'");
			}
			cliFailure.checkErrorStatus();
			saveset = ret;
		}
		
		// With neither a saveset nor a label found, nothing is derived.
		if (saveset !=null && !saveset.isEmpty() ) {
				
			
			Result result = cliDataAccess.getResult(saveset);
			
			if (result == null)
				cliFailure.notExists("Result", saveset);
			// A source pool not given is taken from the result's media pool.
			if (result != null && mtSourcePool == null) {
				mtSourcePool = result.getMediaPool();
			}

			
			// Both pools must exist; checkErrorStatus runs before getDriveGrp is called on them.
			MediaPool sourcePool = cliDataAccess.getMediaPool(mtSourcePool);
			MediaPool targetPool = cliDataAccess.getMediaPool(mtTargetPool);
			
			if (sourcePool == null)
				cliFailure.notExists("mediaPool.sourcePool", mtSourcePool);
			if (targetPool == null)
				cliFailure.notExists("mediaPool.targetPool", mtTargetPool);
			cliFailure.checkErrorStatus();
			// sourcepool and targetpool in the same mediapool

			boolean useSameMediaPool = sourcePool.getDriveGrp().equals(
					targetPool.getDriveGrp()) ? true : false;

			// When both pools share a drive group, source and target drives can clash: -D is then
			// required, and -d is required unless a saveset was given without a label.
			if (useSameMediaPool) {
				if (mtSourceDrive == null
						&& (mtSaveSet == null || mtLabel != null)) {
					cliFailure.missingParameter(new CliParameter("d", "source drive"));
				}
				if (mtTargetDrive == null) {
					cliFailure.missingParameter(new CliParameter("D", "target drive"));
				}

			}
			// Parameter	sourcepool	
			if (migrationTask.getSourcePool() == null
					|| migrationTask.getSourcePool().length() == 0) {
				// Puts the pool derived from the result onto the task when -m was absent.
				migrationTask.setSourcePool(result.getMediaPool());
				mtSourcePool = result.getMediaPool();
			}

			cliFailure.checkErrorStatus();

			// set grpflag
			if (result.getFdiType().toUpperCase().startsWith("G")) {
				// A result type starting with G marks a group saveset, giving grpflag "1".
				migrationTask.setGrpflag("1");

				// source drive	
				String mtSourceDrive = migrationTask.getSourceDrive();
				// This local shadows the field and reads only the task's current source drive.
				if (mtSourceDrive == null || mtSourceDrive.length() == 0 ) {
					if (result.getDriveNumSet() == null
							|| result.getDriveNumSet().length() <= 0) {
						// get the driveNum from the DriveGrp from MediaPool						
						String sMediapool = result.getMediaPool();
						// With no drive set in the result and a shared drive group, take the first
						// drive of the result pool's group that differs from the target: group
						// {"1","2"} with target "1" gives source "2", while group {"1"} with
						// target "1" is an error.
						MediaPool mediaPool = cliDataAccess
								.getMediaPool(sMediapool);
						String[] driveNums = cliDataAccess
								.getDriveNumsByGrpId(mediaPool.getDriveGrp());
						boolean alternativeDriveFound = false;
						if (driveNums != null && driveNums.length > 0
								&& useSameMediaPool) {
							for (String driveNum : driveNums) {
								// check if the first driveNum is the same as the 
								// target drive, if so take the next one
								if (!driveNum.equals(migrationTask
										.getTargetDrive())) {
									// the source drive has to be different from the target drive
									migrationTask.setSourceDrive(driveNum);
									alternativeDriveFound = true;
									break;
								}
							}
							if (!alternativeDriveFound) {
								cliFailure
										.addError("no valid sourcedrive exists");
							}
						}
					} else if ((migrationTask.getSourceDrive() != null && migrationTask
							.getTargetDrive() != null)
							|| migrationTask.getSourceDrive() == migrationTask
									.getTargetDrive()) {						
						// set sourceDrive with the next different driveNum 
						// from the drive group of the target drive
						HwDrive drive = cliDataAccess.getHwDrive(migrationTask.getTargetDrive());
						// Here the source is picked from the target drive's own group, the first
						// number that differs from the target.
						if (drive != null) {
							String[] driveNums = cliDataAccess.getDriveNumsByGrpId(drive.getGrpId());
							if ((driveNums != null && driveNums.length > 0)
									&& useSameMediaPool) {
								for (String driveNum : driveNums) {
									if (!driveNum.equals(migrationTask.getTargetDrive())) {
										// the source drive has to be different from the target drive
										migrationTask.setSourceDrive(driveNum);
										break;
									}
									cliFailure.addError("arguments of parameter -D, -d must be different");
								}
							}
						}
					}
				}
			} else {
				// Any other result type gives grpflag "0".
				migrationTask.setGrpflag("0");
				// set sourcedrive to the drive from results if sourcedrive is not set
				if (migrationTask.getSourceDrive() == null						
						|| (migrationTask.getSourceDrive().length() == 0 && useSameMediaPool)) {					
					// With a shared drive group and no -d, the result's drive becomes the source
					// drive.
					if (useSameMediaPool && migrationTask.getSourceDrive() == null)
						migrationTask.setSourceDrive(result.getDriveNum());
					// set sourceDrive with the next different driveNum 
					// from the drive group of the target drive					
					if (migrationTask.getSourceDrive() != null
							&& migrationTask.getSourceDrive().equals(migrationTask.getTargetDrive())) {
						// A source equal to the target is replaced by the first other drive of the
						// target's group: result drive "2", target "2" and group {"2","3"} give
						// "3"; finding none is an error.
						boolean alternativeDriveFound = false;
						HwDrive drive = cliDataAccess.getHwDrive(migrationTask.getTargetDrive());
						if (drive != null) {
							String[] driveNums = cliDataAccess.getDriveNumsByGrpId(drive.getGrpId());
							if (driveNums != null) {
								for (String driveNum : driveNums) {
									if (!driveNum.equals(migrationTask.getTargetDrive())) {
										// the source drive has to be different from the target drive
										migrationTask.setSourceDrive(driveNum);
										alternativeDriveFound = true;
										break;
									}
								}
							}
						}
						if (!alternativeDriveFound) {
							cliFailure.addError("no valid sourcedrive exists");
						}
					}
				} else if (migrationTask.getSourceDrive() != null
						&& !migrationTask.getSourceDrive().isEmpty()
						&& migrationTask.getTargetDrive() != null
						&& !migrationTask.getTargetDrive().isEmpty()						
						&& migrationTask.getSourceDrive().equals(
								migrationTask.getTargetDrive())) {
					// Explicit -d and -D values that are equal are rejected.
					cliFailure.addError("arguments of parameter -D, -d must be different");
				}
			}
			// source drive "0" means: take the drive set from the results
			String mtSourceDrive = migrationTask.getSourceDrive();
			// Runs last, so a source drive of "0", given or derived, is replaced by the result's
			// drive set string when that is non-empty.
			boolean useSourceDriveFromResults = mtSourceDrive != null
					&& mtSourceDrive.equals("0") ? true : false;
			if (useSourceDriveFromResults && result != null
					&& result.getDriveNumSet() != null
					&& !result.getDriveNumSet().isEmpty()) {
				migrationTask.setSourceDrive(result.getDriveNumSet());
			}
			
		}	
	}

	/**
	 * getTimeStamp
	 * @return String - timeStamp
	 */
	private String getTimeStamp()
	{
		new RemoteTime();
		// Only the static getUniqueTimeStamp supplies the value; the new instance is not kept.
		String timeVar = RemoteTime.getUniqueTimeStamp();		
		return timeVar;
	}

	/**
	 * Set the migTask name.<br>
	 * The name starts always with "MIG-" followed by the generated time stamp
	 * @return String - name
	 */
	private String makeMigrationTaskName() {
		// Generated names are "MIG-" followed by the stamp, so their uniqueness rests on
		// getUniqueTimeStamp.
		StringBuffer sb = new StringBuffer();
		sb.append("MIG-");
		sb.append(getTimeStamp());
		return sb.toString();
	}	
	
	
	/**
	 * getMeFollowUp
	 * @return the meFollowUp
	 */

	public String getMeFollowUp() {
		return this.meFollowUp;
	}



	/**
	 * setMeFollowUp
	 * @param meFollowUp the meFollowUp to set
	 */

	public void setMeFollowUp(String meFollowUp) {
		this.meFollowUp = meFollowUp;
	}
	
	public void setMeSubmitFlag (String submitFlag){
		this.meSubmitFlag = submitFlag;
	}
	
	public String getMeSubmitFlag (){
		return this.meSubmitFlag;
	}
	
	public String getMeDeleteFlag() {
		return meDeleteFlag;
	}

	public void setMeDeleteFlag(String meDeleteFlag) {
		this.meDeleteFlag = meDeleteFlag;
	}
	
	private String getServersTimeStamp() {
		new RemoteTime();	
		String timeVar = RemoteTime.currentDateTime();
		StringBuffer sb = new StringBuffer();
		try {
			// The server time string is parsed and reformatted for the table; on ParseException
			// the buffer stays empty and "" is returned.
			Date d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToTableFormat(d));
		} catch (ParseException e) {
			// unparsable server time results in an empty stamp
		}
		return sb.toString();		
	}



}
