/*
 * Starts the server's sm_* command-line programs and returns each run's outcome as an ExeInfo.
 * Every method follows the same sequence: create an ExeFormatter with the sync flag and program
 * name, add the options, take the getCommandList(false) form for execution and the
 * getCommandList(true) form for the log line, then run it through a new RemoteExec built with
 * doExec. Most methods store the result in lastCommand, which getLastCommand reads and
 * resetLastCommand clears. A few methods do more: getUniqueId retries and trims sm_info output,
 * executeSMGlbv cuts its output at the first line break, and executeSmSesam can split one
 * adjust_eol request into several runs.
 */
package de.dorrora.sesam.server.impl;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.model.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.server.common.ExeFormatter;
import de.dorrora.sesam.server.common.ExeProcess;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides access to server binaries.
 */
public class RemoteAccessNew {
	/**
	 * Tagged with SesamComponent.UNKNOWN; every method passes its own method-name string as the
	 * first argument to info.
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.UNKNOWN);
	/**
	 * Holds the ExeInfo of the most recent run and is shared by all execute methods, each of which
	 * overwrites it except executeSMLoader. getUniqueId leaves the result of its last sm_info call
	 * here.
	 */
	private ExeInfo lastCommand;
	/**
	 * Passed unchanged to every RemoteExec this class creates. The field defaults to true, but the
	 * only constructor shown overwrites it. It is protected, so subclasses can change it between
	 * calls.
	 */
	protected boolean doExec = true;

	public RemoteAccessNew(boolean doExec) {
		this.doExec = doExec;
	}

