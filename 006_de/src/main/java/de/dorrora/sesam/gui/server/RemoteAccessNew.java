/*
 * Builds command lines for the server's sm_* programs and runs them through RemoteExec, returning
 * the ExeInfo that each run yields. Most methods follow one path: an ExeFormatter is created with
 * the sync flag and a program name, filled by one setter or by addElement calls, and read twice,
 * once unquoted to run and once quoted for the log. Each run uses a fresh RemoteExec built with
 * the instance's doExec flag, and most methods store the result in lastCommand, which
 * getLastCommand reads and resetLastCommand clears. Overloads that take a StreamOutputConsumer
 * always build a synchronous command, and the overloads that take text arguments convert sync,
 * numbers and the loader letter before calling the typed forms. getUniqueId, getUniqueTimeStampId
 * and getUniqueLongId call sm_info get_unique_id up to three times and turn its output into an id.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.gui.client.ExeServiceNew;
import de.dorrora.sesam.gui.common.ExeFormatter;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.restapi.dto.SavesetTrees;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;
import java.util.Collection;
import java.util.List;

public class RemoteAccessNew implements ExeServiceNew {
	
	/**
	 * Per-instance logger; every method logs the quoted command list through it, tagged with its
	 * own method name, before the process is started.
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.UNKNOWN);
	/**
	 * Holds a single result per instance, so each recording run replaces the one before;
	 * getLastCommand returns it and resetLastCommand sets it back to null.
	 */
	private ExeInfo lastCommand;
	/**
	 * Handed unchanged to every RemoteExec this class creates; true when the no-argument
	 * constructor is used, and being protected it can be changed by subclasses between calls.
	 */
	protected boolean doExec = true;
	
	/** a double quote character */
	private static final String SEP = "\"";
	/** whitespace */
	private static final String SP = " ";
	
	/**
	 * Only stores the flag; nothing runs until an execute method is called, and each call reads
	 * the flag at that moment.
	 */
	public RemoteAccessNew(boolean doExec) {
		this.doExec = doExec;
	}

	/**
	 * The older form of 005 (TestRemoteAccess), which runs the commands.
	 */
	public RemoteAccessNew() {
		this(true);
	}

	/**
	 * The older form of 005 (TestRemoteAccess): the built form runs without a user, and a sync
	 * value of "s" (in any case) is synchronous, as the older ExeFormatter(user, sync, filename)
	 * takes it.
	 */
	public ExeInfo executeSMLisItems(String user, String sync, Boolean searchFlag, String genFlag,
			String mailFlag, String savesetID, String searchPattern, String dir) throws SocketException, ServiceException {
		// The user argument is dropped, and a null sync gives false because equalsIgnoreCase
		// returns false for a null argument.
		return executeSMLisItems("s".equalsIgnoreCase(sync), searchFlag, genFlag, mailFlag, savesetID, searchPattern, dir);
	}

	/**
	 * Template shared by most methods below: build the formatter with sync and the program name,
	 * fill it with one setter, take the plain list to run and the quoted list for the log, run it
	 * with a new RemoteExec and store the ExeInfo in lastCommand before returning it.
	 */
	@Override
	public ExeInfo executeSMArch(boolean sync, String action, String driveNum,
			String pool, String introduceMode, String externalIdentifier,
			String introduceOption, String label, String mediaType, String c,
			String barcode, String mpLocation, String saveset, String verbose) throws SocketException, ServiceException {
		String method = "executeSMArch";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_arch");
		formatter.setSMArchCommand(action, driveNum, pool,
				introduceMode, externalIdentifier,
				introduceOption, label, mediaType,
				c, barcode, mpLocation, saveset, verbose);
		
		// The unquoted list is what runs; the quoted list built next is used only in the log
		// message, so its quoting never reaches the process.
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMArch: %s", commandWithQuotes));
		// A new RemoteExec per call, built with this instance's doExec, so calls share no
		// RemoteExec object.
		RemoteExec remoteExec = new RemoteExec(doExec);
		// Short form used by most methods: first argument null, third 0 and the fourth, which the
		// sm_sho methods name the encoding, null; the output comes back inside the returned
		// ExeInfo.
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		// Stored before the return, so getLastCommand shows this run even if the caller discards
		// the result.
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Builds sm_break from the ids given; driveNum is a Long here while executeSMArch takes the
	 * drive number as text, and any null id is passed to setSMBreak unchecked.
	 */
	@Override
	public ExeInfo executeSMBreak(boolean sync, String caller,
			String remoteTapeServer, String sesamServer, Long driveNum,
			String driveGrp, String savesetId, String backupSavesetId,
			String restoreId, String migrationId, String pid,
			String tracingFile, String verbose) throws SocketException, ServiceException {
		String method = "executeSMBreak";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_break");
		formatter.setSMBreak(caller, remoteTapeServer,
				sesamServer, driveNum, driveGrp,
				savesetId, backupSavesetId, restoreId,
				migrationId, pid, tracingFile, verbose);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMBreak: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_config_client; the seven values go to setSMConfigClient as given.
	 */
	@Override
	public ExeInfo executeSMConfigClient(boolean sync, String timestamp,
			String nodeName, String os, String location, String address,
			String mode, String sender) throws SocketException, ServiceException {
		String method = "executeSMConfigClient";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_config_client");
		formatter.setSMConfigClient(timestamp, nodeName, os, location,
				address, mode, sender);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMConfigClient: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * The text overload further down reaches this with a Long parsed from text, where a blank
	 * drive number arrives as null.
	 */
	@Override
	public ExeInfo executeSMConfigDrives(boolean sync, Long driveNum) throws SocketException, ServiceException {
		String method = "executeSMConfigDrives";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_config_drives");
		formatter.setSMConfigDrives(driveNum);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMConfigDrives: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * The text overload reaches this with actLoader parsed by toLong, so a blank loader number
	 * arrives as null.
	 */
	@Override
	public ExeInfo executeSMConfigLoaders(boolean sync, Long actLoader) throws SocketException, ServiceException {
		String method = "executeSMConfigLoaders";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_config_loaders");
		formatter.setSMConfigLoaders(actLoader);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMConfigLoaders: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_daily_schedule; the schedule name is the only value added to the
	 * command.
	 */
	@Override
	public ExeInfo executeSMDailySchedule(boolean sync, String scheduleName) throws SocketException, ServiceException {
		String method = "executeSMDailySchedule";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_daily_schedule");
		formatter.setSMDailySchedule( scheduleName);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMDailySchedule: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * The text overload further down calls this with ssid and backupType null and genMode false.
	 */
	@Override
	public ExeInfo executeSMDatastore(boolean sync, String action,
			String ssid, String driveNum, String dataStore,
			String mediumLabel, String noAction, String force,
			boolean genMode, String backupType) throws SocketException, ServiceException {
		String method = "executeSMDatastore";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_data_store");
		formatter.setSMDatastore(action, ssid, driveNum,
				dataStore, mediumLabel, noAction,
				force, genMode, backupType);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMDatastore: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}

	public ExeInfo executeSMDatastore(
			String action,
			String ssid,
			String driveNum,
			String dataStore,
			String mediumLabel,
			String noAction,
			String force,
			boolean genMode,
			String backupType,
			StreamOutputConsumer consumer) throws SocketException, ServiceException {
	
		String method = "executeSMDatastore";
		
		ExeFormatter formatter = new ExeFormatter(true, "sm_data_store");
		formatter.setSMDatastore(action, ssid, driveNum,
				dataStore, mediumLabel, noAction,
				force, genMode, backupType);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMDatastore: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		// The fifth and sixth arguments are null, meaning no input and no log file; in the
		// executeSMCopyFiles consumer form the sixth place carries the log file.
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null, (String)null, null, consumer);
		lastCommand = exeInfo;
		return exeInfo;
	
	}
	
	/**
	 * Common template with sm_drive; the text overload parses driveNum with toLong, so blank text
	 * arrives as null.
	 */
	@Override
	public ExeInfo executeSMDrive(boolean sync, String keyword, Long driveNum, String option) throws SocketException, ServiceException {
		String method = "executeSMDrive";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_drive");
		formatter.setSMDrive(keyword, driveNum,
				option);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMDrive: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_drive_sts; the three parameters are passed in order to
	 * setSMDriveSts.
	 */
	@Override
	public ExeInfo executeSMDriveSts(boolean sync, String param1,
			String param2, String param3) throws SocketException, ServiceException {
		String method = "executeSMDriveSts";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_drive_sts");
		formatter.setSMDriveSts(param1, param2, param3);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMDriveSts: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Also the call behind getUniqueId and getUniqueTimeStampId, which take the return value of
	 * its ExeInfo as the id text.
	 */
	@Override
	public ExeInfo executeSMInfo(boolean sync, String param1, String param2,
			String param3) throws SocketException, ServiceException {
		String method = "executeSMInfo";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_info");
		formatter.setSMInfo(param1, param2, param3);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMInfo: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * The text overload parses loaderNumber and driveNumber from text; labelFlag is a Boolean
	 * passed as is, so null reaches setSMInventory.
	 */
	@Override
	public ExeInfo executeSMInventory(boolean sync, Long loaderNumber,
			String mediaPool, Long driveNumber, String action,
			String volumeType, String slotArea, Boolean labelFlag,
			String fastMode, String driveGroup, String storagePoolLocation,
			String verbose, String adjustWithBarcode) throws SocketException, ServiceException {
		String method = "executeSMInventory";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_inventory");
		formatter.setSMInventory(loaderNumber, mediaPool, driveNumber,
					action, volumeType, slotArea,
					labelFlag, fastMode, driveGroup,
					storagePoolLocation, verbose, adjustWithBarcode);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMInventory: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * dir is not put on the command line: setSMLisItems gets "-" in its place, and dir travels as
	 * the input argument of executeProcess, the way executeSMSho handles its dir function.
	 */
	@Override
	public ExeInfo executeSMLisItems(boolean sync, Boolean searchFlag,
			String genFlag, String mailFlag, String savesetID,
			String searchPattern, String dir) throws SocketException, ServiceException {
		String method = "executeSMLisItems";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_lis_items");
		formatter.setSMLisItems(searchFlag, genFlag, mailFlag,
				savesetID, searchPattern, "-");
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMLisItems: %s", commandWithQuotes));
		// Logged on its own line because dir does not appear in the command list logged just
		// before.
		log.info(method, String.format("Starting executeSMLisItems: dir %s", dir));
		RemoteExec remoteExec = new RemoteExec(doExec);
		// Nine-argument form: an empty encoding, dir as the input, false in the streaming place,
		// and null log file, session id and transaction id.
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, new String(""), dir, false, null, null, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * action is an SMLoaderAction; the text overload maps a letter to it and passes null when no
	 * constant matches.
	 */
	@Override
	public ExeInfo executeSMLoader(boolean sync, SMLoaderAction action,
			Long loaderNumber, String driveNumber,
			String slotNumberOrLabel, String option, String storeLocation,
			String logFile, String verbose) throws SocketException, ServiceException {
		String method = "executeSMLoader";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_loader");
		formatter.setSMLoader(action, loaderNumber, driveNumber,
				slotNumberOrLabel, option, storeLocation, logFile, verbose);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMLoader: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		return exeInfo;
	}
	
	/**
	 * Common template with sm_process_sts; the formatter is created before the method name, which
	 * changes nothing in the result.
	 */
	@Override
	public ExeInfo executeSMProcessSts(boolean sync, String param1,
			String param2) throws SocketException, ServiceException {
		ExeFormatter formatter = new ExeFormatter(sync, "sm_process_sts");
		String method = "executeSMProcessSts";
		
		formatter.setSMProcessSts(param1, param2);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMProcessSts: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_rexec; output file, error file, host and the three parameters are
	 * passed to setSMRExec in that order.
	 */
	@Override
	public ExeInfo executeSMRExec(boolean sync, String outFile,
			String errFile, String verbose, String hostName, String param1,
			String param2, String param3) throws SocketException, ServiceException {
		String method = "executeSMRExec";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_rexec");
		formatter.setSMRExec(outFile, errFile, verbose, hostName,
				param1, param2, param3);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMRExec: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * unattendedMode is a Boolean passed as is, so null reaches setSMRecover; the other values are
	 * text handed over unchanged.
	 */
	@Override
	public ExeInfo executeSMRecover(boolean sync, String action,
			String driveNum, String file, String outputFile, String task,
			String sepuler, String password, String targetPath,
			String verboseLevelSBC, String verboseLevelSMRecover,
			Boolean unattendedMode) throws SocketException, ServiceException {
		String method = "executeSMRecover";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_recover");
		formatter.setSMRecover(action, driveNum, file,
				outputFile, task, sepuler,
				password, targetPath, verboseLevelSBC,
				verboseLevelSMRecover, unattendedMode);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMRecover: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_search_lis; pattern, from, to and task go to setSMSearchLis in that
	 * order.
	 */
	@Override
	public ExeInfo executeSMSearchLis(boolean sync, String searchpattern,
			String from, String to, String task) throws SocketException, ServiceException {
		String method = "executeSMSearchLis";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_search_lis");
		formatter.setSMSearchLis(searchpattern, from, to, task);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMSearchLis: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_setup; every value goes to setSMSetup as given.
	 */
	@Override
	public ExeInfo executeSMSetup(boolean sync, String function,
			String options, String username, String client, String rights,
			String language, String verbose) throws SocketException, ServiceException {
		String method = "executeSMSetup";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_setup");
		formatter.setSMSetup(function, options, username,
				client, rights, language, verbose);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMSetup: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * For the dir function, arg3 is moved off the command line: the command gets "-" and arg3
	 * becomes the executeProcess input. With function "dir" and arg3 "/tmp", the list holds "-"
	 * and the input is "/tmp". function must not be null, since equals is called on it.
	 */
	@Override
	public ExeInfo executeSMSho(boolean sync, String function, String task,
			String saveset, String taskType, String taskTypeOption,
			String option, String arg2, String arg3, String arg4, String arg5) throws SocketException, ServiceException {
		String method = "executeSMSho";
		String input = null;
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_sho");
		if (function.equals("dir")){
			input = arg3;
			arg3 = "-";
		}

		formatter.setSMSho(function, task, saveset,
				taskType, taskTypeOption, option,
				arg2, arg3, arg4, arg5);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMSho: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		// A timeout of 0 and an empty encoding are passed explicitly; for any function other than
		// dir the input stays null.
		int socketTimeout = 0;
		String encoding = "";

		ExeInfo exeInfo = remoteExec.executeProcess(null, command, socketTimeout, encoding, input, false, null, null, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Same dir handling as the longer overload, but only four extra values go to the shorter
	 * setSMSho.
	 */
	@Override
	public ExeInfo executeSMSho(boolean sync, String function, String arg2,
			String arg3, String arg4, String arg5) throws SocketException, ServiceException {
		String input = null;
		String method = "executeSMSho";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_sho");
		if (function.equals("dir")){
			input = arg3;
			arg3 = "-";
		}

		formatter.setSMSho(function, arg2, arg3, arg4, arg5);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMSho: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		int socketTimeout = 0;
		String encoding = "";

		ExeInfo exeInfo = remoteExec.executeProcess(null, command, socketTimeout, encoding, input, false, null, null, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Common template with sm_sepuler_cal; the three parameters are passed to setSMSepulerCal in
	 * order.
	 */
	@Override
	public ExeInfo executeSMSepulerCal(boolean sync, String param1,
			String param2, String param3) throws SocketException, ServiceException {
		String method = "executeSMSepulerCal";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_sepuler_cal");
		formatter.setSMSepulerCal(param1, param2, param3);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMSepulerCal: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Builds "sm_sho write fileName clientId", always synchronous, and passes fileContent
	 * separately to executeWriteProcess instead of putting it on the command line; it declares no
	 * checked exceptions.
	 */
	@Override
	public ExeInfo executeSMShoWrite(String fileName, String clientId, String fileContent) {
		String method = "executeSMShoWrite";

        ExeFormatter formatter = new ExeFormatter(true, "sm_sho");
        formatter.addElement("", "write");
        formatter.addElement("", fileName);
        formatter.addElement("", clientId);

        List<String> command = formatter.getCommandList(false);
        List<String> commandWithQuotes = formatter.getCommandList(true);

        log.info(method, String.format("Starting executeSMShoWrite: %s",  commandWithQuotes));
        RemoteExec remoteExec = new RemoteExec(doExec);
        ExeInfo exeInfo = remoteExec.executeWriteProcess(command, fileContent);
        lastCommand = exeInfo;
        return exeInfo;
	}
	
	/**
	 * The command is sm_db_update update, then fileName under the -i flag, always synchronous.
	 */
	@Override
	public ExeInfo executeSmDbUpdate(String function, String fileName) throws SocketException, ServiceException {
		String method = "executeSmDbUpdate";

        ExeFormatter formatter = new ExeFormatter(true, "sm_db_update");
        formatter.addElement("", "update");
        formatter.addElement("-i", fileName);

        List<String> command = formatter.getCommandList(false);
        List<String> commandWithQuotes = formatter.getCommandList(true);

        log.info(method, String.format("Starting executeSmDbUpdate: %s",  commandWithQuotes));
        RemoteExec remoteExec = new RemoteExec(doExec);
        ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
        lastCommand = exeInfo;
        return exeInfo;
	}
	
	/**
	 * The command is sm_db export, then fileName under the -f flag, always synchronous.
	 */
	@Override
	public ExeInfo executeSmDbExport(String function, String fileName) throws SocketException, ServiceException {
		String method = "executeSmDbExport";

        ExeFormatter formatter = new ExeFormatter(true, "sm_db");
        formatter.addElement("", "export");
        formatter.addElement("-f", fileName);

        List<String> command = formatter.getCommandList(false);
        List<String> commandWithQuotes = formatter.getCommandList(true);

        log.info(method, String.format("Starting executeSmDbExport: %s",  commandWithQuotes));
        RemoteExec remoteExec = new RemoteExec(doExec);
        ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
        lastCommand = exeInfo;
        return exeInfo;
	}
	
	/**
	 * Adds -d y when flag is true and -d n when it is false, after sm_db_update update.
	 */
	@Override
	public ExeInfo executeSmDbUpdate(String function, boolean flag) throws SocketException, ServiceException {
		String method = "executeSmDbUpdate";

        ExeFormatter formatter = new ExeFormatter(true, "sm_db_update");
        formatter.addElement("", "update");
        
        String sFlag = "n"; 
        if (flag){
        	sFlag = "y";
        }
        
        formatter.addElement("-d", sFlag);

        List<String> command = formatter.getCommandList(false);
        List<String> commandWithQuotes = formatter.getCommandList(true);

        log.info(method, String.format("Starting executeSmDbUpdate: %s",  commandWithQuotes));
        RemoteExec remoteExec = new RemoteExec(doExec);
        ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
        lastCommand = exeInfo;
        return exeInfo;
	}
	
	/**
	 * drives is an Object: a non-null value that is not a String is cast to Collection<String>, so
	 * a value that is not a Collection fails there with ClassCastException; null or a String goes
	 * to the String overload of setSMPrepareVMDK.
	 */
	@Override
	public ExeInfo executeSMVMDKInterface(boolean sync, String action,
			String client, String saveset, String nfsInterface,
			String vCenter, Object drives, String restoreId,
			String esxServer, boolean streamOutput, String sessionId, String logTxId) throws SocketException, ServiceException  {
		String method = "executeSMVMDKInterface";

		ExeFormatter formatter = new ExeFormatter(sync, "sm_vmdk_interface");
		if(drives != null && !(drives instanceof String)) {
			formatter.setSMPrepareVMDK(
				action,
				client,
				saveset,
				nfsInterface,
				vCenter,
				(Collection<String>)drives,
				restoreId,
				esxServer);
		}
		else {
			formatter.setSMPrepareVMDK(
				action,
				client,
				saveset,
				nfsInterface,
				vCenter,
				(String)drives,
				restoreId,
				esxServer);
		}
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting smVMDKInterface: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		// streamOutput, sessionId and logTxId go through the nine-argument form, with no input and
		// no log file.
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null, (String)null, streamOutput, null, sessionId, logTxId);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Streaming form: always synchronous, drives must already be a collection, and the output goes
	 * to the consumer through the seven-argument executeProcess.
	 */
	public ExeInfo executeSMVMDKInterface(String action, String client, String saveset,
			String nfsInterface, String vCenter, Collection<String> drives, String restoreId,
			String esxServer, StreamOutputConsumer consumer) throws SocketException, ServiceException {
		String method = "executeSMVMDKInterface";

		ExeFormatter formatter = new ExeFormatter(true, "sm_vmdk_interface");
		
		formatter.setSMPrepareVMDK(
			action,
			client,
			saveset,
			nfsInterface,
			vCenter,
			(Collection<String>)drives,
			restoreId,
			esxServer);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting smVMDKInterface: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null, (String)null, null, consumer);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Passes true in the streaming place whatever sync is, and forwards logOutputToFile, sessionId
	 * and logTxId; the command itself comes from setSMCopyVM.
	 */
	@Override
	public ExeInfo executeSMCopyFiles(boolean sync, String action,
			String restoreTask, String proxy, String client,
			String restoreTarget, String mode, String restoreId,
			String iFace, String mountDir, String logOutputToFile, String sessionId, String logTxId)
			throws SocketException, ServiceException {
		String method = "executeSMCopyFiles";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_copy_files");
		formatter.setSMCopyVM(action, restoreTask, proxy, client, restoreTarget, 
		mode, restoreId, iFace, mountDir);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting smCopyFiles: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null, (String)null, true, logOutputToFile, sessionId, logTxId);
		lastCommand = exeInfo;
		return exeInfo;
	}
	
	/**
	 * Streaming form: always synchronous, with logOutputToFile in the sixth place of the
	 * seven-argument executeProcess and the output handed to the consumer.
	 */
	public ExeInfo executeSMCopyFiles(String action,
			String restoreTask, String proxy, String client,
			String restoreTarget, String mode, String restoreId,
			String iFace, String mountDir, String logOutputToFile, StreamOutputConsumer consumer) throws SocketException, ServiceException {
		String method = "executeSMCopyFiles";
		
		ExeFormatter formatter =  new ExeFormatter(true, "sm_copy_files");
		formatter.setSMCopyVM(action, restoreTask, proxy, client, restoreTarget,
				mode, restoreId, iFace, mountDir);
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting smCopyFiles: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null, (String)null, logOutputToFile, consumer);
		lastCommand = exeInfo;
		return exeInfo;
	}

	/**
	 * The form without the log file (vm.MountedSavesetWorker): the output goes to the consumer only.
	 */
	public ExeInfo executeSMCopyFiles(String action,
			String restoreTask, String proxy, String client,
			String restoreTarget, String mode, String restoreId,
			String iFace, String mountDir, StreamOutputConsumer consumer) throws SocketException, ServiceException {
		// A null log file is passed in the sixth place, so the output reaches only the consumer.
		return executeSMCopyFiles(action, restoreTask, proxy, client, restoreTarget, mode, restoreId, iFace, mountDir, null, consumer);
	}

	/**
	 * Runs sm_rexec, but built by setRemoteSMClientBrowseDir from only a host and a path, unlike
	 * executeSMRExec, which takes the full set of sm_rexec options.
	 */
	@Override
	public ExeInfo executeRemoteSMClient(boolean sync, String hostName,
			String path) throws SocketException, ServiceException {
		ExeFormatter formatter = new ExeFormatter(sync, "sm_rexec");
		String method = "executeRemoteSMClient";
		
		formatter.setRemoteSMClientBrowseDir(hostName, path);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMRExec: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
	/**
	 * Builds sm_cmd dir, then -c when showClient is false, -p when sortPath is true, and then
	 * client and path. With showClient false and sortPath true the list reads dir -c -p client
	 * followed by the path. Always synchronous.
	 */
	@Override
	public ExeInfo executeSMCMD(String path, boolean showClient, boolean sortPath) throws SocketException, ServiceException {
		
		String method = "executeSMCMD";
		
		ExeFormatter formatter = new ExeFormatter(true, "sm_cmd");
		formatter.addElement("","dir");
		if (!showClient){
			formatter.addElement("","-c");	
		}
		if (sortPath){
			formatter.addElement("","-p");	
		}

		formatter.addElement("", "client");
		formatter.addElement("", path);
		
        List<String> command = formatter.getCommandList(false);
        List<String> commandWithQuotes = formatter.getCommandList(true);
				
		log.info(method, String.format("Starting sm_cmd: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		
		lastCommand = exeInfo;
		return exeInfo;
		
	}
	
	/**
	 * Common template with sm_sesam, built by setSMSesam from the function, saveset id and
	 * preferred media pool; only ServiceException is declared.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ExeInfo executeSmSesam(boolean sync, String function, String savesetId,
			String preferredMediaPool) throws ServiceException {
		String method = "executeSmSesam";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_sesam");
		formatter.setSMSesam(function, savesetId, preferredMediaPool);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSmSesam: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		
		boolean fake = false;
		if (fake){ // usage of stub
			String example = SavesetTrees.getExample();
			exeInfo.setRetVal(example);
		}
		lastCommand = exeInfo;
		return exeInfo;
	}
	

    /**
     * Takes the part of the unique id before the first '@' as a number. With "4711@srv" from
     * getUniqueId the result is 4711. A null id gives null.
     */
    public Long getUniqueLongId() throws ServiceException {
    	String method = "getUniqueLongId";
    	Long result = null;
		String value = getUniqueId();
		
        // Without an '@' the text is not parsed and null is returned.
        if (value != null && value.contains("@")) {
            value = value.substring(0, value.indexOf('@'));
            // A prefix that is not a number, as in "abc@srv", or an empty one, as in "@srv",
            // leaves result null instead of throwing.
            try {
            	result = Long.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }
	
    /**
     * Asks sm_info get_unique_id for an id, with up to three calls. A return value of
     * "info\n4711@srv " is trimmed and cut after its last newline, giving "4711@srv".
     */
    public String getUniqueId() throws ServiceException {
    	String method = "getUniqueId";
    	// Three passes of the loop, so at most three executeSMInfo calls.
    	final int MAX_TRIES = 3;
    	String result = null; 	
    	
    	for (int i = 0; i < MAX_TRIES; i++){
    		// A value fetched in the pass before is finished here: trimmed first, so a trailing
    		// newline does not leave an empty last line, then only the text after the last newline
    		// is kept.
    		if (result != null && result.length() != 0){
    			result = result.trim();
            	if (result.contains("\n")) {
                    result = result.substring(result.lastIndexOf("\n") + 1);
                }
            	log.info(method, "Create unique ID completed successfully -> " + result);
            	break;
    		} else {
    			log.info(method, "Try to create unique ID [" + (i+1) + "]");
    			try {
    				// A ServiceException from this call is not caught and leaves the method; only
    				// a SocketException leads to another try.
    				result = executeSMInfo(true, "get_unique_id", null, null).getRetVal();
    			} catch (SocketException se) {
    				log.error(method, se);
        			try {
    					// Waits one second after a socket error before the next pass; an interrupt
    					// only ends the wait early.
    					Thread.sleep(1000);
    				} catch (InterruptedException e) {
    				}
    			}
    			
    			if (result == null || result.length() == 0){
    				log.info(method, "Create unique ID failed");
    			}
    		}
    	}
    	
		// After three failed passes null or an empty string is returned; getUniqueLongId turns
		// either into null.
		if (result == null || result.length() == 0){
			log.info(method, "Create unique id failed");
		}
        
        return result;
    }
    
    /**
     * Same retry loop as getUniqueId, except that "S" is passed as the second sm_info argument
     * after get_unique_id.
     */
    public String getUniqueTimeStampId() throws ServiceException {
    	String method = "getUniqueTimeStampId";
    	final int MAX_TRIES = 3;
    	String result = null; 	
    	
    	for (int i = 0; i < MAX_TRIES; i++){
    		if (result != null && result.length() != 0){
    			result = result.trim();
            	if (result.contains("\n")) {
                    result = result.substring(result.lastIndexOf("\n") + 1);
                }
            	log.info(method, "Create unique ID completed successfully -> " + result);
            	break;
    		} else {
    			log.info(method, "Try to create unique ID [" + (i+1) + "]");
    			try {
    				result = executeSMInfo(true, "get_unique_id", "S", null).getRetVal();
    			} catch (SocketException se) {
    				log.error(method, se);
        			try {
    					Thread.sleep(1000);
    				} catch (InterruptedException e) {
    				}
    			}
    			
    			if (result == null || result.length() == 0){
    				log.info(method, "Create unique ID failed");
    			}
    		}
    	}
    	
		if (result == null || result.length() == 0){
			log.info(method, "Create unique id failed");
		}
        
        return result;
    }
    
    /**
     * Common template with sm_glbv; the single parameter goes to setSMGlbvInfo.
     */
    @Override
    public ExeInfo executeSMGlbv(boolean sync, String param)
    throws SocketException, ServiceException {
    	String method = "executeSMGlbv";
		
		ExeFormatter formatter = new ExeFormatter(sync, "sm_glbv");
		formatter.setSMGlbvInfo(param);
		
		List<String> command = formatter.getCommandList(false);
		List<String> commandWithQuotes = formatter.getCommandList(true);
		
		log.info(method, String.format("Starting executeSMGlbv: %s", commandWithQuotes));
		RemoteExec remoteExec = new RemoteExec(doExec);
		ExeInfo exeInfo = remoteExec.executeProcess(null, command, 0, null);
		lastCommand = exeInfo;
		return exeInfo;
	}
    
	/**
	 * null before any recording run, and again after resetLastCommand.
	 */
	public ExeInfo getLastCommand() {
		return lastCommand;
	}

	/**
	 * Clears the stored result, so getLastCommand returns null until the next recording run.
	 */
	public void resetLastCommand() {
		lastCommand = null;
	}
    

	/*
	 * The older forms (the getopt CLI's CliSrs): the user (which the command line does not carry),
	 * the mode as "S" (synchronous, as from the command line) or "A" (through sm_gui_request),
	 * numbers as text, the loader action by its letter (U, L, I, E, C); they run the forms above.
	 */

	public ExeInfo executeSMDailySchedule(String user, String sync, String scheduleName) throws SocketException, ServiceException {
		// user is dropped; isSync turns "S" in any case into true and anything else, null
		// included, into false.
		return executeSMDailySchedule(isSync(sync), scheduleName);
	}

	/**
	 * Blank loader or drive numbers become null; text that is not a number throws
	 * NumberFormatException from toLong before anything runs.
	 */
	public ExeInfo executeSMInventory(String user, String sync, String loaderNumber, String mediaPool, String driveNumber, String action, String volumeType, String slotArea, Boolean labelFlag, String fastMode, String driveGroup, String storagePoolLocation, String verbose, String adjustWithBarcode) throws SocketException, ServiceException {
		return executeSMInventory(isSync(sync), toLong(loaderNumber), mediaPool, toLong(driveNumber), action, volumeType, slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, verbose, adjustWithBarcode);
	}

	/**
	 * The value named format fills the parameter c of the typed form; the other text values pass
	 * through in order.
	 */
	public ExeInfo executeSMArch(String user, String sync, String action, String driveNum, String pool, String introduceMode, String externalIdentifier, String introduceOption, String label, String mediaType, String format, String barcode, String mpLocation, String saveset, String verbose) throws SocketException, ServiceException {
		return executeSMArch(isSync(sync), action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label, mediaType, format, barcode, mpLocation, saveset, verbose);
	}

	/**
	 * driveNum is parsed by toLong, so " 3 " becomes 3 and blank text becomes null.
	 */
	public ExeInfo executeSMConfigDrives(String user, String sync, String driveNum) throws SocketException, ServiceException {
		return executeSMConfigDrives(isSync(sync), toLong(driveNum));
	}

	/**
	 * actLoader is parsed by toLong, with blank text giving null.
	 */
	public ExeInfo executeSMConfigLoaders(String user, String sync, String actLoader) throws SocketException, ServiceException {
		return executeSMConfigLoaders(isSync(sync), toLong(actLoader));
	}

	/**
	 * Only driveNum is converted; keyword and option pass through as text.
	 */
	public ExeInfo executeSMDrive(String user, String sync, String keyword, String driveNum, String option) throws SocketException, ServiceException {
		return executeSMDrive(isSync(sync), keyword, toLong(driveNum), option);
	}

	/**
	 * The action letter goes through toLoaderAction, and the loader number through toLong;
	 * driveNumber stays text.
	 */
	public ExeInfo executeSMLoader(String user, String sync, String action, String loaderNumber, String driveNumber, String slotNumberOrLabel, String option, String storeLocation, String logFile, String verbose) throws SocketException, ServiceException {
		return executeSMLoader(isSync(sync), toLoaderAction(action), toLong(loaderNumber), driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose);
	}

	/**
	 * Only sync is converted; the three values reach executeSMInfo unchanged.
	 */
	public ExeInfo executeSMInfo(String user, String sync, String value1, String value2, String value3) throws SocketException, ServiceException {
		return executeSMInfo(isSync(sync), value1, value2, value3);
	}

	/**
	 * The typed form gets ssid and backupType as null and genMode as false.
	 */
	public ExeInfo executeSMDatastore(String user, String sync, String action, String driveNum, String dataStore, String mediumLabel, String noAction, String force) throws SocketException, ServiceException {
		return executeSMDatastore(isSync(sync), action, null, driveNum, dataStore, mediumLabel, noAction, force, false, null);
	}

	/**
	 * "S" or "s" gives true; "A", any other text and null give false.
	 */
	private static boolean isSync(String sync) {
		return "S".equalsIgnoreCase(sync);
	}

	/**
	 * Trims before parsing, so " 42 " gives 42; null or blank text gives null, and other text
	 * throws NumberFormatException.
	 */
	private static Long toLong(String number) {
		return number == null || number.trim().length() == 0 ? null : Long.valueOf(number.trim());
	}

	/**
	 * Returns the first constant, in declaration order, whose name starts with the upper-cased
	 * text, so "l" matches the first name beginning with "L". Null, empty or unmatched text gives
	 * null.
	 */
	private static SMLoaderAction toLoaderAction(String action) {
		for (SMLoaderAction loaderAction : SMLoaderAction.values()) {
			if (action != null && action.length() > 0 && loaderAction.name().startsWith(action.toUpperCase())) {
				return loaderAction;
			}
		}
		return null;
	}
}
