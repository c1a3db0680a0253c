/*
 * Creates, updates, deletes, lists and immediately starts restore events from command-line
 * options, storing each event with a term and, for immediate starts, a one-off schedule.
 * handleRestoreEvent dispatches on a numeric action. Create and set parse options, validate them
 * against the database and write through storeData. Start, runRestore and startRestoreEvent go
 * through createRestore, which turns an optional start time into a non-cyclic schedule plus a
 * two-hour term window. The schedule, restoreEvent and restoreTask fields and the re* strings are
 * shared state: decodeArgs and setDefaults fill them, and the checks and writers read them, so
 * option parsing must come before the checks. Problems are collected in cliFailure and raised by
 * checkErrorStatus before the writes.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.CliScheduleCalculator;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 CliRestoreEvent								                            CliRestoreEvent-Class
 C
 Class for creating RestoreEvents and scheduling them in Terms

                                                                                                                */

public class CliRestoreEvent extends CliData {
	private  SesamLogger sesamLogger = SesamLogger.getInstance();
	private Schedule schedule;
	    /**
	     * Event under construction; setDefaults, decodeArgs and createRestore fill it, and it is
	     * written in the same transaction as its term.
	     */
	    RestoreEvent restoreEvent;
	    /**
	     * Task the event runs; replaced by the stored copy in dbcheck or the start branches, and
	     * its saveset drives cryptPassword and checkParameter.
	     */
	    RestoreTask restoreTask;
	private  String reRestoreTask=null;
	private  String reId = null;
	private  String reSchedule = null;
	private  String rePriority = null;
	private  String reOwner = null;
	private String reFollowUp;
	private  String reDriveNum = null;
	private  String reInterFace = null;
	private  String reMediapools = null;
	private String accelerationTime = null;
	private String defaultDuration = null;
	/**
	 * Priority given to immediate starts by setDefaults when action is 5.
	 */
	private final String PRIO = "0";
	/**
	 * Localized prefix; createRestore appends the event id to form the one-off schedule name.
	 */
	private String	immediateScheduleName = LocalStrings.getString("BackupStarter._Immediate");
	private String currentString = null;
	/**
	 * Selects branches in parametercheck, dbcheck, setDefaults and decodeArgs, so it must be set
	 * before any of them run.
	 */
	private int action;
	/**
	 * Plain -P value, read only by cryptPassword, which stores its encrypted form on the restore
	 * task.
	 */
	private String password=null;

	/**
	 * Takes a caller's CliFailure, so errors found here join those already collected by that
	 * caller.
	 */
	private CliRestoreEvent(LocalDBConns hibernateDataObject, CliFailure cliFailure) {
		super(hibernateDataObject, cliFailure, "RestoreEvent");
		schedule = new Schedule();
		restoreEvent = new RestoreEvent();
		restoreTask = new RestoreTask();
	}

	public CliRestoreEvent (LocalDBConns hibernateDataObject, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(hibernateDataObject, "RestoreEvent", cliOutputStream, cliErrorStream);
		schedule = new Schedule();
		restoreEvent = new RestoreEvent();
		restoreTask = new RestoreTask();
	}

