/*
 * Runs server-side command programs from the client over cajo remote invocation. Each execute
 * method builds the matching command line with ExeFormatter only to write it to the log. It then
 * sends its own method name and raw arguments to the remote object held in serverStub, through
 * getRmiData. logCommandLine then logs the returned ExeInfo by exit code and hands it back. The
 * constructor must obtain serverStub before any call, and getServerName returns null in the call
 * log until setServerName has been called. Remote failures are caught, recorded through
 * setLastException and turned into a null result.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ExeServiceNew;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.ExeFormatter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;

import gnu.cajo.invoke.Remote;

import java.net.SocketException;
import java.util.List;

public class CajoExeAccessNew implements ExeServiceNew {
	/**
	 * Name under which the remote executor is looked up, appended as the last path segment of the
	 * cajo URL.
	 */
	private final String SERVICE_NAME = "CajoRemoteExecNew";
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Field initializers run before either constructor body, so this value, for example
	 * "//master:1234/CajoRemoteExecNew" for server "master" and port 1234, is the default that
	 * both constructors may overwrite.
	 */
	private String      url = "//"+Frame.argMasterServer+":"+Frame.argPort+"/"+SERVICE_NAME;
	/**
	 * Remote reference looked up once at construction and shared by every invocation; it stays
	 * null when the lookup fails.
	 */
	private Object      serverStub;
	/**
	 * Holds the exception that ExceptionHandler last reported for a failed lookup or call on this
	 * instance.
	 */
	private Exception   lastException = null;
	/**
	 * Server name passed to LogHandler for each call; null until setServerName is called.
	 */
	private String      _serverName;

	/**
	 * Connects to the master server given on the Frame arguments; containsPort dereferences
	 * Frame.argMasterServer outside the try, so it must be non-null here.
	 */
	public CajoExeAccessNew() {
		// When the server argument already carries a port, e.g. "master:4711", the separate port
		// argument is dropped and the URL becomes "//master:4711/CajoRemoteExecNew".
		if (containsPort(Frame.argMasterServer))
			url = "//"+Frame.argMasterServer+"/"+SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			// A failed lookup is reported through ExceptionHandler and copied into lastException;
			// no exception reaches the caller and serverStub is left unset.
			ExceptionHandler.handleException(e);
			setLastException(ExceptionHandler.getLastException());
		}
	}

	/**
	 * Connects to the server of a given database connection instead of the Frame arguments; a
	 * failed lookup is swallowed without reaching ExceptionHandler or lastException.
	 */
	public CajoExeAccessNew(LocalDBConns dbConnection) {
		super();
		// Both the connection and its server name are required; either being null throws
		// NullPointerException before any lookup.
		if(dbConnection==null || dbConnection.getServerName()==null)
			throw new NullPointerException("dbConnection of CajoExeAccess cannot have null value");
		// The host part comes from getServerNameWithPort, so no containsPort check is done on this
		// path.
		url = "//"+dbConnection.getServerNameWithPort() + "/"+SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			// fail silently, serverStub stays null
			serverStub = null;
		}
	}


	public void setLastException(Exception lastException) {
		this.lastException = lastException;
	}

	/**
	 * Returns true only when a colon appears after the first character: "host:80" gives true,
	 * while "host" and ":80" give false.
	 */
	private boolean containsPort( String server ) {
		int i = server.indexOf(":");
		return (i>0);
	}

	/**
	 * sm_arch call; the formatted command goes only to the log, while the remote side receives the
	 * method name and the same fourteen values in parameter order.
	 */
	@Override
	public ExeInfo executeSMArch(boolean sync, String action, String driveNum, String pool,
			String introduceMode, String externalIdentifier, String introduceOption, String label,
			String mediaType, String c, String barcode, String mpLocation,
            String saveset, String verbose) throws SocketException {
		// The method name doubles as the remote method name, so it must match the name exported by
		// the remote executor.
		final String method = "executeSMArch";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_arch");
			exeFormatter.setSMArchCommand(action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label,
                    mediaType, c, barcode, mpLocation, saveset, verbose);

			command = exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		// sync is autoboxed to Boolean; the order and types of this array decide which remote
		// method the invocation resolves to, so it must follow the parameter list.
		Object[] args = new Object[]{sync, action, driveNum, pool,
		        introduceMode, externalIdentifier, introduceOption, label,
                mediaType, c, barcode, mpLocation,
                saveset, verbose};
		// A null from getRmiData, meaning a failed call, is logged as a failure and returned as
		// null.
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_break call taking drive, group and identifiers of saveset, backup, restore, migration or
	 * process; the logged command and the remote call carry the same twelve values after sync.
	 */
	@Override
	public ExeInfo executeSMBreak( boolean sync, String caller, String remoteTapeServer, String sesamServer, Long driveNum, String driveGrp,
	            String savesetId, String backupSavesetId, String restoreId, String migrationId, String pid, String tracingFile, String verbose
                                    ) throws SocketException {
		final String method = "executeSMBreak";
		String command = null;
		// The formatter is built for logging only; nothing it produces reaches the remote call.
		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_break");
		exeFormatter.setSMBreak(
				caller,
					remoteTapeServer,
					sesamServer,
					driveNum,
					driveGrp,
                    savesetId,
                    backupSavesetId,
                    restoreId,
					migrationId,
                    pid,
					tracingFile,
                    verbose);
		command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, caller,
		    remoteTapeServer,
		    sesamServer,
		    driveNum,
		    driveGrp,
		    savesetId,
		    backupSavesetId,
		    restoreId,
		    migrationId,
		    pid,
		    tracingFile,
            verbose};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_config_client call that sends the client's timestamp, node, OS, location, address, mode
	 * and sender in parameter order.
	 */
	@Override
	public ExeInfo executeSMConfigClient(boolean sync, String timestamp, String nodeName, String os, String location, String address,
                String mode, String sender) throws SocketException {
		final String method = "executeSMConfigClient";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_config_client");

			exeFormatter.setSMConfigClient(timestamp, nodeName, os, location, address, mode, sender);

			command = exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, timestamp, nodeName, os, location, address, mode, sender};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_config_drives call for one drive number; the Long may be null and is passed through
	 * unchanged to both the formatter and the remote call.
	 */
	@Override
	public ExeInfo executeSMConfigDrives( boolean sync, Long driveNum ) throws SocketException{
		final String method = "executeSMConfigDrives";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_config_drives");

			exeFormatter.setSMConfigDrives(driveNum);

			command = exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, driveNum };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_config_loaders call for one loader number, sent as a Long.
	 */
	@Override
	public ExeInfo executeSMConfigLoaders( boolean sync, Long actLoader ) throws SocketException{
		final String method = "executeSMConfigLoaders";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_config_loaders");

			exeFormatter.setSMConfigLoaders(actLoader);

			command = exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, actLoader };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_daily_schedule call for a single named schedule.
	 */
	@Override
	public ExeInfo executeSMDailySchedule(boolean sync, String scheduleName) throws SocketException {
		final String method = "executeSMDailySchedule";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_daily_schedule");

			exeFormatter.setSMDailySchedule(scheduleName);

			String command =  exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, scheduleName };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_data_store call; genMode is a primitive boolean and travels as Boolean in the argument
	 * array, unlike the String flags around it.
	 */
	@Override
	public ExeInfo executeSMDatastore(boolean sync, String action, String ssid, String driveNum, String dataStore, String mediumLabel,
			String noAction, String force, boolean genMode, String backupType) throws SocketException {
		final String method = "executeSMDatastore";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_data_store");
			exeFormatter.setSMDatastore(action, ssid, driveNum, dataStore, mediumLabel, noAction, force, genMode, backupType);

			String command = exeFormatter.getCommand();

		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, action, ssid, driveNum, dataStore, mediumLabel, noAction, force, genMode, backupType};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_drive call combining a keyword, drive number and option.
	 */
	@Override
	public ExeInfo executeSMDrive(boolean sync, String keyword, Long driveNum, String option) throws SocketException {
		final String method = "executeSMDrive";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_drive");
			exeFormatter.setSMDrive(keyword, driveNum, option);
			String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, keyword, driveNum, option};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_drive_sts call with three positional parameters passed through in order.
	 */
	@Override
	public ExeInfo executeSMDriveSts(boolean sync, String P1, String P2, String P3) throws SocketException {
		final String method = "executeSMDriveSts";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_drive_sts");
			exeFormatter.setSMDriveSts(P1, P2, P3);
			String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, P1, P2, P3};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_info call with three positional parameters passed through in order.
	 */
	@Override
	public ExeInfo executeSMInfo( boolean sync, String P1, String P2, String P3 ) throws SocketException {
		final String method = "executeSMInfo";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_info");
			exeFormatter.setSMInfo(P1, P2, P3);
			command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, P1, P2, P3 };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_inventory call with thirteen arguments; labelFlag is a boxed Boolean and may therefore be
	 * null on both paths.
	 */
	@Override
	public ExeInfo executeSMInventory( boolean sync, Long loaderNumber, String mediaPool, Long driveNumber, String action, String volumeType,
			String slotArea, Boolean labelFlag, String fastMode, String driveGroup, String storagePoolLocation, String verbose, String adjustWithBarcode
			) throws SocketException {
		final String method = "executeSMInventory";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_inventory");
			exeFormatter.setSMInventory( loaderNumber, mediaPool, driveNumber, action, volumeType, slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, verbose, adjustWithBarcode );
			command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, loaderNumber, mediaPool, driveNumber, action, volumeType, slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, verbose, adjustWithBarcode };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_loader call; action is an SMLoaderAction value and is sent as that object in the argument
	 * array.
	 */
	@Override
	public ExeInfo executeSMLoader(boolean sync, SMLoaderAction action, Long loaderNumber, String driveNumber, String slotNumberOrLabel, String option, String storeLocation,
			String logFile, String verbose) throws SocketException {
		final String method = "executeSMLoader";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_loader");
			exeFormatter.setSMLoader(action, loaderNumber, driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose);
			String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, action, loaderNumber, driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_process_sts call with two positional parameters.
	 */
	@Override
	public ExeInfo executeSMProcessSts(boolean sync, String P1, String P2) throws SocketException {
		final String method = "executeSMProcessSts";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_process_sts");
			exeFormatter.setSMProcessSts(P1, P2);
			String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, P1, P2};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_rexec call that names output and error files, verbosity, the target host and three
	 * positional parameters.
	 */
	@Override
	public ExeInfo executeSMRExec(boolean sync, String outFile, String errFile, String verbose, String hostName, String P1, String P2,
			String P3) throws SocketException {
		final String method = "executeSMRExec";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_rexec");
			exeFormatter.setSMRExec(outFile, errFile, verbose, hostName, P1, P2, P3);
			String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, outFile, errFile, verbose, hostName, P1, P2, P3};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_recover call; the password is part of both the formatted command written to the log and
	 * the remote arguments.
	 */
	@Override
	public ExeInfo executeSMRecover( boolean sync, String action, String driveNum, String file, String outputFile,
			String task, String sepuler, String password, String targetPath, String verboseLevelSBC, String verboseLevelSMRecover, Boolean unattendedMode
			) throws SocketException {
		final String method = "executeSMRecover";
		String command = null;
		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_recover");
		exeFormatter.setSMRecover(
				action,
				driveNum,
				file,
				outputFile,
				task,
				sepuler,
				password,
				targetPath,
				verboseLevelSBC,
				verboseLevelSMRecover,
				unattendedMode
			);
		command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, action, driveNum, file, outputFile, task, sepuler, password, targetPath, verboseLevelSBC, verboseLevelSMRecover, unattendedMode };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_search_lis call searching with a pattern over a from/to range for a task.
	 */
	@Override
	public ExeInfo executeSMSearchLis(boolean sync, String searchpattern, String from, String to, String task) throws SocketException {
		final String method = "executeSMSearchLis";
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_search_lis");
			exeFormatter.setSMSearchLis(searchpattern, from, to, task);
			String command =  exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{sync, searchpattern, from, to, task};
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_setup call for user and rights functions.
	 */
	@Override
	public ExeInfo executeSMSetup( boolean sync, String function, String options, String username, String client, String rights, String language, String verbose ) throws SocketException {
		final String method = "executeSMSetup";
		String command = null;

		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_setup");
			exeFormatter.setSMSetup(function, options, username, client, rights, language, verbose);
			command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, function, options, username, client, rights, language, verbose };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * Short sm_sho form with five positional parameters; the remote side receives six values
	 * including sync.
	 */
	@Override
	public ExeInfo executeSMSho( boolean sync, String p1, String p2, String p3, String p4, String p5 ) throws SocketException {
		final String method = "executeSMSho";
		String command = null;
			ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_sho");
			exeFormatter.setSMSho(p1, p2, p3, p4, p5);
			command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, p1, p2, p3, p4, p5 };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * Long sm_sho form under the same remote method name; it sends eleven values, so the remote
	 * side tells the two forms apart by argument count.
	 */
	@Override
	public ExeInfo executeSMSho(boolean sync, String p1, String task, String saveset
				    ,String taskType, String taskTypeOption
				    ,String option, String p2
				    ,String p3, String p4
				    ,String p5
	        ) throws SocketException {
		final String method = "executeSMSho";
		String command = null;
		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_sho");
		exeFormatter.setSMSho(p1, task, saveset, taskType,
				      taskTypeOption, option, p2,
				      p3, p4, p5);
		command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{
		    sync, p1, task, saveset
		    ,taskType, taskTypeOption, option, p2, p3, p4, p5
		};
		return logCommandLine( getRmiData(method, args) );
	}

	// ******************************************* private *******************************************
	private ExeInfo getRmiData(String method, Object[] args) {
		ExeInfo retVal = null;

		// Logged before the call, so an attempt appears in the log even when the invocation fails.
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = invokeRMI(method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
			setLastException(ExceptionHandler.getLastException());
		}

		return retVal;
	}

	/**
	 * Invokes the named method on serverStub; a result that is not an ExeInfo throws
	 * ClassCastException here, which getRmiData catches.
	 */
	private ExeInfo invokeRMI(String method, Object[] args) throws Exception {
		ExeInfo retVal = null;

		retVal = (ExeInfo) Remote.invoke(serverStub, method, args);

		return retVal;
	}

	public String getServerName() {
		return _serverName;
	}

	public void setServerName(String framesServerName) {
		this._serverName = framesServerName;
	}

    /**
     * Logs the outcome and returns data unchanged, so callers get the same object; exit code 0 is
     * success, 1 is success with warnings, and any other code is failure.
     */
    private ExeInfo logCommandLine( ExeInfo data ) {
        if (data == null) {
            sesamLogger.info("Execute command failed with no exitcode, no data");
            return null;
        }
        // Unboxed in the comparisons below, so an ExeInfo with a null exit code would throw
        // NullPointerException.
        Integer exitCode = data.getExitCode();
        String input = data.getInput();
        if (exitCode == 0) {
            if (input != null) {
                sesamLogger.info(String.format("Execute command='%s' with input [%s] successfully completed", data.getCommand(),
                    input));
            } else {
                sesamLogger.info(String.format("Execute command='%s' successfully completed", data.getCommand()));
            }
        } else if (exitCode == 1) {
            if (input != null) {
                sesamLogger.info(String.format("Execute command='%s' with input [%s] successfully completed with warnings", data.getCommand(),
                    input));
            } else {
                sesamLogger.info(String.format("Execute command='%s' successfully completed with warnings", data.getCommand()));
            }
        } else {
            if (input != null) {
                sesamLogger.info(String.format("Execute command='%s' with input [%s] failed: exitcode=[%s]", data.getCommand(), input,
                    exitCode));
            } else {
                sesamLogger.info(String.format("Execute command='%s' failed with exitcode=[%s]", data.getCommand(), exitCode));
            }
        }
        return data;
    }

    /**
     * sm_sepuler_cal call with three positional parameters passed through in order.
     */
    @Override
    public ExeInfo executeSMSepulerCal( boolean sync, String P1, String P2, String P3 ) throws SocketException {
        final String method = "executeSMSepulerCal";
        String command = null;
        ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_sepuler_cal");

        exeFormatter.setSMSepulerCal(P1, P2, P3);
        command = exeFormatter.getCommand();
        sesamLogger.info(String.format("%s: [%s]", method, command));
        Object[] args = new Object[] { sync, P1, P2, P3 };
        return logCommandLine(getRmiData(method, args));
    }


    /**
     * Writes content through sm_sho; this variant has no sync parameter and formats as
     * synchronous.
     */
    @Override
	public ExeInfo executeSMShoWrite( String fileName, String clientId, String fileContent ) {
        final String method = "executeSMShoWrite";
        String command = null;
        ExeFormatter exeFormatter = new ExeFormatter(true, "sm_sho");
        // In the logged command, fileName fills the first position, clientId the ninth and
        // fileContent the tenth, with null for the rest; the remote call still gets only the three
        // original values.
        exeFormatter.setSMSho( fileName, null, null,
            null, null, null, null, null,
            clientId, fileContent );
        command = exeFormatter.getCommand();
        sesamLogger.info(String.format("%s: [%s]", method, command));
        Object[] args = new Object[] { fileName, clientId, fileContent };
	    return logCommandLine(getRmiData(method, args));
	}

    /**
     * sm_lis_items call; the log shows the command as a list rather than a single string.
     */
    @Override
    public ExeInfo executeSMLisItems( boolean sync, Boolean searchFlag, String genFlag, String mailFlag, String savesetID, String searchPattern, String dir ) throws SocketException {
        final String method = "executeSMLisItems";
            ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_lis_items");
            exeFormatter.setSMLisItems( searchFlag, genFlag, mailFlag, savesetID, searchPattern, dir );
            // getCommandList(true) yields a List, so the log renders it in list form, e.g.
            // "[...]", rather than as one command line.
            List<String> commands = exeFormatter.getCommandList( true );
        sesamLogger.info(String.format("%s: [%s]", method, commands));
        Object[] args = new Object[]{ sync, searchFlag, genFlag, mailFlag, savesetID, searchPattern, dir };
        return logCommandLine(getRmiData(method, args));
    }

    /**
     * Database update by file name; no command is formatted or logged beforehand, so the only
     * trace before the call is the LogHandler entry.
     */
    @Override
    public ExeInfo executeSmDbUpdate(String function, String fileName ) throws SocketException {
    	final String method = "executeSmDbUpdate";
    	Object[] args = new Object[]{ function, fileName };
    	return logCommandLine(getRmiData(method, args));
    }

    /**
     * Database export by file name, sent with the same two-string argument shape as the file-based
     * update.
     */
    @Override
    public ExeInfo executeSmDbExport(String function, String fileName ) throws SocketException {
    	final String method = "executeSmDbExport";
    	Object[] args = new Object[]{ function, fileName };
    	return logCommandLine(getRmiData(method, args));
    }

    /**
     * Shares the remote name executeSmDbUpdate with the file-based form; the second argument,
     * Boolean here and String there, decides which remote method runs.
     */
    @Override
    public ExeInfo executeSmDbUpdate(String function, boolean flag ) throws SocketException {
	    final String method = "executeSmDbUpdate";
    	Object[] args = new Object[]{ function, flag };
    	return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_vmdk_interface call; streamOutput, logSessionId and txId go only into the remote
	 * arguments, not into the logged command.
	 */
	@Override
	public ExeInfo executeSMVMDKInterface(boolean sync, String action, String client, String saveset,
			String nfsInterface, String vCenter, Object drives, String restoreId, String esxServer,
            boolean streamOutput, String logSessionId, String txId) throws SocketException {
		final String method = "executeSMVMDKInterface";
		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_vmdk_interface");
		// drives is either a list of drives or a single string
		if (drives != null && !(drives instanceof String)) {
			// Any non-null value that is not a String is cast to a raw List; a value of another
			// type throws ClassCastException here, outside the exception handling of getRmiData.
			exeFormatter.setSMPrepareVMDK(action, client, saveset, nfsInterface, vCenter, (List) drives, restoreId,
			        esxServer);
		} else {
			// Both null and a String take this branch; casting null to String is allowed.
			exeFormatter.setSMPrepareVMDK(action, client, saveset, nfsInterface, vCenter, (String) drives, restoreId,
			        esxServer);
		}
		String cmd = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, cmd));
        // drives is sent as given, either the List or the String, so the remote side receives the
        // caller's original object.
        Object[] args = new Object[]{ sync, action, client, saveset,
		        nfsInterface, vCenter, drives, restoreId, esxServer, streamOutput, logSessionId, txId };
		return logCommandLine(getRmiData(method, args));
	}

    /**
     * Copies files for a VM restore; the log is formatted through setSMCopyVM under the
     * sm_copy_files program name, and twelve values go to the remote call.
     */
    @Override
    public ExeInfo executeSMCopyFiles(boolean sync, String action, String restoreTask, String proxy, String client, String restoreTarget,
            String mode, String restoreId, String iFace, String mountDir, String logOutputToFile, String logSessionId, String txId) throws SocketException {
        final String method = "executeSMCopyFiles";
        ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_copy_files");
        exeFormatter.setSMCopyVM(action, restoreTask, proxy, client, restoreTarget, mode, restoreId,
                iFace, null);
        String cmd = exeFormatter.getCommand();
        sesamLogger.info(String.format("%s: [%s]", method, cmd));
        Object[] args = new Object[]{ sync, action, restoreTask, proxy, client, restoreTarget,
                                                mode, restoreId, iFace, logOutputToFile, logSessionId, txId };
        return logCommandLine(getRmiData(method, args));
    }

	/**
	 * Browses a directory on a remote client; the log line is formatted as sm_copy_files, while
	 * the remote method invoked is executeRemoteSMClient.
	 */
	@Override
	public ExeInfo executeRemoteSMClient(boolean sync, String hostName, String path) throws SocketException {
		final String method = "executeRemoteSMClient";
		ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_copy_files");
		exeFormatter.setRemoteSMClientBrowseDir(hostName, path);
		String cmdFromServer = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, cmdFromServer));
        Object[] args = new Object[]{ sync, hostName, path };
        return logCommandLine(getRmiData(method, args));
	}

	@Override
	public ExeInfo executeSMCMD(String path, boolean showClient, boolean sortPath) throws SocketException {
		return null;
	}

	/**
	 * sm_sesam call for a function on a saveset with a preferred media pool.
	 */
	@Override
	public ExeInfo executeSmSesam(boolean sync, final String function, final String savesetId, final String preferredMediaPool) throws SocketException {
		final String method = "executeSmSesam";
		final ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_sesam");
		exeFormatter.setSMSesam( function, savesetId, preferredMediaPool );
		String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[] { sync, function, savesetId, preferredMediaPool };
		return logCommandLine(getRmiData(method, args));
	}

	/**
	 * sm_glbv call carrying a single parameter.
	 */
	@Override
	public ExeInfo executeSMGlbv(boolean sync, final String param ) throws SocketException {
		final String method = "executeSMGlbv";
		final ExeFormatter exeFormatter = new ExeFormatter(sync, "sm_glbv");
		exeFormatter.setSMGlbvInfo( param );
		String command = exeFormatter.getCommand();
		sesamLogger.info(String.format("%s: [%s]", method, command));
		Object[] args = new Object[]{ sync, param };
		return logCommandLine(getRmiData(method, args));
	}

} // end of class CajoExeAccessNew
