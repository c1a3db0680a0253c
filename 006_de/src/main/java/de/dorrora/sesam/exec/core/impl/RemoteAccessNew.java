/*
 * Builds command lines for a set of external programs, runs each one and returns its ExeInfo.
 * Nearly every public method follows one pattern. It creates an ExeFormatter from a sync flag and
 * a program name, fills it through a set... helper or addElement, and logs getCommandForLog. It
 * then passes getCommandList(false) to a new RemoteExec built with doExec. Most methods store the
 * resulting ExeInfo in lastCommand before returning it, so getLastCommand shows the most recent
 * stored run until resetLastCommand clears it. A few methods build the argument list by hand, or
 * split one request into several runs.
 */
package de.dorrora.sesam.exec.core.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.ExeFormatter;
import de.dorrora.sesam.exec.core.common.ExeProcess;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RemoteAccessNew {

    /**
     * Built from getClass(), so a subclass instance logs under the subclass name; each method
     * passes its own name string as the first logging argument.
     */
    private final ContextLogger log = new ContextLogger(getClass());

    /**
     * Result of the latest run that stored its ExeInfo here. Each storing method overwrites it,
     * getLastCommand reads it and resetLastCommand sets it to null. executeSMLoader returns its
     * result without writing this field. The value belongs to whichever call on this instance
     * finished last.
     */
    private ExeInfo lastCommand;
    /**
     * Passed unchanged to every RemoteExec this class creates; being protected, subclasses can
     * read or change it after construction, and later runs then use the new value.
     */
    protected boolean doExec;

    /**
     * Only stores the flag; no process is started and no RemoteExec exists until one of the
     * execute methods runs.
     */
    public RemoteAccessNew(final boolean doExec) {
        this.doExec = doExec;
    }

    /**
     * This method checks none of the string arguments. They go in order to setSMArchCommand
     * together with force, so any handling of null or blank values is left to ExeFormatter.
     */
    public ExeInfo executeSMArch(final boolean sync, final String action, final String driveNum, final String pool,
            final String introduceMode, final String externalIdentifier, final String introduceOption,
            final String label, final String mediaType, final String cleaningMode, final String barcode,
            final String mpLocation, final String saveset, final String verbose, final String options,
            final boolean force) throws ServiceException {
        final String method = "executeSMArch";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_arch");
        formatter.setSMArchCommand(action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label,
                mediaType, cleaningMode, barcode, mpLocation, saveset, verbose, options, force);
        log.info(method, String.format("Starting executeSMArch: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        // The command list is taken after the log line, so the logged text and the executed list
        // come from the same formatter state.
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * driveNum is a boxed Long and isBackupGroup a primitive boolean; like the string options,
     * both are handed to setSMBreak without checks.
     */
    public ExeInfo executeSMBreak(final boolean sync, final String caller, final String remoteTapeServer,
            final String sesamServer, final Long driveNum, final String driveGrp, final String commandSavesetId,
            final String backupSavesetId, final boolean isBackupGroup, final String restoreId, final String migrationId,
            final String pid, final String tracingFile, final String verbose) throws ServiceException {
        final String method = "executeSMBreak";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_break");
        formatter.setSMBreak(caller, remoteTapeServer, sesamServer, driveNum, driveGrp, commandSavesetId,
                backupSavesetId, isBackupGroup, restoreId, migrationId, pid, tracingFile, verbose);
        log.info(method, String.format("Starting executeSMBreak: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMUpdateClient(final String timestamp, final ClientUpdateDto dto) throws ServiceException {
        // The assert only fires when assertions are enabled; with them off, a null dto fails with
        // a NullPointerException at dto.getSync() instead.
        assert dto != null;
        // Boolean.TRUE.equals maps a null getSync() to false rather than unboxing it, so a DTO
        // without a sync value runs with sync false and no exception.
        final boolean sync = Boolean.TRUE.equals(dto.getSync());
        final String method = "executeSMUpdateClient";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_update_client");
        formatter.setSMUpdateClient(timestamp, dto);
        log.info(method, String.format("Starting executeSMUpdateClient: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMConfigDrives(final boolean sync, final Long driveNum, final DSDriveMode dsDriveMode)
            throws ServiceException {
        final String method = "executeSMConfigDrives";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_config_drives");
        // The third argument of setSMConfigDrives is always null on this path; only the drive
        // number and mode come from the caller.
        formatter.setSMConfigDrives(driveNum, dsDriveMode, null);
        log.info(method, String.format("Starting executeSMConfigDrives: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMConfigLoaders(final boolean sync, final Long actLoader) throws ServiceException {
        final String method = "executeSMConfigLoaders";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_config_loaders");
        formatter.setSMConfigLoaders(actLoader);
        log.info(method, String.format("Starting executeSMConfigLoaders: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMDailySchedule(final boolean sync, final String scheduleName, final String date)
            throws ServiceException {
        final String method = "executeSMDailySchedule";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_daily_schedule");
        // The date string is forwarded as given; nothing here parses or checks its format.
        formatter.setSMDailySchedule(scheduleName, date);
        log.info(method, String.format("Starting executeSMDailySchedule: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMDatastore(final boolean sync, final String action, final String ssid, final String driveNum,
            final String dataStore, final String mediumLabel, final String noAction, final String force,
            final boolean genMode, final String backupType, final String callerId, final String restoreId,
            final String options) throws ServiceException {
        final String method = "executeSMDatastore";
        ExeFormatter formatter;
        // Only the exact lowercase action "purge" selects sm_remove_saveset; "Purge", null or any
        // other value selects sm_data_store. In both cases the action string itself is still
        // passed to setSMDatastore.
        if (Strings.CS.equals("purge", action)) {
            formatter = new ExeFormatter(sync, "sm_remove_saveset");
        } else {
            formatter = new ExeFormatter(sync, "sm_data_store");
        }
        assert formatter != null;
        // client and mountPath are passed as null in this overload, and output is not streamed to
        // a consumer.
        formatter.setSMDatastore(action, ssid, driveNum, dataStore, mediumLabel, noAction, force, genMode, backupType,
                callerId, restoreId, null, null, options);
        log.info(method, String.format("Starting executeSMDatastore: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Overload that always runs with sync true and forwards client and mountPath. It hands process
     * output to consumer through the five-argument executeProcess, with null and false as the
     * third and fourth arguments.
     */
    public ExeInfo executeSMDatastore(final String action, final String ssid, final String driveNum,
            final String dataStore, final String mediumLabel, final String noAction, final String force,
            final boolean genMode, final String backupType, final StreamOutputConsumer consumer, final String callerId,
            final String restoreId, final String client, final String mountPath, final String options)
            throws ServiceException {
        final String method = "executeSMDatastore";
        ExeFormatter formatter;
        // Same case-sensitive choice as the other overload: only "purge" selects
        // sm_remove_saveset.
        if (Strings.CS.equals("purge", action)) {
            formatter = new ExeFormatter(true, "sm_remove_saveset");
        } else {
            formatter = new ExeFormatter(true, "sm_data_store");
        }
        assert formatter != null;
        formatter.setSMDatastore(action, ssid, driveNum, dataStore, mediumLabel, noAction, force, genMode, backupType,
                callerId, restoreId, client, mountPath, options);
        log.info(method, String.format("Starting executeSMRemoveSaveset: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null, null, false, consumer);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Builds the argument list directly instead of through ExeFormatter, so the log line shows the
     * whole list through its toString.
     */
    public ExeInfo executeSMDedupInterface(final String deviceServer, final String... params) throws ServiceException {
        final String method = "executeSMDedupInterface";
        // Copied into an ArrayList because Collections.singleton is immutable; the later add(0,
        // ...) and addAll calls need a mutable list.
        final List<String> command = new ArrayList<>(Collections.singleton("sm_dedup_interface"));
        // Unless deviceServer is blank or equals LOCAL ignoring case, the call is wrapped in
        // sm_rexec. Inserting at index 0 twice, in reverse order, builds the prefix. For example,
        // "ds1" with params {"status"} gives [sm_rexec, ds1, sm_dedup_interface, status], while
        // "local" gives [sm_dedup_interface, status].
        if (StringUtils.isNotBlank(deviceServer) && !Strings.CI.equals(deviceServer, "LOCAL")) {
            command.add(0, deviceServer);
            command.add(0, "sm_rexec");
        }
        // ArrayUtils.isNotEmpty also covers a null varargs array, so an explicit null for params
        // just adds nothing.
        if (ArrayUtils.isNotEmpty(params)) {
            command.addAll(Arrays.asList(params));
        }
        log.info(method, String.format("Starting executeSMDedupInterface: %s", command));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(command, null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMDrive(final boolean sync, final String keyword, final Long driveNum, final String option)
            throws ServiceException {
        final String method = "executeSMDrive";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_drive");
        // keyword, driveNum and option are forwarded in that order; a null driveNum is passed
        // through as is.
        formatter.setSMDrive(keyword, driveNum, option);
        log.info(method, String.format("Starting executeSMDrive: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMDriveSts(final boolean sync, final String param1, final String param2, final String param3)
            throws ServiceException {
        final String method = "executeSMDriveSts";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_drive_sts");
        formatter.setSMDriveSts(param1, param2, param3);
        log.info(method, String.format("Starting executeSMDriveSts: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMInfo(final boolean sync, final String param1, final String param2, final String param3)
            throws ServiceException {
        final String method = "executeSMInfo";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_info");
        // getUniqueId calls this with sync true, param1 "get_unique_id" and the other two
        // parameters null.
        formatter.setSMInfo(param1, param2, param3);
        log.info(method, String.format("Starting executeSMInfo: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * checkFlag, fastMode and the numeric ids are boxed types, so callers can pass null, and
     * setSMInventory receives it unchanged.
     */
    public ExeInfo executeSMInventory(final boolean sync, final Long loaderNumber, final String mediaPool,
            final Long driveNumber, final String action, final String volumeType, final String slotArea,
            final Integer checkFlag, final Boolean fastMode, final String driveGroup, final String storagePoolLocation,
            final String verbose, final String forceTapeLabel) throws ServiceException {
        final String method = "executeSMInventory";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_inventory");
        formatter.setSMInventory(loaderNumber, mediaPool, driveNumber, action, volumeType, slotArea, checkFlag,
                fastMode, driveGroup, storagePoolLocation, verbose, forceTapeLabel);
        log.info(method, String.format("Starting executeSMInventory: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMLisItems(final boolean sync, final String genFlag, final String mailFlag,
            final String savesetID, final String searchPattern, final String dir, final String searchMode)
            throws ServiceException {
        final String method = "executeSMLisItems";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_lis_items");
        // A null or blank searchMode defaults to "pattern"; a non-blank one is trimmed, so " dir "
        // becomes "dir".
        final String mode = StringUtils.isNotBlank(searchMode) ? StringUtils.trim(searchMode) : "pattern";
        assert StringUtils.isNotBlank(mode);
        // The first fill uses the real dir so the log line shows it. After logging, setSMLisItems
        // is called again with "-" in place of dir, and the real value goes to executeProcess as
        // its third argument. The log must be written before the second call, or it would show
        // "-".
        formatter.setSMLisItems(genFlag, mailFlag, savesetID, searchPattern, dir, mode);
        log.info(method, String.format("Starting executeSMLisItems: %s", formatter.getCommandForLog()));
        formatter.setSMLisItems(genFlag, mailFlag, savesetID, searchPattern, "-", mode);
        final RemoteExec remoteExec = new RemoteExec(doExec);
        // The value sent is dir when non-blank, otherwise searchPattern. For example, dir "" and
        // searchPattern "*.log" sends "*.log".
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null,
                StringUtils.isNotBlank(dir) ? dir : searchPattern, false, false);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMLoader(final boolean sync, final SMLoaderAction action, final Long loaderNumber,
            final String driveNumber, final String port, final String slotNumberOrLabel, final String option,
            final String storeLocation, final String logFile, final String verbose) throws ServiceException {
        final String method = "executeSMLoader";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_loader");
        formatter.setSMLoader(action, loaderNumber, driveNumber, port, slotNumberOrLabel, option, storeLocation,
                logFile, verbose);
        log.info(method, String.format("Starting executeSMLoader: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        // The result is returned directly and not stored, so after this call getLastCommand still
        // returns the previous stored run.
        return remoteExec.executeProcess(formatter.getCommandList(false), null);
    }

    public ExeInfo executeSMProcessSts(final boolean sync, final String option1, final String option2)
            throws ServiceException {
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_process_sts");
        // Both options are added with an empty key, option1 first and then option2, without any
        // set... helper.
        formatter.addElement("", option1);
        formatter.addElement("", option2);
        final String method = "executeSMProcessSts";
        log.info(method, String.format("Starting executeSMProcessSts: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMRExec(final boolean sync, final String outFile, final String errFile, final String verbose,
            final String hostName, final String param1, final String param2, final String param3)
            throws ServiceException {
        final String method = "executeSMRExec";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_rexec");
        // hostName and the three positional parameters go to setSMRExec, which builds the sm_rexec
        // arguments.
        formatter.setSMRExec(outFile, errFile, verbose, hostName, param1, param2, param3);
        log.info(method, String.format("Starting executeSMRExec: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMRecover(final boolean sync, final String action, final String driveNum, final String file,
            final String outputFile, final String task, final String sepuler, final String password,
            final String targetPath, final String verboseLevelSBC, final String verboseLevelSMRecover,
            final Boolean unattendedMode) throws ServiceException {
        final String method = "executeSMRecover";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_recover");
        // unattendedMode is a boxed Boolean, so null is passed through; every other argument is
        // forwarded in declaration order.
        formatter.setSMRecover(action, driveNum, file, outputFile, task, sepuler, password, targetPath,
                verboseLevelSBC, verboseLevelSMRecover, unattendedMode);
        log.info(method, String.format("Starting executeSMRecover: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMSearchLis(final boolean sync, final String searchPattern,
            final ExeProcess.SEARCH_TYPE searchType, final String client, final Date from, final Date to,
            final String task) throws ServiceException {
        final String method = "executeSMSearchLis";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_search_lis");
        // The Date bounds and the search type are passed unchanged; turning them into command text
        // is left to setSMSearchLis.
        formatter.setSMSearchLis(searchPattern, searchType, client, from, to, task);
        log.info(method, String.format("Starting executeSMSearchLis: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMSetup(final boolean sync, final String function, final String options,
            final String username, final String client, final String rights, final String language, final String verbose)
            throws ServiceException {
        // Convenience overload: delegates with ldapEnabled and adEnabled both false.
        return executeSMSetup(sync, function, options, username, client, rights, language, verbose, false, false);
    }

    public ExeInfo executeSMSetup(final boolean sync, final String function, final String options,
            final String username, final String client, final String rights, final String language, final String verbose,
            final boolean ldapEnabled, final boolean adEnabled) throws ServiceException {
        final String method = "executeSMSetup";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_setup");
        formatter.setSMSetup(function, options, username, client, rights, language, verbose, ldapEnabled, adEnabled);
        log.info(method, String.format("Starting executeSMSetup: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMSho(final boolean sync, final String action, final String task, final String saveset,
            final String taskType, final String taskTypeOption, final String option, final String option2,
            String source, final String target, final String extra, final Long credentialsId,
            final String additionalOptions) throws ServiceException {
        final String method = "executeSMSho";
        String input = null; // passed on stdin in case of dir
        ExeFormatter formatter = new ExeFormatter(sync, "sm_sho");
        // The first fill uses the original source, so the log line shows the real path even when
        // it is later replaced by "-".
        formatter.setSMSho(action, task, saveset, taskType, taskTypeOption, option, option2, source, target, extra,
                credentialsId, additionalOptions);
        // action.equals throws NullPointerException for a null action, and the match is case
        // sensitive. For "dir", source "/data" moves to input and the command receives "-" in its
        // place.
        if (action.equals("dir")) {
            input = source;
            source = "-";
        }
        log.info(method, String.format("Starting executeSMSho: %s", formatter.getCommandForLog()));
        // Refills the formatter with the possibly changed source. For actions other than "dir",
        // the arguments are identical to the first call and input stays null.
        formatter.setSMSho(action, task, saveset, taskType, taskTypeOption, option, option2, source, target, extra,
                credentialsId, additionalOptions);
        final RemoteExec remoteExec = new RemoteExec(doExec);
        // input is the third argument of executeProcess; the trailing false, false selects the
        // overload without a consumer.
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null, input, false, false);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Always runs with sync true. The command carries only write, fileName and clientId;
     * fileContent goes to executeWriteProcess separately, not onto the command line. This method
     * declares no ServiceException.
     */
    public ExeInfo executeSMShoWrite(final String fileName, final String clientId, final String fileContent) {
        final String method = "executeSMShoWrite";
        final ExeFormatter formatter = new ExeFormatter(true, "sm_sho");
        formatter.addElement("", "write");
        formatter.addElement("", fileName);
        formatter.addElement("", clientId);
        log.info(method, String.format("Starting executeSMShoWrite: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeWriteProcess(formatter.getCommandList(false), fileContent);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Always synchronous: builds sm_db export -f fileName; fileName is not checked for null or
     * blank here.
     */
    public ExeInfo executeSmDbExport(final String fileName) throws ServiceException {
        final String method = "executeSmDbExport";
        final ExeFormatter formatter = new ExeFormatter(true, "sm_db");
        formatter.addElement("", "export");
        formatter.addElement("-f", fileName);
        log.info(method, String.format("Starting executeSmDbExport: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Example: ("db.sql", true) adds update, -i db.sql and -d y, while (null, false) or a blank
     * name with false runs just sm_db_update update.
     */
    public ExeInfo startSMDBUpdate(final String fileName, final boolean disasterflag) throws ServiceException {
        final String method = "startSMDBUpdate";
        final ExeFormatter formatter = new ExeFormatter(true, "sm_db_update");
        formatter.addElement("", "update");
        // A blank or null file name omits the -i option entirely rather than passing an empty
        // value.
        if (StringUtils.isNotBlank(fileName)) {
            formatter.addElement("-i", fileName);
        }
        if (disasterflag) {
            formatter.addElement("-d", "y");
        }
        log.info(method, String.format("Starting startSMDBUpdate: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Always synchronous; the arguments are filled by setSMPrepareVMDK for the sm_mount program,
     * and process output is handed to consumer.
     */
    public ExeInfo executeSMMount(final String action, final String client, final String backupType,
            final String mountPath, final String saveset, final String nfsInterface, final String vCenter,
            final Collection<String> drives, final String restoreId, final String esxServer, final String mount,
            final boolean genMode, final String options, final StreamOutputConsumer consumer) throws ServiceException {
        final String method = "executeSMMount";
        final ExeFormatter formatter = new ExeFormatter(true, "sm_mount");
        formatter.setSMPrepareVMDK(action, client, backupType, mountPath, saveset, nfsInterface, vCenter, drives,
                restoreId, esxServer, mount, genMode, options);
        log.info(method, String.format("Starting executeSMMount: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null, null, false, consumer);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Always synchronous; setSMCopyVM fills the sm_copy_files arguments, and process output is
     * handed to consumer.
     */
    public ExeInfo executeSMCopyFiles(final String action, final String restoreTask, final String proxy,
            final String client, final String restoreTarget, final String mode, final String restoreId,
            final String saveset, final String iFace, final String mountDir, final String logOutputToFile,
            final StreamOutputConsumer consumer) throws ServiceException {
        final String method = "executeSMCopyFiles";
        final ExeFormatter formatter = new ExeFormatter(true, "sm_copy_files");
        formatter.setSMCopyVM(action, restoreTask, proxy, client, restoreTarget, mode, restoreId, saveset, iFace,
                mountDir);
        log.info(method, String.format("Starting smCopyFiles: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null, null, false, consumer);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Runs sm_rexec; setRemoteBrowseDir places hostName, path and the verbose flag on its command
     * line.
     */
    public ExeInfo executeRemoteBrowseDir(final boolean sync, final String hostName, final String path,
            final boolean verbose) throws ServiceException {
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_rexec");
        final String method = "executeRemoteBrowseDir";
        formatter.setRemoteBrowseDir(hostName, path, verbose);
        log.info(method, String.format("Starting executeSMRExec: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Runs sm_rexec; the varargs args are passed to setRemoteSMClient together with hostName,
     * which forms the remote command.
     */
    public ExeInfo executeRemoteSMClient(final boolean sync, final String hostName, final String... args)
            throws ServiceException {
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_rexec");
        final String method = "executeRemoteSMClient";
        formatter.setRemoteSMClient(hostName, args);
        log.info(method, String.format("Starting executeSMRExec: %s", formatter.getCommandForLog()));
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSmSesam(final boolean sync, final String function, final List<String> savesets,
            final String preferredMediaPool, final String eol, final Long drive, final String user, final String label,
            final String locationName, final String clientName, final String taskname, final boolean singleSaveset,
            final String backupId, final boolean purge) throws ServiceException {
        final String method = "executeSmSesam";
        ExeFormatter formatter = new ExeFormatter(sync, "sm_sesam");
        // Upper bound on getCommand().length() for each adjust_eol run; the saveset list is split
        // across several runs so that each command stays within it.
        final int MAX_COMMAND_LENGTH = 8191;
        ExeInfo exeInfo = null;
        // Batching is used only for the exact, case-sensitive function "adjust_eol".
        final boolean adjustEol = Strings.CS.equals(function, "adjust_eol");
        // For adjust_eol the base command omits savesets, location, client, task and backup id,
        // and purge is false; savesets are then appended one at a time.
        if (adjustEol) {
            // savesets are appended one by one below
            formatter.setSMSesam(function, null, preferredMediaPool, eol, drive, user, label, singleSaveset, null, null,
                    null, null, false);
        } else {
            formatter.setSMSesam(function, savesets, preferredMediaPool, eol, drive, user, label, singleSaveset,
                    locationName, clientName, taskname, backupId, purge);
        }
        // Tracks the current command text length; it is refreshed from the formatter after each
        // append, not summed by hand.
        int length = formatter.getCommand().length();

        // Batching needs a non-empty list, a non-null first entry and adjust_eol. Otherwise the
        // else branch runs one command; for adjust_eol with an empty list, that is the base
        // command with no savesets.
        if (!CollectionUtils.isEmpty(savesets) && savesets.get(0) != null && adjustEol) {
            for (int i = 0; i < savesets.size(); i++) {
                String saveset = savesets.get(i);
                // Before appending, checks whether the current length plus the saveset length plus
                // one exceeds the bound. For example, 8100 + 100 + 1 = 8201 > 8191, so the pending
                // command runs first and a fresh formatter is started.
                if (length + saveset.length() + 1 > MAX_COMMAND_LENGTH) {
                    log.info(method, String.format(
                            "Max allowed command length reached, Starting executeSmSesam: %s",
                            formatter.getCommandForLog()));

                    final RemoteExec remoteExec = new RemoteExec(doExec);
                    // exeInfo is overwritten by each run; only the last run's result is returned,
                    // and earlier batch results are not checked here.
                    exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);

                    // reinit the formatter
                    formatter = new ExeFormatter(sync, "sm_sesam");
                    // Rebuilt with the same base arguments as the first adjust_eol fill, so every
                    // batch repeats the same prefix before its savesets.
                    formatter.setSMSesam(function, null, preferredMediaPool, eol, drive, user, label, singleSaveset,
                            null, null, null, null, false);
                }
                // At the final index the saveset is added and the batch is run; this run's result
                // is the one returned for the batching path.
                if (i == savesets.size() - 1) {
                    formatter.addElement("", saveset);
                    log.info(method, String.format("Starting executeSmSesam: %s", formatter.getCommandForLog()));
                    final RemoteExec remoteExec = new RemoteExec(doExec);
                    exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
                }
                formatter.addElement("", saveset);
                length = formatter.getCommand().length();
            }
        } else {
            log.info(method, String.format("Starting executeSmSesam: %s", formatter.getCommandForLog()));
            final RemoteExec remoteExec = new RemoteExec(doExec);
            exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        }
        // On the batching path lastCommand holds only the final batch's result.
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Makes up to three attempts through executeSMInfo with get_unique_id. Each iteration first
     * checks the previous result: a non-empty one is trimmed, cut to the text after its last
     * newline, logged, and the loop ends. Example: "init\nA1B2\n" trims to "init\nA1B2" and yields
     * "A1B2".
     */
    public String getUniqueId() throws ServiceException {
        final String method = "getUniqueId";
        final int MAX_TRIES = 3;
        String result = null;
        for (int i = 0; i < MAX_TRIES; i++) {
            if (result == null || result.isEmpty()) {
                log.info(method, "Try to create unique ID [" + (i + 1) + "]");
                // Synchronous call; executeSMInfo also updates lastCommand on each attempt.
                result = executeSMInfo(true, "get_unique_id", null, null).getRetVal();
                if (StringUtils.isBlank(result)) {
                    log.info(method, "Create unique ID failed");
                }
            } else {
                // This branch runs only on the iteration after a non-empty result. A value first
                // obtained on the third attempt is returned as executeSMInfo gave it, because the
                // loop ends before reaching this branch again.
                result = result.trim();
                if (result.contains("\n")) {
                    result = result.substring(result.lastIndexOf("\n") + 1);
                }
                log.info(method, "Create unique ID completed successfully -> " + result);
                break;
            }
        }
        // A null or empty result is only logged and then returned as is; no exception is thrown.
        if (result == null || result.isEmpty()) {
            log.info(method, "Create unique id failed");
        }
        return result;
    }

    /**
     * @throws IllegalArgumentException
     *             if command is not "r", "R", "w" or "d" (case sensitive)
     */
    public ExeInfo executeSMGlbv(final boolean sync, final String command, final String name, final String value)
            throws ServiceException {
        // Both asserts take effect only with assertions enabled; the explicit checks below apply
        // in all cases.
        assert name != null;
        assert command != null;
        // Accepts exactly r, R, w or d with case-sensitive matching, so "W" or a longer string
        // throws IllegalArgumentException before any process starts.
        if (!Strings.CS.equalsAny(command, "r", "R", "w", "d")) {
            throw new IllegalArgumentException("command must be either \"r\", \"R\", \"w\" or \"d\" (case sensitive)");
        }
        // Only null is rejected for "w"; an empty string value is passed on to setSMGlbv.
        if (Strings.CS.equals(command, "w") && value == null) {
            throw new IllegalArgumentException("If command is \"w\" value must not be empty.");
        }
        final String method = "executeSMGlbv";
        final ExeFormatter formatter = new ExeFormatter(sync, "sm_glbv");
        formatter.setSMGlbv(command, name, value);
        // Calls on gv_daylbl skip the start log line; every other variable name is logged.
        if (!Strings.CS.equals(name, "gv_daylbl")) {
            log.info(method, String.format("Starting executeSMGlbv: %s", formatter.getCommandForLog()));
        }
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        // Strips the line ending: a result ending in \r\n is cut at its first \r, otherwise one
        // ending in \n is cut at its first \n. "LBL01\r\n" becomes "LBL01", and "a\nb\n" becomes
        // "a". Strings.CS.endsWith is false for null, so a null result stays unchanged.
        if (Strings.CS.endsWith(exeInfo.getRetVal(), "\r\n")) {
            String filteredFileName = StringUtils.substring(exeInfo.getRetVal(), 0, exeInfo.getRetVal().indexOf("\r"));
            exeInfo.setRetVal(filteredFileName);
        } else if (Strings.CS.endsWith(exeInfo.getRetVal(), "\n")) {
            String filteredFileName = StringUtils.substring(exeInfo.getRetVal(), 0, exeInfo.getRetVal().indexOf("\n"));
            exeInfo.setRetVal(filteredFileName);
        }
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeSMIntegrityCheck(final List<String> args) throws ServiceException {
        final String method = "executeSMIntegrityCheck";
        // A null or empty args list gives a command of just sm_integrity_check.
        final ArrayList<String> l = new ArrayList<>();
        l.add("sm_integrity_check");
        if (CollectionUtils.isNotEmpty(args)) {
            l.addAll(args);
        }
        // The log joins the arguments with quotes between them; ["sm_integrity_check", "-v"] is
        // logged as "sm_integrity_check" "-v".
        log.info(method,
                String.format("Starting executeSMIntegrityCheck: \"%s\"", Joiner.on("\" \"").join(l)));
        RemoteExec remoteExec = new RemoteExec(doExec);
        ExeInfo exeInfo = remoteExec.executeProcess(l, null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    public ExeInfo executeHtml2Pdf(String converterPath, String inputFile, String outputFile, String orientation,
            String paperSize, String zoom)
                    throws ServiceException {
        final String method = "executeHtml2Pdf";
        // The blank checks run only with assertions enabled; without them, the values go straight
        // to ExeFormatter.
        assert StringUtils.isNotBlank(converterPath);
        assert StringUtils.isNotBlank(inputFile);
        assert StringUtils.isNotBlank(outputFile);
        // The program name is the caller-supplied converterPath, not a fixed tool name, and the
        // run is always synchronous.
        final ExeFormatter formatter = new ExeFormatter(true, converterPath);
        formatter.setHtml2Pdf(inputFile, outputFile, orientation, paperSize, zoom);
        // Uses the logger's {0}/{1} placeholder form with separate arguments rather than
        // String.format.
        log.info(method, "Starting {0}: {1}", converterPath, formatter.getCommandForLog());
        final RemoteExec remoteExec = new RemoteExec(doExec);
        final ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
        lastCommand = exeInfo;
        return exeInfo;
    }

    /**
     * Returns null before any storing run on this instance, or after resetLastCommand.
     */
    public ExeInfo getLastCommand() {
        return lastCommand;
    }

    public void resetLastCommand() {
        lastCommand = null;
    }

}