	/**
	 * Action codes: 0 create, 1 set, 2 delete, 3 list, 4 help, 5 start a restore task now; any
	 * other value does nothing.
	 */
	public void handleRestoreEvent(int action, Getopt argParser, CliMain cliMain) throws Exception 	{
		this.action=action;
		this.cliMain=cliMain;
		switch (action) {
		case 0: {
			this.action = action;
			currentString = argParser.getOptarg();

			// "AUTO" in any letter case picks the next free term id; any other value is used
			// verbatim as the event id.
			if (currentString.toUpperCase().equals("AUTO")){
				reId=getNewTermsId();
			}
			else {
				 reId = new String(currentString);
				}

			cliMain.setObjectName(reId);
			restoreEvent.setId(reId);
			// Defaults come before decodeArgs so explicit options such as -p or -D override them;
			// reRestoreTask is still null here, so the task name is set later by -R.
			setDefaults();
			decodeArgs(argParser);
			// Checks run before checkErrorStatus and storeData, so collected errors stop the
			// command before anything is written.
			parametercheck();
			dbcheck();
			cliFailure.checkErrorStatus();
			storeData(0);
			break;
		} /* --- Create -------------------------------------------------------- */

		// Set skips setDefaults and parametercheck, so only the options given change the stored
		// event, and dbcheck requires the id to exist.
		case 1: {
			currentString = argParser.getOptarg();
			 reId = new String(currentString);
			 restoreEvent.setId(reId);
			cliMain.setObjectName(reId);
			decodeArgs(argParser);
			dbcheck();
			cliFailure.checkErrorStatus();
			storeData(1);
			break;
		} /* --- Set ----------------------------------------------------------- */

		case 2: {
			// Delete takes the id from cliMain's object name rather than from an option argument.
			currentString = cliMain.getObjectName();
			 reId = new String(currentString);
			 restoreEvent.setId(reId);
			if (cliDataAccess.getRestoreEvent(reId)==null)
			{
				cliFailure.notExists(reId);
			}
			cliFailure.checkErrorStatus();
			// The event and its term share the same id, so both rows are removed.
			cliDataAccess.deleteRestoreEvent(reId); 
			cliDataAccess.removeTerm(reId);
			cliMain.setObjectName(reId);
			break;
		} /* --- Delete -------------------------------------------------------- */

		case 3: {
			ListObject listObject = new ListObject(cliMain, argParser,
					"restore_events", cliDataAccess, cliOutputStream,
					cliErrorStream);
			listObject.printObjects();
			break;
		} /* --- LS ------------------------------------------------------------ */
		case 4: /* --- Help --- */
			CliHelp.printHelp("restoreevent");
			break;
		case 5: /* --- Start restore task --- */
		{
			currentString = argParser.getOptarg();
			// Start always uses a fresh term id; the option argument names the restore task to
			// run, not the event.
			reId = getNewTermsId();
			restoreEvent.setId(reId);	
			reRestoreTask= currentString;
			restoreEvent.setObject(reRestoreTask);
			// With "AUTO", CliRestoreTask builds the task from the remaining options, so
			// decodeArgs is not run in this branch.
			if (reRestoreTask.toUpperCase().equals("AUTO")){
				CliRestoreTask cliRestoreTask = new CliRestoreTask(null, cliFailure);
				restoreTask=cliRestoreTask.handleRestoreTask(0, argParser, cliMain);
				reRestoreTask= restoreTask.getRTask(); 
				cliMain.setObjectName(reId);
				// cryptPassword reads restoreTask's saveset, so it needs the task returned just
				// above.
				cryptPassword();
				setDefaults();
				createRestore();
			}
			else {
				// An existing task is loaded from the database; the start-time and other options
				// are parsed only after it is found.
				restoreTask = cliDataAccess.getRestoreTask(reRestoreTask);
				if (restoreTask==null)
				{
				cliFailure.notExists("restoretask", reRestoreTask);
				}
				cliFailure.checkErrorStatus();
				decodeArgs(argParser);
				cryptPassword();
				checkParameter();					
				createRestore();
			}
			break;
		}
		default:
			break;
	}
	}
	
	/**
	 * For create, -T is dropped because storeData takes the start from the schedule; -R and -x are
	 * both required.
	 */
	private void parametercheck() throws CliException {
		if (accelerationTime!=null){
			if (action==0)
			{
				accelerationTime=null;
			}	
		}
		if (action==0){
			if (reRestoreTask==null){
				cliFailure.missingParameter(new CliParameter("R","RestoreTask"));
			}
			if (reSchedule==null){
				cliFailure.missingParameter(new CliParameter("x","schedule"));
			}
		}
	}
	
	/**
	 * Only options that were given are looked up; each missing reference is recorded in cliFailure
	 * rather than stopping the check.
	 */
	private void dbcheck() throws SQLException,CliException {

		if (reSchedule !=null){
			schedule = cliDataAccess.getSchedule(reSchedule);
			if (schedule==null)
			{
				cliFailure.notExists("schedule", reSchedule);
			}
		}
		if (reRestoreTask!=null){
			restoreTask = cliDataAccess.getRestoreTask(reRestoreTask);
			if (restoreTask==null)
			{
			cliFailure.notExists("restoretask", reRestoreTask);
			}
		}

		// A created id must not exist yet, while a set id must already exist.
		if (action==0  && cliDataAccess.getRestoreEvent(reId)!=null)
		{
			cliFailure.notUnique("restoreevent", reId);
		}
		if (action==1  && cliDataAccess.getRestoreEvent(reId)==null)
		{
			cliFailure.notExists(reId);
		}
		
		// An empty -D value is not looked up, so it passes this check.
		if (reDriveNum!=null && !reDriveNum.isEmpty() && cliDataAccess.getHwDrive(reDriveNum)==null)
		{
		cliFailure.notExists("hw_drives.drive_num",reDriveNum);
		}
	
		if (reInterFace!= null && cliDataAccess.getInterfaces(reInterFace)==null)
		{
			cliFailure.notExists("interfaces.i_name",reInterFace);
		}

	 
	 }
	
