/*
 * Handles the migration-task command-line actions, keeping one MigrationTask that option parsing
 * fills and that the store step then inserts or updates. handleMigration dispatches on an action
 * code to add, modify, remove, list or print usage. Add and createMigrationTaskWithParameter run
 * in a fixed order: name, defaults, option parsing, reference checks, store. Lookup failures are
 * collected in cliFailure, and checkErrorStatus is called before each database write.
 * createMigrationTaskWithParameter also generates a name and, when no -d option is given, picks a
 * source drive from the Result entry of the given saveset.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliMigrationTask extends CliData {

	private String currentString = null;
	private final String M_RESTORE_TYPE = "fu";
	private final String NONE = "-";
	private int action;
	/**
	 * The single task object shared by every step of one run: parseParameter sets its attributes
	 * and storeData passes it to the insert or update.
	 */
	private MigrationTask migrationTask = new MigrationTask();
	
	/**
	 * The task name used in the not-exists, already-exists and still-in-use messages.
	 */
	private String mtMigrationTask;
									
	/**
	 * Each mt* field stays null unless its option was given, so checkDBReference looks up only the
	 * references the user supplied.
	 */
	private String mtSourcePool;
	private String mtTargetPool;
	private String mtTask;
	private String mtTaskGroup;
	private String mtCnt;
	private String mtClient;
	private String mtSourceDrive;	
	private String mtTargetDrive;		
	private String mtIName;
	private String mtUserComment;
	private String mtCfdiType;
	private String mtBackupState;
	private String mtDateStart;
	private String mtDateEnd;
	private String mtSaveSet;
	private final String TASKFLAG = "0";
	private final String TASKGROUPFLAG = "1";
	/** The follow-up, submit and delete flag of the migration event (getopt CLI's 001 CliMigrationEvent). */
	private String meFollowUp = null;
	private String meSubmitFlag;
	private String meDeleteFlag;
	

	
	/**
	 * Data constructor
	 * 
	 * @param localDBConns
	 * @param cliFailure
	 */
	public CliMigrationTask(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "MigrationTask");
	}

	/** 
	 * getopt constructor
	 * 
	 * @param localDBConns
	 */
	public CliMigrationTask(LocalDBConns localDBConns) {
		super(localDBConns, "MigrationTask");
	}



	/**
	 * Action codes are 0 add, 1 modify, 2 remove, 3 list and 4 usage; the code is kept in a field
	 * because storeData uses it to choose between update and insert.
	 */
	protected void handleMigration(int action, Getopt argParser, CliMain cliServer)throws Exception 
		{
			this.action = action;
			cliMain = cliServer;

			switch(action)
			{
				case 0:					// add
					currentString = argParser.getOptarg();
					mtMigrationTask = new String(currentString);
					migrationTask.setName(mtMigrationTask);
					// Defaults are set before parsing so that a -l or -B option on the command
					// line overwrites them.
					setDefaults();
					parseParameter(argParser);
					checkDBReference();	
					storeData();
					break;

				case 1:				// modify
					currentString = argParser.getOptarg();
					mtMigrationTask = new String(currentString);
					migrationTask.setName(mtMigrationTask);
					if(migrationTask == null) cliFailure.notExists(mtMigrationTask);
					cliFailure.checkErrorStatus();

					// Modify applies no defaults, so only the attributes given as options are set
					// on the object passed to the update.
					parseParameter(argParser);
					checkDBReference();	
					storeData();
					break;

				case 2:				// remove
					currentString = argParser.getOptarg();
					mtMigrationTask = new String(currentString);
					migrationTask.setName(mtMigrationTask);
										
					MigrationEvent[] migrationEvents = null;
					// A task still referenced by migration events is reported as in use, and the
					// error status is checked before the delete is attempted.
					if((migrationEvents = cliDataAccess.getMigrationEventsByName(mtMigrationTask)) != null) 
						cliFailure.stillInUse(mtMigrationTask,migrationEvents);	
					
					cliFailure.checkErrorStatus();
					if(!cliDataAccess.removeMigrationTask(migrationTask))
						cliFailure.notExists(mtMigrationTask);
					cliFailure.checkErrorStatus();
					break;	
	
											
				case 3:				// list
					MigrationTask[] list;
									
					// The list is printed only when at least one task exists; ListObject reads its
					// own options from the same parser.
					if((list = cliDataAccess.getMigrationTasksNew()) != null &&  list.length != 0)
					{
						ListObject listObject = new ListObject(argParser, "migration_tasks", cliDataAccess);
						listObject.printObjects();
					}
					else
					{
						System.out.println("No migrationTasks in DB"); 
					}
					break;	

				case 4:				// usage
					// helpfile is an inherited flag that selects the help text over the built-in
					// usage and example output.
					if (helpfile){
						CliHelp.printHelp("migrationtask");
					}
					else
					{
						printUsage();
						printExample();
					}
					break;
					
				default:
					break;
				}
		}

		private void parseParameter(Getopt argParser)  throws Exception
		{
			int pCode;
			// Every letter is followed by a colon, so each option requires an argument; an unknown
			// letter or a missing argument makes getopt return '?'.
			argParser.setOptstring("m:M:j:G:n:c:d:D:S:i:l:e:B:E:s:");

			while ((pCode = argParser.getopt()) != -1) 
				{
					
					// The argument is read once for every returned code and then copied into both
					// the field and the task object.
					currentString = argParser.getOptarg();
					switch(pCode) 
					{	
						case 'm':
							//sourcepool
							mtSourcePool = new String(currentString);
							migrationTask.setSourcePool(mtSourcePool);
							break;
							
						case 'M':
							//targetpool
							mtTargetPool = new String(currentString);
							migrationTask.setTargetPool(mtTargetPool);
							break;
							
						case 'j':
							//task
							mtTask = new String(currentString);
							migrationTask.setTask(mtTask);
							break;
							
						case 'G':
							//taskgroup
							mtTaskGroup = new String(currentString);
							migrationTask.setTaskGroup(mtTaskGroup);
							break;
							
						case 'n':
							//cnt
							mtCnt = new String(currentString);
							migrationTask.setSavesetCnt(mtCnt);
							break;
							
						case 'c':
							//client
							mtClient = new String(currentString);
							migrationTask.setClient(mtClient);
							break;
							
						case 'd':
							//sourcedrive
							mtSourceDrive = new String(currentString);
							migrationTask.setSourceDrive(mtSourceDrive);
							break;	
							
						case 'D':
							//targetdrive
							mtTargetDrive = new String(currentString);
							migrationTask.setTargetDrive(mtTargetDrive);
							break;	
							
						case 'S':
							//interface
							mtIName = new String(currentString);
							migrationTask.setIName(mtIName);
							break;	
							
						case 'i':
							//usercomment
							mtUserComment = new String(currentString);
							migrationTask.setUserComment(mtUserComment);
							break;	
							
						case 'l':
							//cfdi_type
							mtCfdiType = new String(currentString);
							migrationTask.setCfdiType(mtCfdiType);
							break;	
							
						case 'e':
							//backupstate
							mtBackupState = new String(currentString);
							migrationTask.setBackupState(mtBackupState);
							break;
							
						// A return code of 1 is reported as too many arguments for the option held
						// in getOptopt.
						case 1:
							cliFailure.tooManyArgumentsForOneParameter((char)argParser.getOptopt());
							cliFailure.checkErrorStatus();
							break;	
						case 'B':
							mtDateStart = new String(currentString);
							migrationTask.setDateStart(mtDateStart);
							break;
						case 'E':
							mtDateEnd = new String(currentString);
							migrationTask.setDateEnd(mtDateEnd);
							break;
						case 's':
							mtSaveSet = new String(currentString);
							migrationTask.setSaveset(mtSaveSet);
							break;
						// For '?', getOptopt holds the offending option character, which is
						// reported before the error status is checked.
						case '?':
							cliFailure.invalidParameter((char)argParser.getOptopt());
							cliFailure.checkErrorStatus();
							break;	
					}
				}

		}
		
		private void checkNecessaryData() throws CliException {
		}
		/**
		 * Each supplied reference is looked up, and every failed lookup is recorded in cliFailure
		 * so that storeData can report them together.
		 */
		private void checkDBReference() throws SQLException, CliException {
			// Check db references of all given parameters
			if (mtSourcePool != null) {
				if (cliDataAccess.getMediaPool(mtSourcePool) == null)
					cliFailure.notExists("mediaPool.sourcePool", mtSourcePool);
			}

			if (mtTargetPool != null) {
			if (cliDataAccess.getMediaPool(mtTargetPool) == null)
						cliFailure.notExists("mediaPool.targetPool", mtTargetPool);
			}
			
			if (mtTask != null) {
				if (cliDataAccess.getTask(mtTask) == null)
					cliFailure.notExists("task", mtTask);
			}
			
			if (mtTaskGroup != null) {
				if (cliDataAccess.getTaskGroup(mtTaskGroup) == null)
							cliFailure.notExists("taskgroup", mtTaskGroup);
			}
			
			if (mtSourceDrive != null){
				if (cliDataAccess.getHwDrive(mtSourceDrive) == null)
					cliFailure.notExists("hw_drives.driveNum (source drive)", mtSourceDrive);
			}
			if (mtTargetDrive != null){
				if (cliDataAccess.getHwDrive(mtTargetDrive) == null)
						cliFailure
								.notExists("hw_drives.driveNum (target drive)",
										mtTargetDrive);
			}
			
			if (mtIName != null) {
				if (cliDataAccess.getInterfaces(mtIName) == null)
					cliFailure.notExists("interfaces.i_name", mtIName);
			}

			if (mtClient != null) {
				if (cliDataAccess.getClientIdFromClients(mtClient) == null)
					cliFailure.notExists("client", mtClient);
			}
			// When both -M and -D are given, the target drive must belong to the target pool. For
			// example, with pool drives {"1","2"} and -D 3, no match is found and an error is
			// added.
			if ((mtTargetPool != null) && (mtTargetDrive != null))
			{
				String[] driveNums = cliDataAccess.getDriveNumByMediaPoolName(migrationTask.getTargetPool());
				boolean result = false;
				for (int i = 0; i < driveNums.length; i++)
				{
					if (driveNums[i].equals(migrationTask.getTargetDrive()))
					{
						result = true;
						break;
					}
				}
				if (!result)
					cliFailure.addError("driveNum '" + migrationTask.getTargetDrive() + "' not exists in MediaPool '" + migrationTask.getTargetPool() + "' ");
			}
		}

		/**
		 * Recorded errors are checked first, so nothing is written after a failed parse or
		 * reference check. Action 1 updates; any other value inserts, including the initial 0 when
		 * handleMigration was not called.
		 */
		protected void storeData() throws CliException, SQLException {
			cliFailure.checkErrorStatus();

			if (action == 1) 
					{
						if (!cliDataAccess.updateMigrationTask(migrationTask))
							cliFailure.notExists(mtMigrationTask);
					}
			else	{
						if (!cliDataAccess.insertMigrationTask(migrationTask)) 
							cliFailure.alreadyExists(mtMigrationTask);
					}
			
			cliFailure.checkErrorStatus();
		}

		/**
		 * Only the CFDI type and the start date get defaults; every other attribute keeps whatever
		 * the new MigrationTask holds.
		 */
		private void setDefaults() {
			migrationTask.setCfdiType("CFDI");
			migrationTask.setDateStart("-99999");
					
		    }


		
		/**
		 * Lists the same options that parseParameter accepts.
		 */
		private void printUsage()
		{
				System.out.println("\n*** MigrationTask Parameter ***\n");
				System.out.println("-m   sourcepool");
				System.out.println("-M   targetpool");
				System.out.println("-j   task");		
				System.out.println("-G   taskgroup");
				System.out.println("-n   cnt");			
				System.out.println("-c   client");
				System.out.println("-d   sourcedrive");
				System.out.println("-D   targetdrive");
				System.out.println("-S   interface");
				System.out.println("-i   usercomment");
				System.out.println("-l   cfdi_type");
				System.out.println("-e   backupstate");
				System.out.println("-B   date start");
				System.out.println("-E   date end");
				System.out.println("-s   saveset");
					
		}
				
		private void printExample()
		{
				System.out.println("\n*** MigrationTask Example ***\n");
				System.out.println("sm_cli add migrationTaskNew rTask01");
		}