	/**
	 * @param sync                  - synchronisiert oder asynchron
	 * @param action                - INS|EOL|RST (required)
	 * @param driveNum              - required, wenn action=RST
	 * @param pool                  - polname oder POOL (default), required bei INS
	 * @param introduceMode         - ONE(default), BLK, FMT, EXT
	 * @param externalIdentifier    - required wenn introduceMode= EXT, sonst nicht unterstuetzt
	 * @param introduceOption       - nicht unterstuetzt - (&& sollte im String erhalten bleiben!!!)
	 * @param label                 - medialabel - optional
	 * @param mediaType             - optional
	 * @param client                - Clientname (optional wenn mode != FMT/BLK)
	 * @param barcode               - medialabel (optional wenn mode=FMT/BLK, wenn bei FMT nicht angegeben, wird Labelname aus poolname = xxx und nummer =yyy levertiert)
	 * @param mpLocation            - Location (optional)
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMArch(boolean sync, String action, String driveNum, String pool, String introduceMode,
			String externalIdentifier, String introduceOption, String label,
			String mediaType, String client, String barcode, String mpLocation, String saveset, 
			String verbose) throws ServiceException {
		String method = "executeSMArch";
		// The formatter gets the sync flag and the program name; setSMArchCommand then turns the
		// many optional arguments into command options.
		ExeFormatter command = new ExeFormatter(sync, "sm_arch");
		command.setSMArchCommand(action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label, mediaType, client, barcode, mpLocation, saveset, verbose);
		// The false list is what gets executed, while the true list is only written to the log.
		// The same pairing is repeated in every method below.
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMArch: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// Runs with 0 as the timeout argument and null for the other optional arguments. The same
		// call shape is used by most methods here.
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMBreak(boolean sync, String caller, String remoteTapeServer,	String sesamServer,
			Long driveNum,
			String driveGrp, String savesetId, String backupSavesetId, String restoreId, String migrationId, 
			String pid, String tracingFile, String verbose) throws ServiceException {
		String method = "executeSMBreak";
		ExeFormatter command = new ExeFormatter(sync, "sm_break");
		// The drive number is passed as a Long, unlike executeSMArch, where it is a String.
		command.setSMBreak(caller,remoteTapeServer,sesamServer,driveNum,driveGrp,savesetId,backupSavesetId,restoreId,migrationId,
				pid,tracingFile,verbose);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMBreak: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMUpdateClient(String timestamp, ClientUpdateDto dto) throws ServiceException {
		// This only checks when the JVM runs with assertions enabled. Otherwise a null dto fails
		// later, at dto.getSync().
		assert dto!=null;
		boolean sync = false;
		long timeout = 0;
		// Boolean.TRUE.equals treats a null sync flag as false, so a DTO without a sync value runs
		// asynchronously.
		if (Boolean.TRUE.equals(dto.getSync())) {
			sync = true;
			// Example: sync true with timeout null gives 60, and sync true with timeout 120 gives
			// 120. If sync is false or null, the timeout stays 0 even when the DTO carries one.
			timeout = dto.getTimeout()!=null ? dto.getTimeout() : 60;
		}
		String method = "executeSMUpdateClient";
		ExeFormatter command = new ExeFormatter(sync, "sm_update_client");
		command.setSMUpdateClient(timestamp, dto);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMUpdateClient: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// This is the only method that passes a timeout other than 0, and it does so only in the
		// sync case.
		ExeInfo ei = rgmi.executeProcess(null,cmd,timeout,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMConfigDrives(boolean sync, Long driveNum, DSDriveMode dsDriveMode) throws ServiceException {
		String method = "executeSMConfigDrives";
		ExeFormatter command = new ExeFormatter(sync, "sm_config_drives");
		// The drive number and drive mode are turned into options by setSMConfigDrives; a null
		// mode is handled there, not here.
		command.setSMConfigDrives(driveNum,dsDriveMode);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMConfigDrives: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMConfigLoaders(boolean sync, Long actLoader) throws ServiceException {
		String method = "executeSMConfigLoaders";
		ExeFormatter command = new ExeFormatter(sync, "sm_config_loaders");
		// Only the loader number is passed on; no other options are added.
		command.setSMConfigLoaders(actLoader);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMConfigLoaders: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMDailySchedule(boolean sync, String scheduleName, String date) throws ServiceException {
		String method = "executeSMDailySchedule";
		ExeFormatter command = new ExeFormatter(sync, "sm_daily_schedule");
		// The date is passed as a String and is not checked or parsed here.
		command.setSMDailySchedule(scheduleName, date);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMDailySchedule: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * @param sync          - synchronisiert oder asynchron
	 * @param action        - QUERY|BACKUP|RESTORE|STOP|KILL
	 * @param ssid          - saveset_id
	 * @param driveNum      - 1|2|3.... (optional)
	 * @param dataStore     - DataStore-dir (optional)
	 * @param mediumLabel   - labelnamme (optional)
	 * @param noAction      - y|n (optional)
	 * @param force         - y|n (optional)
	 * @param backupType    (y = voll, n= differencial)
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMDatastore(boolean sync, String action, String ssid, String driveNum, String dataStore, String mediumLabel, String noAction, String force, boolean genMode, String backupType) throws ServiceException {
		// Delegates with callerID and restoreId set to null, so no -I option is added and the
		// formatter receives a null restoreId.
		return executeSMDatastore(sync, action, ssid, driveNum, dataStore, mediumLabel, noAction, force, genMode, backupType, null, null);
	}

	public ExeInfo executeSMDatastore(boolean sync, String action, String ssid, String driveNum, String dataStore, String mediumLabel, String noAction, String force, boolean genMode, String backupType, String callerID, String restoreId) throws ServiceException {
		String method = "executeSMDatastore";
		ExeFormatter command = new ExeFormatter(sync, "sm_data_store");
		command.setSMDatastore(action,ssid,driveNum,dataStore,mediumLabel, noAction, force, genMode, backupType, restoreId);
		// isNotBlank skips null, empty and whitespace-only caller IDs, so -I is added only when a
		// real value is given.
		if (StringUtils.isNotBlank(callerID)) {
			command.addElement("I", callerID);
		}
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMDatastore: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * This overload always runs synchronously and never adds a caller ID. Output goes to the given
	 * consumer through the seven-argument executeProcess.
	 */
	public ExeInfo executeSMDatastore(String action, String ssid, String driveNum, String dataStore, String mediumLabel,
			String noAction, String force, boolean genMode, String backupType, StreamOutputConsumer consumer, String restoreId) throws ServiceException {
		String method = "executeSMDatastore";
		ExeFormatter command = new ExeFormatter(true, "sm_data_store");
		command.setSMDatastore(action,ssid,driveNum,dataStore,mediumLabel, noAction, force, genMode, backupType, restoreId);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMDatastore: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// The consumer is the last argument; the two nulls before it match the extra arguments in
		// the executeSMLisItems and executeSMSho calls.
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null, null, null, consumer);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMDrive(boolean sync, String keyword, Long driveNumber, String mode) throws ServiceException {
		String method = "executeSMDrive";
		ExeFormatter command = new ExeFormatter(sync, "sm_drive");
		// The keyword and mode are strings; setSMDrive decides how they become options.
		command.setSMDrive(keyword,driveNumber,mode);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMDrive: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMDriveSts(boolean sync, String request, String reqType, String clientName) throws ServiceException {
		String method = "executeSMDriveSts";
		ExeFormatter command = new ExeFormatter(sync, "sm_drive_sts");
		// It takes the same three arguments as executeSMInfo but targets sm_drive_sts.
		command.setSMDriveSts(request,reqType,clientName);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMDriveSts: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMInfo(boolean sync, String request, String reqType, String clientName) throws ServiceException {
		String method = "executeSMInfo";
		ExeFormatter command = new ExeFormatter(sync, "sm_info");
		// getUniqueId calls this synchronously with the request "get_unique_id" and null type and
		// client.
		command.setSMInfo(request,reqType,clientName);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMInfo: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMInventory(boolean sync, Long loaderNumber, String mediaPool, Long driveNumber, String action, String volumeType, String slotArea, Boolean labelFlag, Boolean fastMode, String driveGroup, String storagePoolLocation, String verbose, Boolean adjustWithBarcode) throws ServiceException {
		String method = "executeSMInventory";
		ExeFormatter command = new ExeFormatter(sync, "sm_inventory");
		// The Boolean flags may be null; how null, true and false are rendered is left to
		// setSMInventory.
		command.setSMInventory(loaderNumber, mediaPool, driveNumber, action, volumeType, slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, verbose, adjustWithBarcode);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMInventory: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMLisItems(boolean sync, Boolean testOnly, String mode, String jobLevel, String jobId, String client, String level, String name) throws ServiceException {
		String method = "executeSMLisItems";
		ExeFormatter command = new ExeFormatter(sync, "sm_lis_items");
		// The executed command carries "-" where the name would go, and the real name is handed to
		// executeProcess separately below.
		command.setSMLisItems(testOnly, mode, jobLevel, jobId, client, level, "-");

		ExeFormatter logcommand = new ExeFormatter(sync, "sm_lis_items");
		// This second formatter is built only for the log line, so the log shows the actual name
		// rather than "-".
		logcommand.setSMLisItems(testOnly, mode, jobLevel, jobId, client, level, name);//incase dir switch.

		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = logcommand.getCommandList(true);
		log.info(method, String.format("Starting executeSMLisItems: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// The name goes in as the fifth argument and false as the sixth, the same shape
		// executeSMSho uses for its "dir" case.
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null, name, false, null);
		lastCommand = ei;
		return ei;
	}

	/**
	 *
	 * @param action
	 * @param loader
	 * @param drive_nr
	 * @param inport
	 * @param param1 - this factor is an int as slot_nr or a string as medium name, see “-a” for further information
	 * @param param2
	 * @param loc
	 * @param param3
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMLoader(boolean sync, SMLoaderAction action, Long loader, String drive_nr, String inport, String param1, String param2, String loc, String param3,String counter) throws ServiceException {
		String method = "executeSMLoader";
		ExeFormatter command = new ExeFormatter(sync, "sm_loader");
		// The two parameters called param are passed through untouched; per the Javadoc, param1
		// may hold either a slot number or a medium name.
		command.setSMLoader(action,loader,drive_nr,inport,param1,param2,loc,param3,counter);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMLoader: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// Unlike the other methods, the result is not stored in lastCommand, so getLastCommand
		// still returns the previous run after this call.
		ExeInfo ei = rgmi.executeProcess(null,cmd,0,null);
		return ei;
	}

	public ExeInfo executeSMProcessSts(boolean sync, String level, String scheduleName) throws ServiceException {
		ExeFormatter command = new ExeFormatter(sync, "sm_process_sts");
		// An empty key adds level and scheduleName as bare positional arguments, in this order.
		command.addElement("", level);
		command.addElement("", scheduleName);
		String method = "executeSMProcessSts";
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMProcessSts: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMRExec(boolean sync, String outFile, String errFile, String progress, String host, String cmd, String mode, String verbose) throws ServiceException {
		String method = "executeSMRExec";
		ExeFormatter command = new ExeFormatter(sync, "sm_rexec");
		command.setSMRExec(outFile,errFile,progress,host,cmd,mode,verbose);
		// Named cmd_ because the parameter cmd already holds the remote command string passed to
		// setSMRExec.
		List<String> cmd_ = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMRExec: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd_, 0, null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * execute recover
	 *
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMRecover(boolean sync, String action, String driveNum, String file, String outputFile, String task, String sepuler, String password, String targetPath, String verboseLevelSBC, String verboseLevelSMRecover, Boolean unattendedMode) throws ServiceException {
		String method = "executeSMRecover";
		ExeFormatter command = new ExeFormatter(sync, "sm_recover");
		// The password is passed to the formatter like any other option; any masking is up to
		// ExeFormatter.
		command.setSMRecover(action, driveNum, file, outputFile, task, sepuler, password, targetPath, verboseLevelSBC, verboseLevelSMRecover, unattendedMode);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMRecover: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * @param searchFor       - wilecard
	 * @param searchType      - (SAVESET|TASK|CHANGEID)
	 * @param from            Date in TIMESTAMP Format, start of interval to search
	 * @param to              Date in TIMESTAMP Format, end of interval to search
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMSearchLis(boolean sync, String searchFor, ExeProcess.SEARCH_TYPE searchType, String customerID, Date from, Date to, String searchspacename) throws ServiceException {
		String method = "executeSMSearchLis";
		ExeFormatter command = new ExeFormatter(sync, "sm_search_lis");
		command.setSMSearchLis(searchFor, searchType, customerID, from, to, searchspacename);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMSearchLis: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * execute smSetup
	 *
	 * @param function      - function to run
	 * @param options       optional
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSMSetup(boolean sync, String function, String options, String username, String client, String rights, String language, String verbose) throws ServiceException {
		// Delegates with both LDAP and AD flags off.
		return executeSMSetup(sync, function, options, username, client, rights, language, verbose, false, false);
	}

	public ExeInfo executeSMSetup(boolean sync, String function, String options, String username, String client, String rights, String language, String verbose, boolean ldapEnabled, boolean adEnabled) throws ServiceException {
		String method = "executeSMSetup";
		ExeFormatter command = new ExeFormatter(sync, "sm_setup");
		command.setSMSetup(function, options, username, client, rights, language, verbose, ldapEnabled, adEnabled);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMSetup: %s", cmdQuotes));
		// The start line is written both to the class logger and through ProtLogger.smProtLogInfo.
		ProtLogger.smProtLogInfo(String.format("Starting executeSMSetup: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMSho(boolean sync, String p1, String p2, String p3, String p4, String p5, Long credentialsId,
			String additionalOptions) throws ServiceException {
		// Maps the short form onto the full one: p1 is kept, task through option become null, and
		// p2 to p5 keep their positions.
		return executeSMSho(sync,p1,null,null,null,null,null,p2,p3,p4,p5,credentialsId,additionalOptions);
	}

	public ExeInfo executeSMSho(boolean sync, String p1, String task, String saveset, String taskType, String taskTypeOption, String option,
			String p2, String p3, String p4, String p5, Long credentialsId, String additionalOptions) throws ServiceException {
		String method = "executeSMSho";
		String tmpstr = null;
		ExeInfo ei;
		ExeFormatter command = new ExeFormatter(sync,"sm_sho");
		// A second formatter is filled before p3 is replaced, so the logged command shows the
		// original p3.
		ExeFormatter commandQuotes = new ExeFormatter(sync,"sm_sho");
		commandQuotes.setSMSho(p1,task,saveset,taskType,taskTypeOption,option,p2,p3,p4,p5,credentialsId,additionalOptions);
		List<String> cmdQuotes = commandQuotes.getCommandList(true);
		// p1 must not be null, since equals is called on it. For "dir", the original p3 is kept in
		// tmpstr and the executed command gets "-" in its place.
		if (p1.equals("dir")) {
			tmpstr=p3;
			p3="-";
		}
		command.setSMSho(p1,task,saveset,taskType,taskTypeOption,option,p2,p3,p4,p5,credentialsId,additionalOptions);
		List<String> cmd = command.getCommandList(false);
		log.info(method, String.format("Starting executeSMSho: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// tmpstr is null unless p1 was "dir", in which case it carries the replaced p3 to
		// executeProcess.
		ei = rgmi.executeProcess(null, cmd, 0, null, tmpstr, false, null);
		lastCommand = ei;
		return ei;
	}

	/**
	 * Always synchronous and declares no ServiceException. It builds "write task clientName" as
	 * positional arguments and sends psdata through executeWriteProcess instead of executeProcess.
	 */
	public ExeInfo executeSMShoWrite(String task, String clientName, String psdata) {
		String method = "executeSMShoWrite";
		ExeFormatter command = new ExeFormatter(true, "sm_sho");
		command.addElement("", "write");
		command.addElement("", task);
		command.addElement("", clientName);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMShoWrite: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeWriteProcess(cmd, psdata);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSmDbExport(String cachefile) throws ServiceException {
		ExeFormatter command = new ExeFormatter(true, "sm_db");
		String method = "executeSmDbExport";
		command.addElement("", "export");
		// The cache file follows -f without a check, so a null or blank value is handed to the
		// formatter as is.
		command.addElement("-f", cachefile);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSmDbExport: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo startSMDBUpdate(String dbUpdateFile, boolean onDisk) throws ServiceException {
		String method = "startSMDBUpdate";
		ExeFormatter command = new ExeFormatter(true, "sm_db_update");
		command.addElement("", "update");
		// -i is added only for a non-blank file name. Without it the command is just "update",
		// plus -d when requested.
		if (StringUtils.isNotBlank(dbUpdateFile)) {
			command.addElement("-i", dbUpdateFile);
		}
		if (onDisk) {
			// The on-disk option is sent as "-d y" and is left out entirely when onDisk is false.
			command.addElement("-d", "y");
		}
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting startSMDBUpdate: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMVMDKInterface(String command, String client, String saveset, String newVmName, String vCenter,
			Collection<String> requestedDrives, String restoreOrder, String userFile, String logfile, StreamOutputConsumer consumer) throws ServiceException {
		String method = "executeSMVMDKInterface";
		ExeFormatter cmdFormatter = new ExeFormatter(true, "sm_vmdk_interface");
		// The requested drives collection goes straight to setSMPrepareVMDK; nothing here checks
		// whether it is null or empty.
		cmdFormatter.setSMPrepareVMDK(command, client, saveset, newVmName, vCenter, requestedDrives, restoreOrder, userFile, logfile);
		List<String> cmd = cmdFormatter.getCommandList(false);
		List<String> cmdQuotes = cmdFormatter.getCommandList(true);
		log.info(method, String.format("Starting smVMDKInterface: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// Synchronous, with output streamed to the consumer; the cast gives the null fifth
		// argument the type String.
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null,(String)null,  null, consumer);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSMCopyFiles(String command, String client, String remoteClientname, String rpwd,
			String preloader, String logout, String savesets, String logfile, String progessfile,
			String userfile, String logOutputToFile,StreamOutputConsumer consumer)
					throws ServiceException {
		String method = "executeSMCopyFiles";
		ExeFormatter cmdFormatter = new ExeFormatter(true, "sm_copy_files");
		// Only the first ten arguments go to the formatter. logOutputToFile and consumer are used
		// only in the executeProcess call.
		cmdFormatter.setSMCopyVM(command, client, remoteClientname, rpwd, preloader, logout, savesets,logfile,progessfile,userfile);
		List<String> cmd = cmdFormatter.getCommandList(false);
		List<String> cmdQuotes = cmdFormatter.getCommandList(true);
		log.info(method, String.format("Starting smCopyFiles: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		// Here the sixth argument is logOutputToFile, where other callers pass false or null.
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null,(String)null, logOutputToFile, consumer);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeRemoteSMClient(boolean sync, String hostName, String path, boolean verbose) throws ServiceException {
		// This also calls sm_rexec, but uses setRemoteSMClientBrowseDir, and its log text is
		// labelled executeSMRExec.
		ExeFormatter command = new ExeFormatter(sync, "sm_rexec");
		String method = "executeRemoteSMClient";
		command.setRemoteSMClientBrowseDir(hostName, path, verbose);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMRExec: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		lastCommand = ei;
		return ei;
	}

	public ExeInfo executeSmSesam(boolean sync, String cmdCheck, List<String> savesets, String pool, String eol, Long exp,
			String getUniqueId, String keyword, boolean force) throws ServiceException {
		String method = "executeSmSesam";
		ExeFormatter command = new ExeFormatter(sync, "sm_sesam");
		// This is the ceiling for the formatted command string's character count in adjust_eol
		// batching.
		final int MAX_COMMAND_LENGTH = 8191;
		int length;
		boolean bl;
		ExeInfo ei = null;
		RemoteExec rgmi;
		// Only the adjust_eol command is split into batches; every other command is sent with all
		// its savesets in one run.
		bl = StringUtils.equals(cmdCheck, "adjust_eol");
		if(bl){
			// For adjust_eol the savesets are left out of the base command here and appended one
			// by one in the loop below.
			command.setSMSesam(cmdCheck, null, pool, eol, exp, getUniqueId, keyword, force);
		}else{
			command.setSMSesam(cmdCheck, savesets, pool, eol, exp, getUniqueId, keyword, force);
		}
		// The starting length is that of the base command without savesets, and the batch check
		// compares against it.
		length = command.getCommand().toCharArray().length;
		// This branch runs once for non-adjust_eol commands, or for adjust_eol when there is
		// nothing usable to append (null list, empty list or null first entry).
		if (savesets == null || savesets.isEmpty() || savesets.get(0) == null || !bl){
			List<String> cmd = command.getCommandList(false);
			List<String> cmdQuotes = command.getCommandList(true);
			log.info(method, String.format("Starting executeSmSesam: %s", cmdQuotes));
			rgmi = new RemoteExec(this.doExec);
			ei = rgmi.executeProcess(null, cmd, 0, null);
		} else {
			// adjust_eol: savesets are passed in batches so that no command exceeds the maximum length
			for (int i = 0; i < savesets.size(); i++) {
				String saveset = savesets.get(i);
				// Adding one saveset costs its length plus one separator. Example: with the
				// command at 8100 characters, a 95-character saveset gives 8100 + 95 + 1 = 8196,
				// which is above 8191, so the current batch runs first.
				if (length + saveset.length() + 1 > MAX_COMMAND_LENGTH) {
					List<String> cmd = command.getCommandList(false);
					List<String> cmdQuotes = command.getCommandList(true);
					log.info(method, String.format("Max allowed command length reached,"
							+ " Starting executeSmSesam: %s", cmdQuotes));
					rgmi = new RemoteExec(this.doExec);
					ei = rgmi.executeProcess(null, cmd, 0, null);
					// A fresh formatter is started with the same options and no savesets, so the
					// next batch repeats the base command.
					command = new ExeFormatter(sync, "sm_sesam");
					command.setSMSesam(cmdCheck, null, pool, eol, exp, getUniqueId, keyword, force);
				}
				// The last saveset is appended and the accumulated batch is run, so the final
				// batch is always executed.
				if (i == savesets.size() - 1) {
					command.addElement("", saveset);
					List<String> cmd = command.getCommandList(false);
					List<String> cmdQuotes = command.getCommandList(true);
					log.info(method, String.format("Starting executeSmSesam: %s", cmdQuotes));
					rgmi = new RemoteExec(this.doExec);
					ei = rgmi.executeProcess(null, cmd, 0, null);
				}
				command.addElement("", saveset);
				// The length is recomputed from the formatted string after each append, so the
				// next check sees the real current size.
				length = command.getCommand().length();
			}
		}
		// Only the ExeInfo of the final run is kept; results of earlier batches are overwritten in
		// ei.
		lastCommand = ei;
		return ei;
	}

	public String getUniqueId() throws ServiceException {
		String method = "getUniqueId";
		// At most three sm_info calls are made. Each call also replaces lastCommand.
		int MAX_TRIES = 3;
		int tries = 0;
		String errorMessage = "Create unique id failed";
		String id = null;
		while (tries < MAX_TRIES) {
			// A null or empty id triggers another call. Once a non-empty id is present, the next
			// pass cleans it up and leaves the loop.
			if (id == null || id.length() == 0) {
				log.info(method, "Try to create unique ID [" + (tries + 1) + "]");
				id = executeSMInfo(true, "get_unique_id", null, null).getRetVal();
				if (StringUtils.isBlank(id)) {
					log.info(method, "Create unique ID failed");
				}
				tries++;
			} else {
				// Trims the id and keeps only the text after the last newline. Example:
				// "info\n12345\n" becomes "info\n12345" and then "12345".
				id = id.trim();
				if (id.contains("\n")) {
					id = id.substring(id.lastIndexOf("\n") + 1);
				}
				log.info(method, "Create unique ID completed successfully -> " + id);
				break;
			}
		}
		// When every try returns nothing, the failure is only logged, and null or an empty string
		// is returned rather than an exception thrown.
		if (id == null || id.length() == 0) {
			log.info(method, errorMessage);
		}
		return id;
	}

	public ExeInfo executeSMGlbv(boolean sync, String filename) throws ServiceException {
		String method = "executeSMGlbv";
		ExeFormatter command = new ExeFormatter(sync, "sm_glbv");
		command.setSMGlbvInfo(filename);
		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSMGlbv: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo ei = rgmi.executeProcess(null, cmd, 0, null);
		// Output ending in a line break is cut at the first \r or \n, so only the first line
		// remains. Example: "file.dat\r\n" becomes "file.dat".
		if (ei.getRetVal().endsWith("\r\n")) {
			String filteredFileName = ei.getRetVal().substring(0, ei.getRetVal().indexOf("\r"));
			ei.setRetVal(filteredFileName);
		} else if (ei.getRetVal().endsWith("\n")) {
			String filteredFileName = ei.getRetVal().substring(0, ei.getRetVal().indexOf("\n"));
			ei.setRetVal(filteredFileName);
		}
		lastCommand = ei;
		return ei;
	}

	/**
	 * Returns null before any run or after resetLastCommand. After executeSMLoader it returns the
	 * run before it.
	 */
	public ExeInfo getLastCommand() {
		return lastCommand;
	}

	/**
	 * Clears only the stored result; no running process is affected.
	 */
	public void resetLastCommand() {
		this.lastCommand = null;
	}

    /**
	 * Liest eine SI3 Seed Datei ein
	 * @param driveNum - Nr des zu verwendenden Laufwerks
	 * @param filename - Dateiname der Seed Datei
	 * @return Importidentifier
	 */
	public String importSi3Seed(String driveNum, String filename) throws ServiceException {
		// Runs sm_replicate with the action "import" and returns its raw output unchanged as the
		// import identifier.
		ExeInfo ei = executeSmReplicate("import", driveNum, filename);
		return ei.getRetVal();
	}

	/**
	 *
	 * @param action
	 * @param driveNum
	 * @param filename
	 * @return
	 * @throws ServiceException
	 */
	public ExeInfo executeSmReplicate(String action, String driveNum, String filename) throws ServiceException {
		// The log label here is the program name itself rather than the Java method name used
		// elsewhere.
		String method = "sm_replicate";

		// Always synchronous; the action, drive number and file name are passed as -A, -D and -f
		// with no check for null or blank values.
		ExeFormatter command = new ExeFormatter(true, "sm_replicate");
		command.addElement("-A",action);
		command.addElement("-D",driveNum);
		command.addElement("-f",filename);

   		List<String> cmd = command.getCommandList(false);
		List<String> cmdQuotes = command.getCommandList(true);
		log.info(method, String.format("Starting executeSmReplicate: %s", cmdQuotes));
		RemoteExec rgmi = new RemoteExec(this.doExec);
		ExeInfo exeInfo = rgmi.executeProcess(null,cmd, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
}