	private void setDefaults(){
		// Drive comes from the task; a later -D replaces it because decodeArgs sets reDriveNum
		// again.
		reDriveNum=restoreTask.getDriveNum();
		restoreEvent.setSuppress("0");
		// New events start unsuppressed with state "0,1".
		restoreEvent.setState("0,1");
		restoreEvent.setObject(reRestoreTask);
		restoreEvent.setOwner(System.getProperty("user.name"));
		// Create gets priority "1" and start gets PRIO "0"; other actions keep the event's current
		// priority.
		if (action==0){
			restoreEvent.setPriority("1");
		}
		else if (action==5){
			restoreEvent.setPriority(PRIO);
		}
	}

	/**
	 * Without -T the restore starts at the current time; this only logs that choice.
	 */
	private void checkParameter() throws CliException,SQLException {
		if (accelerationTime == null ) {
			sesamLogger.info("No startTime given, start restore immediately");
		}
		// The chosen media pool must be one holding the labels for the task's saveset; otherwise
		// the error lists the allowed pool names.
		if (reMediapools!=null){
			String saveset = restoreTask.getSaveset();
			String[] names=cliDataAccess.getMediaFromResultLbls(saveset);
			Vector<String> vMediaPoolNames = new Vector<String>();
			boolean dsMPool = false;
			for (String name : names){
				if(!dsMPool)
					dsMPool = cliDataAccess.isDataStoreMedia(name);
				vMediaPoolNames.addElement(name);					
			}
			if (!vMediaPoolNames.contains(reMediapools)){
				cliFailure.invalidArgumentForParameter("m", "mediapool", "use mediapool "+vMediaPoolNames.toString());
		}
	}
	}
	private void decodeArgs(Getopt argParser) throws Exception {
		// Start accepts -P and -m but not -x, -R or -K; create and set accept -x, -R and -K but
		// not -P or -m.
		if (action==5){
			argParser.setOptstring("p:S:T:D:P:@:s:m:");
		}
		else {
		argParser.setOptstring("p:S:x:T:D:R:K:@:s:");
		}
		// Remembers the previous option so that a stray non-option value can be reported against
		// it.
		char lastParameter = '?';
		for (int c; (c = argParser.getopt()) != -1;) {
			currentString = argParser.getOptarg();

			switch(c)
			{
			case 'x':
				// Y schedule
				 reSchedule = new String(currentString);
				restoreEvent.setSchedule(reSchedule);
				break;
			case 'R':
				// Y restore Taskname
				 reRestoreTask = new String(currentString);
				 restoreEvent.setObject(reRestoreTask);
				break;
			case 'p':
				// Y priority
			rePriority = new String(currentString);
			restoreEvent.setPriority(rePriority);
			break;
			case 'K':
				// Y suppress
				restoreEvent.setSuppress(currentString);
				break;			
		
			case 'T':
				// Y start time
				accelerationTime = new String(currentString);
				break;	
			case 's':
					restoreEvent.setUseSaveset(currentString);
					break;
			case 'm':
				// Y media pool
			reMediapools = currentString;
			restoreEvent.setMediaPools(reMediapools);
				break;
			case 'D':
			// Y DriveNum
			reDriveNum = new String(currentString);
			restoreEvent.setDriveNum(reDriveNum);
			break;
			case 'P':
				// Y password
			password = new String(currentString);
			break;
			case 'S':
			// Y interface
			reInterFace = new String(currentString);
			restoreEvent.setIName(reInterFace);
			break;		
			case '@':
				// Y follow-up
				reFollowUp = currentString;
				restoreEvent.setFollowUp(reFollowUp);
				break;				
			// Unknown options are recorded and raised at once.
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 1:
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			default:
				break;
			}
			// Updated after every option so the next case 1 report names the option before it.
			lastParameter=(char) c;
		}
	}