/**
 * At first creates the necessary parameters; name, cfdiType, dateStart
 * then sets the additional parameters
 * 
 * @param add
 * @param argParser
 * @param cliMain
 * @return the stored migration task
 * @throws Exception
 */
	public MigrationTask createMigrationTaskWithParameter(int add, Getopt argParser, CliMain cliMain) throws Exception {
		// The name is "MIG-" followed by a unique timestamp. The results step must follow parsing
		// because it reads the -s saveset and the -d and -D drives from the task.
		migrationTask.setName(makeMigrationTaskName());
		setDefaults();
		parseParameter(argParser);
		fillWithMissingEntriesFromResults();
		checkNecessaryData();
		checkDBReference();
		storeData();
		return migrationTask;
	}

	/**
	 * If sm_cli add migrationTaskNew is called with only the saveset parameter
	 * the remaining necessary attributes are taken from the corresponding
	 * results entry.
	 * 
	 * @throws Exception
	 */
	private void fillWithMissingEntriesFromResults() throws Exception {
		// The Result entry is found through the saveset given with -s, and it supplies the group
		// type and the drive numbers.
		Result result = cliDataAccess.getResult(migrationTask.getSaveset());
		if (result == null) {
			cliFailure.notExists("Result", migrationTask.getSaveset());
		}
		cliFailure.checkErrorStatus();
		// An FDI type starting with "G", in either case, marks a group result and sets the group
		// flag to "1"; all other types get "0".
		if (result.getFdiType().toUpperCase().startsWith("G")) { // group types
			migrationTask.setGrpflag("1");
			String mtSourceDrive = migrationTask.getSourceDrive();
			// A source drive is derived only when no -d argument was given.
			if (mtSourceDrive == null || mtSourceDrive.length() == 0) { // no sourcedrive given in the argument list
				if (result.getDriveNumSet() != null && result.getDriveNumSet().length() > 0) {
					// the result entry contains a set of drives
					migrationTask.setSourceDrive(result.getDriveNumSet());
					// When the source drive equals the target drive, another drive of the target
					// drive's group is taken as the source.
					if (migrationTask.getSourceDrive() != null
							&& migrationTask.getSourceDrive().equals(migrationTask
									.getTargetDrive())) {
						// When the derived source equals the target drive, the first other drive
						// in the target drive's group is used. For example, with target "2" and
						// group drives {"2","5"}, the source becomes "5".
						HwDrive drive = cliDataAccess
								.getHwDrive(migrationTask.getTargetDrive());
						String[] driveNums = cliDataAccess
								.getDriveNumsByGrpId(drive.getGrpId());
						if (driveNums != null && driveNums.length > 0) {
							boolean alternativeDriveFound = false;
							for (String driveNum : driveNums) {
								if (!driveNum.equals(migrationTask
										.getTargetDrive())) {
									migrationTask.setSourceDrive(driveNum);
									alternativeDriveFound = true;
									break;
								}
							}
							if (!alternativeDriveFound) // there is no valid sourcedrive
										// available
							{
								cliFailure
										.addError("arguments of parameter -D, -d must be different");
							}
						}
					}
				} else // no associated set of drives AND no sourcedrive
						// parameter
				{
					// With no drive set on the result, the drives of the result media pool's drive
					// group are scanned, and the first one that differs from the target becomes
					// the source.
					String sMediapool = result.getMediaPool();
					MediaPool mediaPool = cliDataAccess.getMediaPool(sMediapool);
					String[] driveNums = cliDataAccess
							.getDriveNumsByGrpId(mediaPool.getDriveGrp());
					boolean alternativeDriveFound = false;
					if (driveNums != null && driveNums.length > 0) {
						for (String driveNum : driveNums) {
							if (!driveNum.equals(migrationTask.getTargetDrive())) {
								migrationTask.setSourceDrive(driveNum);
								alternativeDriveFound = true;
								break;
							}
						}
						// An error is added only when the group has drives and all of them equal
						// the target; an empty or null list adds no error and leaves the source
						// drive unset.
						if (!alternativeDriveFound) 
							cliFailure
									.addError("no valid sourcedrive exists");
					}
					
				}
			}
		} else { // not a group type

			// A non-group result provides a single drive number, which becomes the source unless
			// it collides with the target.
			migrationTask.setGrpflag("0");
			if (migrationTask.getSourceDrive() == null || migrationTask.getSourceDrive().length() == 0 ) 
			{
				migrationTask.setSourceDrive(result.getDriveNum());
				if (migrationTask.getSourceDrive().equals(
						migrationTask.getTargetDrive())) {
					boolean alternativeDriveFound = false;
					HwDrive drive = cliDataAccess.getHwDrive(migrationTask
							.getTargetDrive());
					String[] driveNums = cliDataAccess
							.getDriveNumsByGrpId(drive.getGrpId());
					// Here a null drive list leaves alternativeDriveFound false, so the error
					// below is added.
					if (driveNums != null) {
						for (String driveNum : driveNums) {
							if (!driveNum.equals(migrationTask.getTargetDrive())) {
								migrationTask.setSourceDrive(driveNum);
								alternativeDriveFound = true;
								break;
							}
						}

					}
					if (!alternativeDriveFound){
						cliFailure
								.addError("no valid sourcedrive exists");
					}
					
				}
			}
			else {
				// An explicit -d equal to -D is rejected rather than replaced.
				if (migrationTask.getSourceDrive().equals(migrationTask.getTargetDrive()))
					cliFailure
					.addError("arguments of parameter -D, -d must be different");
			}
		}
	}
		
		
		/**
		 * A new CajoTimeAccess is created on each call, and its unique timestamp makes each
		 * generated task name distinct.
		 */
		private String getTimeStamp() {
			TimeService fdate = new CajoTimeAccess(localDBConns);
			String timeVar = fdate.getUniqueTimeStamp();
			return timeVar;
		}
		
		private String makeMigrationTaskName() {
			StringBuffer sb = new StringBuffer();
			sb.append("MIG-");
			sb.append(getTimeStamp());
			return sb.toString();
		}

		/**
		 * The follow-up, submit and delete flags are only stored and returned through these
		 * accessors; nothing else in this class reads them.
		 */
		public String getMeFollowUp() {
			return this.meFollowUp;
		}

		public void setMeFollowUp(String meFollowUp) {
			this.meFollowUp = meFollowUp;
		}

		public void setMeSubmitFlag(String submitFlag) {
			this.meSubmitFlag = submitFlag;
		}

		public String getMeSubmitFlag() {
			return this.meSubmitFlag;
		}

		public String getMeDeleteFlag() {
			return meDeleteFlag;
		}

		public void setMeDeleteFlag(String meDeleteFlag) {
			this.meDeleteFlag = meDeleteFlag;
		}
}