	/**
	 * Save data to database
	 */
	public void createRestore() throws Exception	{            	
	      // Turns the optional start time into a term, a one-off schedule and the event, and
	      // inserts all three in one transaction.
	      FormatedDate fd = new FormatedDate();
	      GregorianCalendar start = new GregorianCalendar();
	      Date d=new Date();
	      String sStartDate;
	      if (accelerationTime != null) {
	    	  //---- Convert date str YYYY-MM-DD HH:MM to DD.MM.YYYY HH:MM -----------
	    	  if ((accelerationTime.charAt(4)== '-') && (accelerationTime.charAt(7)== '-') && (accelerationTime.charAt(13)== ':')) {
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
	    		  
	    		  // Text beyond 16 characters is taken as seconds at indexes 17 and 18 and
	    		  // appended as ":SS".
	    		  if (accelerationTime.length() > 16) {
	    			  sb.append(':');
	    			  sb.append(accelerationTime.toCharArray(), 17, 2);
	    		  }
	    		  accelerationTime = sb.toString();
	    	  }
	      }else if (accelerationTime == null || accelerationTime.length() == 0 || reSchedule == null || reSchedule.length() == 0) {            	
	            //---- Create a unique reference id for an immediate start ------------
	    	  sesamLogger.info("Create unique id for restoreevent");
	            String refId;
	            CliSrs cliSrs = new CliSrs(localDBConns);
	            refId = cliSrs.getUniqueId();
	            if (refId != null && refId.length() != 0) {
	            	sesamLogger.info("Create unique id '" + refId + "' completed successfully");
	            } else {
	            	cliFailure.addError("get unique id for reference id failed");
	            	cliFailure.checkErrorStatus();
	            }
	        	// The reference id, not the event id, becomes cliMain's object name for immediate
	        	// starts.
	        	restoreEvent.setReferenceId(refId);
	        	if (cliMain!=null)
	        	{
	        		cliMain.setObjectName(refId);
	        	}
	        	restoreEvent.setReferenceType("start");
	      }
	      
	 	//---- AbsFlag: Absolute Schedules= 1, Time Period Schedules= 0 ----
	    //---- CycFlag: Cyclic Schedule   = 1, Single Date Schedule= 0 ----
	    //---- Exec:    Execution enabled = 1, Execution disabled= 0 ----
	      start = (GregorianCalendar) Calendar.getInstance();            
	      //Check is startDate (start) given?
	      if (accelerationTime == null) {
	          // No start time means now; otherwise the reordered text is parsed.
	          d.setTime(System.currentTimeMillis());
	          start.setTime(d);
	      }
	      else {
	          d = DateUtils.varStrToDateTime(accelerationTime);
	           start.setTime(d); 
	      }
	     // ---- Clear seconds -------------------------------------------------
	      start.set(Calendar.SECOND,0); //execDate
	      // Calendar months are zero-based, hence the plus one; seconds were cleared so the term
	      // starts on a whole minute.
	      Integer min = new Integer(start.get(Calendar.MINUTE));
	      Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
	      Integer day = new Integer(start.get(Calendar.DATE));
	      Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
	      Integer yea = new Integer(start.get(Calendar.YEAR));

	      // ---- Store calculated values in strings ---------------------------------
	      String converted = null;
	      // An empty conversion marks a start time that could not be formatted and is recorded as
	      // an invalid argument.
	      converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
	      
	      if (converted.equals("")){
	    	  cliFailure.invalidArgumentForParameter("", accelerationTime, "YYYY.MM.DD HH:MM");
	      }
	      //---- Put values in objects -------------------------------
	     
	      //Term
	      Term term = new Term();
	      
	      //Schedule
	      String sStartTime = "";
	     
	      sStartTime = TimeUtils.convertTime(min, hou);
	      d = DateUtils.timeStampStrToDate(converted);
	      sStartDate = DateUtils.dateToTableFormat(d);
	      // Per the flag legend above: a time-period schedule that runs once.
	      schedule.setAbsFlag("0");
	      schedule.setCycFlag("0");

	      //Get default duration
	      String key="default_duration";
	      String userName="sesam";
	      // Looks up the "default_duration" setting for user "sesam", falling back to "02:00".
	      String defaultTmp = cliDataAccess.getDefaultsValue(key, userName);
	      if (defaultTmp != null && ! defaultTmp.equals(""))
	    	  defaultDuration = defaultTmp;
	      else
	    	  defaultDuration = "02:00";
	      // Schedule name is the localized prefix followed by the event id, shared by the
	      // schedule, the term and the event.
	      immediateScheduleName+= reId;
	      schedule.setExec("1");
	      schedule.setName(immediateScheduleName);
	      schedule.setStartDate(sStartDate);
	      schedule.setStartTime(sStartTime);
	      // The task is checked again because startRestoreEvent reaches here without any earlier
	      // lookup.
	      if (cliDataAccess.getRestoreTask(reRestoreTask)==null)
	      {
	      cliFailure.notExists("restoreTask", reRestoreTask);
	      }	    //Restore_Event
	      restoreEvent.setOwner(System.getProperty("user.name"));
	        
	      // Without -p the priority becomes "0", overriding the "1" that setDefaults gives when
	      // action is 0.
	      if (rePriority==null)
	      {
	      restoreEvent.setPriority("0");
	      sesamLogger.debug("no priority (-p) given, using default priority '0'");
	      }
	      
	      restoreEvent.setSchedule(immediateScheduleName);

	      //Term
	      term.setId(reId); 
	      term.setNextExec(converted);
	      // parseInt("02") gives 2, so the end is start plus two hours; 23:15 ends at 01:15, and
	      // the calendar rolls the date forward.
	      defaultDuration="02";
	      //Calculate next end time
	      start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));
	      //Date      
	      min = new Integer(start.get(Calendar.MINUTE));
	      hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
	      day = new Integer(start.get(Calendar.DATE));
	      mon = new Integer(start.get(Calendar.MONTH) + 1);
	      yea = new Integer(start.get(Calendar.YEAR));

	      // ---- Store calculated values in strings ---------------------------------
	      converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
	      term.setNextEnd(converted);       
	      term.setSchedule(immediateScheduleName);
	      term.setType("R");
	      // End date is the literal text "NULL", leaving the one-off schedule open-ended.
	      schedule.setEndDate("NULL");
	      // Any error collected above stops the command before the transaction.
	      cliFailure.checkErrorStatus();
	      // Term, schedule and event are inserted together, so none is stored without the others.
	      Vector<Markable> v = new Vector<Markable>();
	      schedule.setInsert(true);
	      term.setInsert(true);
	      restoreEvent.setInsert(true);
	      v.add(term);
	      v.add(schedule);
	      v.add(restoreEvent);
	      if (!cliDataAccess.executeTransaction(v))
	      {
	    	  cliFailure.addError("Execution failed");
	      }    
		sesamLogger.info("Restore Event " + immediateScheduleName + " for task " + restoreEvent.getObject() + " spooled for execution between "
					+ sStartDate + " and " + converted);
	}
	
	/**
	 * Returns the highest term id by unboxing the value cliDataAccess reports.
	 */
	private int getMaxTermID() throws SQLException {
		Integer integer = cliDataAccess.getMaxIdFromTerms();
		int maxId = integer.intValue();
		return maxId;
	}
	
	/**
	 * Writes the event and its term; when -x names a schedule, the term's next run comes from
	 * CliScheduleCalculator.
	 */
	private void storeData(int action) throws Exception 
	{            
		schedule = cliDataAccess.getSchedule(reSchedule);
		// When a schedule is given, any -T value is replaced by the schedule's start date.
		if (schedule != null)
			accelerationTime=schedule.getStartDate();
		Term term = null;

		// A term exists only when -x was given; for create, parametercheck has made -x mandatory,
		// so the insert branch gets a term.
		if (reSchedule!=null)
		{
	        //Term
	        term = new Term();

	        term = CliScheduleCalculator.doCalculate(schedule, term, null);

	        term.setSchedule(schedule.getName());
	        term.setType("R");
	        term.setId(reId);
		}
		
		Boolean success = null;
		
		cliFailure.checkErrorStatus();   		 			        		           
		Vector<Markable> v = new Vector<Markable>();
		// Set updates the event and, if -x was given, its term; create inserts both.
		if (action==1){
			restoreEvent.setUpdate(true);
			v.add(restoreEvent);
			if(term != null) {
				term.setUpdate(true);
				v.add(term);
			}
		} else	{
			restoreEvent.setInsert(true);
			v.add(restoreEvent);	
			term.setInsert(true);
			v.add(term);
		}
        // A failed transaction is recorded and raised by the next checkErrorStatus.
        if (!cliDataAccess.executeTransaction(v))
        {
        	cliFailure.addError("SQLTransaction failed");        	
        }        
        cliFailure.checkErrorStatus();   
		
	}
	
	/**
	 * Start immediate restore 
	 * @param event Restore-Event-Object from GUI
	 */
	protected void startRestoreEvent(RestoreEvent event) throws Exception {

		// Entry for a restore event built elsewhere: forces the start path, gives it a fresh id
		// and runs its task through createRestore.
		action=5;		
		restoreEvent= event;
		reId = getNewTermsId();
		restoreEvent.setId(reId);	
		reRestoreTask= restoreEvent.getObject();
		createRestore();
	}
	
	/**
	 * Only results whose crypt flag is "a" or "b" (any case) and that have no stored key need a
	 * password; the encrypted -P value is then saved on the restore task.
	 */
	public void cryptPassword() throws Exception {
		
		Result result = cliDataAccess.getResult(restoreTask.getSaveset());
		
		// Without a result for the saveset there is nothing to decrypt, so the method logs and
		// returns.
		if (result==null){
			SesamLogger sesLogger = CliMain.getSesamLogger();
			sesLogger.info("Result for restoretask '" + reRestoreTask + "' does not exist, cannot set crypted key from results");
			return;
		}
		String cryptFlag = result.getCryptFlag();
		String cryptKey = result.getCryptKey();
		
		// matches() checks the whole string, so the flag must be exactly one of these letters.
		if (cryptFlag != null && cryptFlag.toLowerCase().matches("[ba]")
				&& (cryptKey == null || cryptKey.equals(""))){
			
			// A missing -P aborts here, before anything is stored on the restore task.
			if (password==null || password.length()== 0 ){
				cliFailure.missingParameter(new CliParameter("P","password"));
				cliFailure.checkErrorStatus();
			}
			
			SesamLogger sesLogger = SesamLogger.getInstance();			
			sesLogger.info("Password for restore required");
			PasswordController pwc= PasswordController.getInstance();
			cryptKey=pwc.encryptPW(password);
			restoreTask.setCryptFlag(cryptFlag);
			restoreTask.setCryptKey(cryptKey);
			// Writes the key to the stored task at once, before createRestore inserts the event.
			cliDataAccess.updateRestoreTask(restoreTask);		
		}
		
	}

	/**
	 * Creates a restore task and starts it immediately
	 * @param restoreShortcut indicates the restore shortcut to be used
	 * @param argParser parameters (optionals and mandatories)
	 * @param cliMain the command line interface  
	 * @throws Exception  
	 */
	public void runRestore(int restoreShortcut, Getopt argParser, CliMain cliMain) throws Exception
	{
		// Builds the task from the shortcut's options, checks the media pool, then follows the
		// same defaults, password, check and create steps as an immediate start.
		this.cliMain = cliMain;
		CliRestoreTask cliRestoreTask = new CliRestoreTask(null, cliFailure);
		restoreTask = cliRestoreTask.createRestoreTaskWithParameter(restoreShortcut, argParser, cliMain);		
		restoreEvent.setFollowUp(cliRestoreTask.getMeFollowUp());
		restoreEvent.setMediaPools(cliRestoreTask.getReMediapool());
		String mPool = cliRestoreTask.getReMediapool();
		// A non-empty media pool must exist in the database; an empty one is not looked up.
		if (!StringUtils.isEmpty(mPool)){
			if (cliDataAccess.getMediaPool(mPool)==null){
				cliFailure.notExists("Mediapool", mPool);
				cliFailure.checkErrorStatus();
			}
		}
		restoreEvent.setMediaPools(mPool);
		reRestoreTask = restoreTask.getRTask();
		// A fresh term id serves as the event id, and cliMain reports it as the object name.
		reId = getNewTermsId();
		restoreEvent.setId(reId);
		cliMain.setObjectName(reId);
		// The action field is 0 unless an earlier call set it, so the priority starts as "1";
		// rePriority stays null here, so createRestore turns it into "0".
		setDefaults();
		cryptPassword();
		// reMediapools is assigned only in decodeArgs, which this path skips, so the media-pool
		// check does not run here.
		checkParameter();					
		createRestore();
	}
}
