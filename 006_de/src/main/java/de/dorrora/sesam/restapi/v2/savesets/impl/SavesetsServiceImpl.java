/*
 * Spring service behind the v2 saveset operations: it reads a saveset tree from the external
 * sm_sesam program, changes end-of-life dates or removes savesets through sm_sesam, and builds a
 * deletion preview for each requested saveset. Deletion runs from deleteSavesets to adjustEOL to
 * doAdjustEol, which picks a drive and a purge flag before each remote call. The preview runs from
 * getSavesetInfo to doGetSavesetInfo. That method resolves the saveset to labels and results and
 * gathers related labels, chains, subtasks and locked backups in getRelatedSavesets. It then picks
 * a localized message and enriches labels and results with FDI type, size and data store. Both the
 * result DTO and the request DTO are changed step by step, so helper order matters: messages read
 * lists that earlier steps filled.
 */
package de.dorrora.sesam.restapi.v2.savesets.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultLblsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.mapper.v2.BackupsServiceMapper;
import de.dorrora.sesam.restapi.v2.backups.BackupsServiceServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresServiceServer;
import de.dorrora.sesam.restapi.v2.migrations.MigrationsServiceServer;
import de.dorrora.sesam.restapi.v2.savesets.SavesetsServiceServer;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no state beyond the injected collaborators and the static logger, so each request builds
 * its own lists and DTOs; get and getAll reject every call with OperationNotPossibleException.
 */
@Service
public class SavesetsServiceImpl extends AbstractRestServiceImpl implements SavesetsServiceServer {

    /**
     * Gives access to every DAO service and to the remote access that runs the external sm_sesam
     * functions.
     */
    @Autowired
    private DaoAccessor daos;

    /**
     * Used for the chain queries (selectCompleteSavesetChain) and for the saveset-or-session
     * lookups in getSubtasks.
     */
    @Autowired
    private BackupsServiceMapper backupsServiceMapper;

    /**
     * Writes the start entries of getSavesetTree and adjustEOL.
     */
    private static final ContextLogger logger = new ContextLogger(SavesetsServiceImpl.class);

    @Override
    public Class<Results> getEntityClass() {
        return Results.class;
    }

    @Override
    public String pkFromString(final String id) throws ServiceException {
        // Key parsing is delegated to the results DAO, which matches the entity class returned
        // above.
        return getDaos().getService(ResultsDaoServer.class).pkFromString(id);
    }

    @Override
    public Results get(final String pk) throws ServiceException {
        // Single-saveset reads are not offered; callers get an INVALID_ACTION error that names
        // Savesets and the refused action.
        throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "Savesets", "get");
    }

    @Override
    public List<Results> getAll() throws ServiceException {
        throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "Savesets", "getAll");
    }

    @Override
    public String getSavesetTreeAsJSON(String saveset, String mediaPool) throws ServiceException {
        // The method name is also the sm_sesam function name passed below, so changing the
        // constant changes the remote call.
        final String method = "getSavesetTree";
        logger.start(method, saveset, mediaPool);
        List<String> savesets = new ArrayList<>();
        savesets.add(saveset);
        // Runs the getSavesetTree function for a one-element saveset list and the given pool; all
        // other remote parameters are null or false.
        ExeInfo info = daos.getRemoteAccess().executeSmSesam(true, method, savesets, mediaPool, null, null, null, null,
            null, null, null, false, null, false);
        String jsonText = info.getRetVal();

        // A missing or blank reply becomes an empty JSON object, so callers still get parseable
        // text.
        if (StringUtils.isBlank(jsonText)) {
            jsonText = "{}";
        }

        // Remove possible Ending: STATUS=0
        int endIndex = jsonText.indexOf("STATUS=");
        // The check is greater than zero, so a marker at position 0 is left in place; for
        // {"a":1}STATUS=0 the marker sits at index 7 and the result is {"a":1}.
        if (endIndex > 0) {
            jsonText = jsonText.substring(0, endIndex);
        }
        return jsonText;
    }

    /**
     * Applies one end-of-life date to each saveset in list order through doAdjustEol and collects
     * each sm_sesam reply. The first saveset that fails throws, and the remaining ones are not
     * processed. removeImmediately switches the remote function from adjust_eol to remove_saveset.
     */
    @Override
    public List<String> adjustEOL(final List<String> savesets, final String mediaPoolName, final Long driveNum, Date eol, final Boolean isBackupEol,
            final Boolean singleSavesetFlag, final Boolean removeImmediately, final String user, final String label) throws ServiceException {

        final String method = "adjustEOL";
        List<String> ret = new ArrayList<>();

        logger.start(method, CollectionUtils.isNotEmpty(savesets) ? savesets.get(0) : null,
                getMediaPoolForResult(savesets.get(0)));
        // One table-format date string is computed once and shared by all savesets.
        String eolString = DateUtils.dateToTableFormatStr(eol);
        final String function = removeImmediately ? "remove_saveset" : "adjust_eol";

        for (String saveset : savesets) {
            ret.add(doAdjustEol(saveset, mediaPoolName, driveNum, function, isBackupEol, eolString, user, label, singleSavesetFlag));
        }

        return ret;
    }

    /**
     * Resolves the drive, decides whether a removal should purge, then runs the chosen sm_sesam
     * function for one saveset and returns its reply text.
     */
    private String doAdjustEol(final String saveset, final String mediaPoolName, final Long driveNum, final String function, final Boolean isBackupEol,
            final String eolString, final String user, final String label, final Boolean singleSavesetFlag) throws ServiceException {

        assert StringUtils.isNotBlank(saveset);
        // The pool's first writable drive is the default; an explicit driveNum from the caller
        // overrides it.
        Long driveNumber = getDriveNumOfMediapool(mediaPoolName);

        if (driveNum != null) {
            driveNumber = driveNum;
        }

        boolean purge = false;
        // Labels are loaded up front, but only the removal path uses them, to decide on purging.
        List<ResultLbls> lbls = getDaos().getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(saveset);
        // Only removal searches harder for a drive; adjust_eol passes whatever driveNumber holds,
        // which may be null.
        if (Strings.CS.equals(function, "remove_saveset")) {
            if (driveNumber == null) {
                // Fallback: the writable drive of the first label pool of this saveset that
                // resolves to one.
                driveNumber = getDriveNumOfSaveset(saveset);
            }
            if (driveNumber == null) {
                // With no drive at all, removal continues only for results whose FDI type is null
                // or EXECUTE; a missing result or any other type is reported as an unreadable
                // drive number.
                Results result = daos.getService(BackupsServiceServer.class).get(saveset);
                if (result == null || (result.getFdiType() != null && !ResultFdiType.EXECUTE.equals(result.getFdiType().getType()))) {
                    throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, "the drive number of the selected backup or saveset", saveset);
                }
            }

            HwDrives drive = daos.getService(HwDrivesDaoServer.class).get(driveNumber);

            // Purge is requested when the drive type is a disk store and the saveset still has
            // labels; a missing drive, type or label list leaves purge false.
            purge = drive != null && drive.getDriveType() != null && drive.getDriveType().isDiskStore() && lbls != null && !lbls.isEmpty();
        }
        // In backup mode the saveset id is also sent as the backup id and no media pool is passed;
        // in saveset mode it is the other way round.
        String backupId = isBackupEol && StringUtils.isNotEmpty(saveset) ? saveset : null;
        ExeInfo info = daos.getRemoteAccess().executeSmSesam(true, function, List.of(saveset), isBackupEol ? null : mediaPoolName,
                eolString, driveNumber, user, label, null, null, null, singleSavesetFlag, backupId, purge);

        String retVal = info.getRetVal();

        // Success means the substring SUCCESS appears anywhere in the reply; any other reply
        // becomes an EXTERNAL_PROCESS_FAILED error that carries the ExeInfo.
        if (!retVal.contains("SUCCESS")) {
            throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "sm_sesam", info, info.getRetVal());
        }

        return retVal;
    }

    /**
     * Walks the saveset's labels in order and returns the writable drive of the first label whose
     * pool exists and resolves to one; null when no label qualifies.
     */
    private Long getDriveNumOfSaveset(final String saveset) throws ServiceException {
        Long driveNum = null;
        List<ResultLbls> lbls = daos.getService(BackupsServiceServer.class).getLabelsBySaveset(saveset);
        if (CollectionUtils.isNotEmpty(lbls)) {
            for (ResultLbls lbl : lbls) {
                if (StringUtils.isNotBlank(lbl.getPool())) {
                    MediaPools mediaPool = daos.getService(MediaPoolsDaoServer.class).get(lbl.getPool());
                    if (mediaPool != null) {
                        driveNum = getDriveNumOfMediapool(mediaPool.getName());
                        if (driveNum != null) {
                            return driveNum;
                        }
                    }
                }
            }
        }
        return driveNum;
    }

    @Override
    public List<Results> getSavesetChain(final String backupId) throws ServiceException {
        assert StringUtils.isNotBlank(backupId);
        Results result = daos.getService(ResultsDaoServer.class).get(backupId);
        Results group = null;
        if (result != null) {
            // The group is the Results row named by the session id; when it is missing, groupMode
            // stays null, which counts as not enabled.
            group = daos.getService(ResultsDaoServer.class).get(result.getSessionId());
        }
        GroupMode groupMode = null;
        if (group != null) {
            groupMode = group.getFdiType().getGroupMode();
        }
        // If backup has a sessionId (is saveset of a group) and the group mode of this group is not enabled.
        if (result != null && StringUtils.isNotBlank(result.getSessionId())
                && !Strings.CI.equals("single", result.getSessionId()) && !GroupMode.ENABLED.equals(groupMode)) {
            return backupsServiceMapper.selectCompleteSavesetChain(result.getSessionId());
        } else {
            return backupsServiceMapper.selectCompleteSavesetChain(backupId);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public List<SavesetResultDto> getSavesetInfo(final List<SavesetInfoDto> dtos) throws ServiceException {
        if (CollectionUtils.isEmpty(dtos)) {
            return null;
        }

        List<SavesetResultDto> results = new ArrayList<>();
        for (SavesetInfoDto infoDto : dtos) {
            results.add(doGetSavesetInfo(infoDto));
        }

        return results;
    }

    @SuppressWarnings("deprecation")
    private SavesetResultDto doGetSavesetInfo(SavesetInfoDto infoDto) throws ServiceException {

        SavesetResultDto resultDto = new SavesetResultDto();
        resultDto.setSelectedID(infoDto.getSaveset());
        resultDto.setInfoDto(infoDto);

        // Looks for labels of this saveset within the requested pool.
        ResultLblsFilter filter = ResultLblsFilter.builder()//
            .withSaveset(new String[] { infoDto.getSaveset() })//
            .withPool(infoDto.getMediaPool())//
            .build();
        List<ResultLbls> resultLbls = daos.getService(ResultLblsDaoServer.class).filter(filter);

        // Only the first matching label is used, in the order the DAO returns them.
        ResultLbls resultLbl = CollectionUtils.isNotEmpty(resultLbls) ? resultLbls.get(0) : null;
        Results resultWithoutLabels = null;
        boolean isCommand = false;
        List<ResultLbls> allLabelsBySaveset = null;

        // No label in the requested pool: fall back to every label of the saveset and to its
        // result row, and the result also decides whether the entry is a group.
        if (resultLbl == null) {
            allLabelsBySaveset = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(infoDto.getSaveset());
            resultWithoutLabels = daos.getService(BackupsServiceServer.class).get(infoDto.getSaveset());
            // The group flag is overwritten only here, when no pool label was found; otherwise the
            // caller's value stands.
            infoDto.setIsGroup(resultWithoutLabels != null && resultWithoutLabels.getFdiType() != null
                    && GroupMode.ENABLED.equals(resultWithoutLabels.getFdiType().getGroupMode()));
            // Pool and task are copied from the result only when the request named no pool.
            if (StringUtils.isBlank(infoDto.getMediaPool()) && resultWithoutLabels != null) {
                infoDto.setMediaPool(resultWithoutLabels.getMediaPool());
                resultDto.setTaskName(resultWithoutLabels.getTask());
            }

            // no labels found for the saveset
            if (CollectionUtils.isEmpty(allLabelsBySaveset)) {

                // With no labels at all and no result or no FDI type, the preview ends early with
                // the not-found message.
                if (resultWithoutLabels == null || resultWithoutLabels.getFdiType() == null) {
                    resultDto.setInfoMessage(getInfoMessageForNotFoundResult(infoDto.getLocale(), resultDto));
                    return resultDto;
                } else {
                    // With no labels but a known type, an EXECUTE result is handled as a command
                    // further down.
                    isCommand = ResultFdiType.EXECUTE.equals(resultWithoutLabels.getFdiType().getType());
                }
            }
        }

        // Holds the last resolved result; the task-name fallback at the end reads it.
        Results result = null;

        // handle group
        if (Boolean.TRUE.equals(infoDto.getIsGroup())) {
            // Add the groupresult itself.
            Results groupResult = daos.getService(BackupsServiceServer.class).get(infoDto.getSaveset());
            // The group's own result comes first in the list; getRelatedSavesets appends other
            // group results of the same task.
            resultDto.setGroupResults(new ArrayList<>());
            if (groupResult != null) {
                resultDto.getGroupResults().add(groupResult);
                resultDto.setTaskName(groupResult.getTask());
            }

            // Find all labels of the group saveset
            List<ResultLbls> lblsOfGroup = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(infoDto.getSaveset());

            for (ResultLbls lbl : lblsOfGroup) {
                // Get result from the iterating result lbl of all lbls.
                result = getResult(lbl);
                // Labels whose result cannot be resolved are skipped; the info message that
                // remains belongs to the last label that resolved.
                if (result == null) {
                    continue;
                }
                // Find all related savesets for the iterating result and add them to the list.
                getRelatedSavesets(lbl, infoDto, resultDto, groupResult != null ? groupResult.getTask() : null);
                // Get the infomessage for the iterating result with all savesets (lbl) the result has.
                resultDto.setInfoMessage(getInfoMessage(result, infoDto, resultDto));
            }

            // Go through all results that belong to the group.
            // Remove the ones which should not be deleted by checking the respective labels of every result.
            List<Results> resultsToRemoveFromResultLbls = new ArrayList<>();
            // A group result is dropped when the preview's label list is non-empty and lacks any
            // of its labels. It joins the chain list when all its labels are among the chain
            // labels. Example: result R with labels {L1,L2} and preview labels {L1} is removed;
            // with chain labels {L1,L2,L3} it is added to the chain list. A result without labels
            // passes both checks.
            resultDto.setGroupResultsSavesetChain(new ArrayList<>());
            for (Results res : resultDto.getGroupResults()) {
                List<ResultLbls> lbls = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                if (CollectionUtils.isNotEmpty(resultDto.getResultLbls()) && !new HashSet<>(resultDto.getResultLbls()).containsAll(lbls)) {
                    resultsToRemoveFromResultLbls.add(res);
                }
                if (CollectionUtils.isNotEmpty(resultDto.getSavesetChainLbls()) && new HashSet<>(resultDto.getSavesetChainLbls()).containsAll(lbls)
                        && !resultDto.getGroupResultsSavesetChain().contains(res)) {
                    resultDto.getGroupResultsSavesetChain().add(res);
                }
            }

            // Removal is deferred to this point so the loop above does not change the list it
            // iterates.
            resultDto.getGroupResults().removeAll(resultsToRemoveFromResultLbls);
            // A locked backup anywhere in the collected chain adds the lock warning next to the
            // info message.
            if (resultDto.containsAnyLockedBackup()) {
                resultDto.setLockedMessage(getTranslatedText("EolUtils.Message.LockedBackups", infoDto.getLocale()));
            }

        } else if (isCommand) {
            // handle commands
            resultDto.setInfoMessage(getInfoMessage(resultWithoutLabels, infoDto, resultDto));
            // Commands get no labels or chain; the result row is attached directly.
            resultDto.setCommandResult(resultWithoutLabels);
            resultDto.setTaskName(resultWithoutLabels.getTask());
        } else if (resultLbl == null && CollectionUtils.isEmpty(allLabelsBySaveset) && resultWithoutLabels != null) {
            // The message is computed before and after the temporary label and related savesets
            // are added, and the text from the second call is the one kept.
            resultDto.setInfoMessage(getInfoMessage(resultWithoutLabels, infoDto, resultDto));
            // create a temp result lbl from result to get the related savesets
            ResultLbls tempLbl = createTmpLblFromResult(resultWithoutLabels);
            // The temporary label stands in for the missing label rows so that getRelatedSavesets
            // can work from the result.
            if (resultDto.getResultLbls() != null) {
                resultDto.getResultLbls().add(tempLbl);
            } else {
                resultDto.setResultLbls(new ArrayList<>(List.of(tempLbl)));
            }
            getRelatedSavesets(tempLbl, infoDto, resultDto, null);
            resultDto.setInfoMessage(getInfoMessage(resultWithoutLabels, infoDto, resultDto));
        } else {
            // handle the result of the saveset or backup
            if (resultLbl == null && CollectionUtils.isNotEmpty(allLabelsBySaveset) && (isCommand || infoDto.getIsGroup() || infoDto.getIsBackup())) {
                // In this branch isCommand and the group flag are already false, so only a backup
                // request takes the first of the saveset's labels from other pools.
                resultLbl = allLabelsBySaveset.get(0);
            }
            // A saveset request without a label in its pool keeps resultLbl null and ends as not
            // found.
            if (resultLbl != null) {
                result = getResult(resultLbl);
            }
            if (result != null) {
                // An error or cancelled result marks the preview as failed.
                Optional.ofNullable(result).filter(this::isFailedResult).ifPresent(res -> resultDto.setIsFailed(true));
                getRelatedSavesets(resultLbl, infoDto, resultDto, null);
                resultDto.setInfoMessage(getInfoMessage(result, infoDto, resultDto));
                if (resultDto.containsAnyLockedBackup()) {
                    resultDto.setLockedMessage(getTranslatedText("EolUtils.Message.LockedBackups", infoDto.getLocale()));
                }
            } else {
                resultDto.setInfoMessage(getInfoMessageForNotFoundResult(infoDto.getLocale(), resultDto));
                return resultDto;
            }
        }

        // The task name falls back to the resolved result's task when no earlier step set one.
        if (result != null && StringUtils.isBlank(resultDto.getTaskName())) {
            resultDto.setTaskName(result.getTask());
        }

        // Enrichment runs after all branches, so labels added by any branch get FDI type, size and
        // data store.
        fillLabelsWithFDIType(resultDto);
        fillLabelsWithDataStore(resultDto);
        fillResultsWithDataStore(resultDto);
        // Removes duplicates by equals and keeps the order of first occurrence.
        if (CollectionUtils.isNotEmpty(resultDto.getResultLbls())) {
            resultDto.setResultLbls(resultDto.getResultLbls().stream().distinct().collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(resultDto.getSavesetChainLbls())) {
            resultDto.setSavesetChainLbls(resultDto.getSavesetChainLbls().stream().distinct().collect(Collectors.toList()));
        }

        return resultDto;
    }

    /**
     * Error and cancelled states count as failed; any other state, including null, does not.
     */
    private boolean isFailedResult(Results result) {
        return StateType.ERROR.equals(result.getState()) || StateType.CANCELLED.equals(result.getState());
    }

    /**
     * Same rule applied to the saveset state of each label; returns true at the first failed label
     * and false for null or empty input.
     */
    private boolean hasFailedSavesets(List<ResultLbls> resultLbls) {
        if (CollectionUtils.isNotEmpty(resultLbls)) {
            for (ResultLbls resultLbl : resultLbls) {
                if (StateType.ERROR.equals(resultLbl.getSavesetState()) || StateType.CANCELLED.equals(resultLbl.getSavesetState())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds an unsaved label from a result so that result-only entries fit into the label lists.
     * The label's name and its backup id both end up as the result name. Start time becomes
     * creation time, and the EOL and pool are copied.
     */
    private ResultLbls createTmpLblFromResult(Results result) {
        ResultLbls tempLbl = new ResultLbls();
        tempLbl.setName(result.getName());
        tempLbl.setBackupId(result.getSavesetId());
        tempLbl.setCreationTime(result.getStartTime());
        tempLbl.setEol(result.getEol());
        tempLbl.setPool(result.getMediaPool());
        tempLbl.setBackupId(result.getName());
        return tempLbl;
    }

    /**
     * Enriches both label lists of the preview; null or empty lists are skipped by the helper.
     */
    private void fillLabelsWithFDIType(SavesetResultDto resultDto) throws ServiceException {
        doFillLabelsWithFDITypeAndTotalSize(resultDto.getResultLbls());
        doFillLabelsWithFDITypeAndTotalSize(resultDto.getSavesetChainLbls());
    }

    /**
     * Each label takes FDI type and total size from the backup looked up by the label's backup id;
     * labels whose backup is not found stay unchanged.
     */
    private void doFillLabelsWithFDITypeAndTotalSize(List<ResultLbls> resultLbls) throws ServiceException {
        if (CollectionUtils.isNotEmpty(resultLbls)) {
            for (ResultLbls lbl : resultLbls) {
                Results result = getDaos().getService(BackupsServiceServer.class).get(lbl.getBackupId());
                if (result != null) {
                    lbl.setFdiType(result.getFdiType());
                    lbl.setTotalSize(result.getTotalSize());
                }
            }
        }
    }

    private void fillLabelsWithDataStore(SavesetResultDto resultDto) throws ServiceException {
        doFillLabelsWithDataStore(resultDto.getResultLbls());
        doFillLabelsWithDataStore(resultDto.getSavesetChainLbls());
    }

    /**
     * A label's data store is that of its pool's first writable drive; when no drive is found, the
     * field is left as it was.
     */
    private void doFillLabelsWithDataStore(List<ResultLbls> lbls) throws ServiceException {
        if (CollectionUtils.isNotEmpty(lbls)) {
            for (ResultLbls lbl : lbls) {
                HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(getDriveNumOfMediapool(lbl.getPool()));
                if (drive != null) {
                    lbl.setDatastore(drive.getDataStore());
                }
            }
        }
    }

    /**
     * Covers the group results, the group chain results and the locked backups; null or empty
     * lists are skipped by the helper.
     */
    private void fillResultsWithDataStore(SavesetResultDto resultDto) throws ServiceException {
        doFillResultsWithDataStore(resultDto.getGroupResults());
        doFillResultsWithDataStore(resultDto.getGroupResultsSavesetChain());
        doFillResultsWithDataStore(resultDto.getLockedBackups());
    }

    /**
     * Same data-store lookup as for labels, but for whole results, keyed by each result's media
     * pool.
     */
    private void doFillResultsWithDataStore(List<Results> results) throws ServiceException {
        if (CollectionUtils.isNotEmpty(results)) {
            for (Results result : results) {
                HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(getDriveNumOfMediapool(result.getMediaPool()));
                if (drive != null) {
                    result.setDatastoreName(drive.getDataStore());
                }
            }
        }
    }

    /**
     * Works out which labels go with resultLbl and which belong to its backup chain. It appends
     * them to resultDto's label lists and replaces the DTO's chain and locked-backup lists.
     * resultLbls gathers the labels affected by the action. savesetChainLbls gathers the labels of
     * the whole chain and is filled only for backup requests. The branch depends on whether the
     * request is for a backup or a saveset, and on whether the backup is a full.
     */
    private void getRelatedSavesets(ResultLbls resultLbl, SavesetInfoDto infoDto, SavesetResultDto resultDto, String groupTask) throws ServiceException {
        List<ResultLbls> resultLbls = new ArrayList<>();
        List<ResultLbls> savesetChainLbls = new ArrayList<>();

        // The label is resolved back to its result; the chain and the subtasks are both derived
        // from that result.
        Results tempResult = getResult(resultLbl);
        List<Results> savesetChain = doGetSavesetChain(tempResult);

        // Add results of group to list.
        if (Boolean.TRUE.equals(infoDto.getIsGroup())) {
            // For groups, the session result of each chain member is added when it has the same
            // task as the group and is not listed yet.
            for (Results result : savesetChain) {
                if (StringUtils.isNotBlank(result.getSessionId())) {
                    Results groupResult = daos.getService(BackupsServiceServer.class).get(result.getSessionId());
                    if (groupResult != null && Strings.CS.equals(groupResult.getTask(), groupTask) && !resultDto.getGroupResults().contains(groupResult)) {
                        resultDto.getGroupResults().add(groupResult);
                    }
                }
            }
        }

        resultDto.setSavesetChain(savesetChain);
        // More than one entry marks a backup chain; the group message reads this flag.
        resultDto.setIsBackupChain(savesetChain != null && savesetChain.size() > 1);

        boolean isFull = isFull(tempResult);
        // In backup mode every label of the related subtask results is included; in saveset mode
        // only other labels in the same pool are included.
        List<ResultLbls> subtasks = getSubtasks(tempResult, resultLbl, Boolean.TRUE.equals(infoDto.getIsBackup()));

        // if it is a backup then add all related savesets for the full backup chain
        if (Boolean.TRUE.equals(infoDto.getIsBackup())) {
            // Backup request: start with every label of the backup that the label points to.
            List<ResultLbls> allSavesetsOfBackup = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(resultLbl.getBackupId());
            resultLbls.addAll(allSavesetsOfBackup);

            if (hasFailedSavesets(allSavesetsOfBackup)) {
                resultDto.setIsFailed(true);
            }

            // Full backup: all labels of every chain member are affected, and members without
            // labels are represented by a temporary label; for a chain F1, I2, I3 the labels of
            // all three are included, and the same set becomes the chain labels.
            if (isFull) {
                // add the labels of all backups of the saveset chain
                for (Results res : savesetChain) {
                    List<ResultLbls> tmpList = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                    if (CollectionUtils.isNotEmpty(tmpList)) {
                        tmpList.forEach(lbl -> {
                            if (!resultLbls.contains(lbl)) {
                                resultLbls.add(lbl);
                            }
                        });
                    } else {
                        ResultLbls tempLbl = createTmpLblFromResult(res);
                        if (!resultLbls.contains(tempLbl)) {
                            resultLbls.add(tempLbl);
                        }
                    }
                }
                savesetChainLbls.addAll(resultLbls);
            } else {
                // add newer incremental backups
                // furthermore add the other savesets of the full backup chain
                if (StateType.SUCCESSFUL.equals(tempResult.getState()) && !StateType.CANCELLED.equals(resultLbl.getSavesetState())
                        && !StateType.ERROR.equals(resultLbl.getSavesetState())) {
                    // A successful non-full backup whose saveset is neither cancelled nor errored
                    // also takes the labels of the later incrementals, up to the next
                    // differential.
                    List<Results> newerBackups = getNewerIncBackups(tempResult, savesetChain);
                    if (CollectionUtils.isNotEmpty(newerBackups)) {
                        for (Results res : newerBackups) {
                            List<ResultLbls> tmpList = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                            if (CollectionUtils.isNotEmpty(tmpList)) {
                                tmpList.forEach(lbl -> {
                                    // The start-time check repeats the filter in
                                    // getNewerIncBackups, so only strictly later backups
                                    // contribute.
                                    if (!resultLbls.contains(lbl) && res.getStartTime().compareTo(tempResult.getStartTime()) > 0) {
                                        resultLbls.add(lbl);
                                    }
                                });
                            }
                        }
                    }
                }
                // Chain labels are still gathered in full for non-full backups, with temporary
                // labels for members that have none.
                for (Results res : savesetChain) {
                    List<ResultLbls> tmpList = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                    if (CollectionUtils.isNotEmpty(tmpList)) {
                        tmpList.forEach(lbl -> {
                            if (!savesetChainLbls.contains(lbl)) {
                                savesetChainLbls.add(lbl);
                            }
                        });
                    } else {
                        ResultLbls tempLbl = createTmpLblFromResult(res);
                        if (!savesetChainLbls.contains(tempLbl)) {
                            savesetChainLbls.add(tempLbl);
                        }
                    }
                }
            }
        } else if (isLastSavesetOfBackup(tempResult)) {
            // Saveset request that is the backup's only saveset: for a full, the labels of every
            // chain member are affected, but no temporary labels are created here.
            if (isFull) {
                // add the labels of all backups of the saveset chain
                for (Results res : savesetChain) {
                    List<ResultLbls> tmpList = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                    if (CollectionUtils.isNotEmpty(tmpList)) {
                        tmpList.forEach(lbl -> {
                            if (!resultLbls.contains(lbl)) {
                                resultLbls.add(lbl);
                            }
                        });
                    }
                }
            } else {
                // add newer incremental backups
                if (StateType.SUCCESSFUL.equals(tempResult.getState()) && !StateType.CANCELLED.equals(resultLbl.getSavesetState())
                        && !StateType.ERROR.equals(resultLbl.getSavesetState())) {
                    // getNewerIncBackups sorts savesetChain ascending in place; the descending
                    // sort further down puts the newest first again.
                    for (Results res : getNewerIncBackups(tempResult, savesetChain)) {
                        List<ResultLbls> tmpList = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
                        if (CollectionUtils.isNotEmpty(tmpList)) {
                            tmpList.forEach(lbl -> {
                                if (!resultLbls.contains(lbl) && res.getStartTime().compareTo(tempResult.getStartTime()) > 0) {
                                    resultLbls.add(lbl);
                                }
                            });
                        }
                    }
                }
            }
            // The requested label is added unless an earlier step already added it.
            if (!resultLbls.contains(resultLbl)) {
                resultLbls.add(resultLbl);
            }
        } else if (!resultLbls.contains(resultLbl)) {
            resultLbls.add(resultLbl);
        }

        // Subtask labels are appended without duplicates in every branch.
        subtasks.forEach(subtask -> {
            if (!resultLbls.contains(subtask)) {
                resultLbls.add(subtask);
            }
        });

        // Newest first by creation time; the chain lists are ordered the same way by their own
        // time field.
        if (CollectionUtils.isNotEmpty(resultLbls)) {
            resultLbls.sort(Comparator.comparing(ResultLbls::getCreationTime).reversed());
        }

        if (CollectionUtils.isNotEmpty(savesetChainLbls)) {
            savesetChainLbls.sort(Comparator.comparing(ResultLbls::getCreationTime).reversed());
        }

        if (CollectionUtils.isNotEmpty(savesetChain)) {
            savesetChain.sort(Comparator.comparing(Results::getStartTime).reversed());
        }

        // Labels from several calls (one per group label) build up in the DTO; an empty or missing
        // list is replaced instead of appended to.
        if (CollectionUtils.isNotEmpty(resultDto.getResultLbls())) {
            resultDto.getResultLbls().addAll(resultLbls);
        } else {
            resultDto.setResultLbls(resultLbls);
        }
        if (CollectionUtils.isNotEmpty(resultDto.getSavesetChainLbls())) {
            resultDto.getSavesetChainLbls().addAll(savesetChainLbls);
        } else {
            resultDto.setSavesetChainLbls(savesetChainLbls);
        }

        // Locked backups are recomputed from this chain and replace any list from an earlier call.
        resultDto.setLockedBackups(checkIfAnyBackupIsLocked(savesetChain));

    }

    /**
     * Falls back to the migration with the same id and its target pool when no backup result
     * exists; null when neither exists.
     */
    private String getMediaPoolForResult(String resultName) throws ServiceException {
        Results result = daos.getService(BackupsServiceServer.class).get(resultName);
        if (result == null) {
            MigrationResults migrationResult = daos.getService(MigrationsServiceServer.class).get(resultName);
            return migrationResult != null ? migrationResult.getTargetPool() : null;
        } else {
            return result.getMediaPool();
        }
    }

    /**
     * Two-step lookup: first the label name as a saveset id, in RESTORE mode with broken backups
     * included, then the label's backup id as a result name. The first hit of each query wins; a
     * null label or no hit yields null.
     */
    private Results getResult(final ResultLbls resultLbl) throws ServiceException {

        Results r = null;

        if (resultLbl != null) {

            if (StringUtils.isNotBlank(resultLbl.getName())) {
                ResultsFilter filter = new ResultsFilter();
                filter.setSavesetIds(new String[] { resultLbl.getName() });
                filter.setQueryMode(QueryMode.RESTORE);
                filter.setBrokenBackups(Boolean.TRUE);

                List<Results> candidates = getDaos().getService(BackupsServiceServer.class).find(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    r = candidates.get(0);
                }
            }
            if (r == null) {
                ResultsFilter filter = new ResultsFilter();
                filter.setName(resultLbl.getBackupId());

                List<Results> results = daos.getService(BackupsServiceServer.class).find(filter);
                if (CollectionUtils.isNotEmpty(results)) {
                    r = results.get(0);
                }
            }
        }
        return r;
    }

    /**
     * Full means FDI flag F. A Results is checked by its EventFlag; anything else is treated as
     * MigrationResults and checked by its CFDI type.
     */
    private boolean isFull(IResultsModel<String> result) {
        if (result instanceof Results) {
            return new EventFlag("F").equals(((Results) result).getFdiType());
        } else {
            return new CfdiType("F").equals(((MigrationResults) result).getCfdiType());
        }

    }

    /**
     * Returns the incrementals started after result, scanning the chain in ascending start time.
     * The scan stops at the first differential whose session id differs from result's key.
     * Example: chain F(t1), I(t2), result at t3, I(t4), D(t5), I(t6) gives [I(t4)]; without D(t5)
     * it gives [I(t4), I(t6)]. Entries without a start time are ignored, and the chain list is
     * sorted in place.
     */
    private List<Results> getNewerIncBackups(Results result, List<Results> savesetChain) {
        assert result != null;

        if (CollectionUtils.isEmpty(savesetChain)) {
            return new ArrayList<>();
        }

        List<Results> newerIncs = new ArrayList<>();
        // A one-element array lets the lambda set the stop flag.
        boolean[] foundNextDiff = new boolean[] { false };

        savesetChain.sort(Comparator.comparing(Results::getStartTime));

        savesetChain.forEach(saveset -> {
            if (saveset.getStartTime() != null && saveset.getStartTime().compareTo(result.getStartTime()) > 0 && !foundNextDiff[0]) {
                if (new EventFlag("I").equals(saveset.getFdiType())) {
                    newerIncs.add(saveset);
                }
                // A differential in result's own session does not stop the scan.
                if (new EventFlag("D").equals(saveset.getFdiType()) && !Strings.CS.equals(saveset.getSessionId(), result.getPK())) {
                    foundNextDiff[0] = true;
                }
            }
        });
        return newerIncs;
    }

    /**
     * Full, copy and group results anchor the chain on their own name; other types are resolved
     * through their base full backup.
     */
    private List<Results> doGetSavesetChain(Results result) throws ServiceException {
        List<Results> savesetChain;
        if (new EventFlag("F").equals(result.getFdiType()) || new EventFlag("C").equals(result.getFdiType())
                || (result.getFdiType() != null && GroupMode.ENABLED.equals(result.getFdiType().getGroupMode()))) {
            savesetChain = getSavesetChain(result.getName());
        } else {
            savesetChain = getSavesetChainofIncBackup(result);
        }
        return savesetChain;
    }

    /**
     * The base is basedOnFull when set; otherwise the first backup that matches the session id in
     * the same pool supplies its basedOnFull, which may be null.
     */
    private List<Results> getSavesetChainofIncBackup(Results result) throws ServiceException {
        assert result != null;
        String baseId;
        if (StringUtils.isNotBlank(result.getBasedOnFull())) {
            baseId = result.getBasedOnFull();
        } else {
            ResultsFilter filter = new ResultsFilter();
            filter.setSavesetIds(new String[] { result.getSessionId() });
            filter.setMediaPoolName(result.getMediaPool());
            baseId = findBaseIdFromBackups(filter);
        }
        return getSavesetChain(baseId);
    }

    private String findBaseIdFromBackups(ResultsFilter filter) throws ServiceException {
        return daos.getService(BackupsServiceServer.class).find(filter).stream()//
            .findFirst()//
            .map(Results::getBasedOnFull)//
            .orElse(null);
    }

    @SuppressWarnings("deprecation")
    private List<ResultLbls> getSubtasks(Results result, ResultLbls resultLbl, boolean isBackup) throws ServiceException {
        assert result != null;

        List<ResultLbls> resultLbls = new ArrayList<>();

        List<Results> results = backupsServiceMapper.selectBySavesetOrSessionId(result.getName());
        Optional<Results> subTask = results.stream().filter(res -> Strings.CS.equals("1", res.getSubtaskFlag())).findFirst();
        if (subTask.isPresent()) {
            results = backupsServiceMapper.selectBySavesetOrSessionId(subTask.get().getSessionId());
        }
        // result is taken out so that the first loop covers only siblings, then put back for the
        // second loop.
        results.remove(result);
        for (Results res : results) {
            ResultLblsFilter filter = new ResultLblsFilter();
            filter.setSaveset(res.getName());
            filter.setPool(res.getMediaPool());
            Optional<ResultLbls> opLabel = daos.getService(ResultLblsDaoServer.class).filter(filter).stream().findFirst();
            if (opLabel.isPresent() && !resultLbls.contains(opLabel.get())) {
                resultLbls.add(opLabel.get());
            }
        }
        results.add(result);
        for (Results res : results) {
            List<ResultLbls> lbls = daos.getService(ResultLblsDaoServer.class).getAllResultLblsBySaveset(res.getName());
            if (CollectionUtils.isNotEmpty(lbls)) {
                lbls.forEach(lbl -> {
                    if (!isBackup) {
                        // The requested label is excluded by reference, not by equals.
                        if (Strings.CS.equals(lbl.getPool(), resultLbl.getPool()) && lbl != resultLbl) {
                            resultLbls.add(lbl);
                        } else {
                            resultLbls.remove(lbl);
                        }
                    } else {
                        // Backup mode can add duplicates here; getRelatedSavesets adds only labels
                        // not yet present.
                        resultLbls.add(lbl);
                    }
                });
            }
        }

        return resultLbls;
    }

    /**
     * Keeps the results whose locked flag is TRUE; null or empty input gives an immutable empty
     * list.
     */
    private List<Results> checkIfAnyBackupIsLocked(List<Results> results) {
        if (CollectionUtils.isEmpty(results)) {
            return Collections.emptyList();
        }
        List<Results> lockedBackups = new ArrayList<>();
        for (Results res : results) {
            if (Boolean.TRUE.equals(res.getLocked())) {
                lockedBackups.add(res);
            }
        }
        return lockedBackups;
    }

    private String getInfoMessage(Results result, SavesetInfoDto infoDto, SavesetResultDto resultDto) throws ServiceException {
        String fdiType = result.getFdiType().toString();

        if (resultDto.containsAnyLockedBackup()) {
            return getInfoMessageForLockedBackups(infoDto.getLocale());
        } else if (Boolean.TRUE.equals(infoDto.getIsGroup())) {
            return getInfoMessageForGroup(result, infoDto, resultDto);
        } else {
            return switch (fdiType) {
            case ("C") -> getInfoMessageForCopy(result, infoDto, resultDto);
            case ("F") -> getInfoMessageForFull(result, infoDto, resultDto);
            case ("I"), ("D") -> getInfoMessageForIncDiff(result, infoDto, resultDto);
            case ("X") -> getInfoMessageForCommand(infoDto.getLocale());
            default -> null;
            };
        }
    }

    /**
     * Copies: a saveset request warns when it is the backup's only saveset (with a stronger
     * warning when it is also the task's last backup); a backup request warns when it is the
     * task's last backup. messageKey is set alongside the text.
     */
    private String getInfoMessageForCopy(Results result, SavesetInfoDto infoDto, SavesetResultDto resultDto) throws ServiceException {
        if (!Boolean.TRUE.equals(infoDto.getIsBackup())) {
            if (isLastSavesetOfBackup(result)) {
                if (isLastBackupOfTask(result)) {
                    resultDto.setMessageKey("LastSavesetOfTask");
                    return getTranslatedText("DeleteSavesets.Info.LastSavesetOfTask", infoDto.getLocale());
                } else {
                    resultDto.setMessageKey("LastSavesetOfBackup");
                    return getTranslatedText("DeleteSavesets.Info.LastSavesetOfBackup", infoDto.getLocale());
                }
            } else {
                resultDto.setMessageKey("SavesetCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfSavesetLost", infoDto.getLocale());
            }
        } else {
            if (isLastBackupOfTask(result)) {
                resultDto.setMessageKey("LastBackupOfTask");
                return getTranslatedText("DeleteSavesets.Info.LastBackupOfTask", infoDto.getLocale());
            } else {
                resultDto.setMessageKey("BackupCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfBackup", infoDto.getLocale());
            }
        }
    }

    /**
     * Marks the preview as not found through messageKey and returns the localized text.
     */
    private String getInfoMessageForNotFoundResult(Locale locale, SavesetResultDto resultDto) {
        resultDto.setMessageKey("savesetNotFound");
        return getTranslatedText("DeleteSavesets.Info.ResultNotFound", locale);
    }

    /**
     * Groups set no messageKey; the last-backup-of-task message takes precedence over the chain
     * variant.
     */
    private String getInfoMessageForGroup(Results result, SavesetInfoDto infoDto, SavesetResultDto resultDto) throws ServiceException {
        if (isLastBackupOfTask(result)) {
            return getTranslatedText("EolUtils.Message.LastBackupOfTaskGroup", infoDto.getLocale());
        } else {
            if (resultDto.getIsBackupChain()) {
                return getTranslatedText("EolUtils.Message.AllDataOfGroupChain", infoDto.getLocale());
            }

            return getTranslatedText("EolUtils.Message.AllDataOfGroup", infoDto.getLocale());
        }
    }

    /**
     * Full: a backup request checks, in order, last backup of the task, then dependencies in the
     * chain, then the plain message. A saveset request first checks the only-saveset case and
     * otherwise reports that the saveset's data is lost.
     */
    private String getInfoMessageForFull(Results result, SavesetInfoDto infoDto, SavesetResultDto resultDto) throws ServiceException {
        if (infoDto.getIsBackup()) {
            if (isLastBackupOfTask(result)) {
                resultDto.setMessageKey("LastBackupOfTask");
                return getTranslatedText("DeleteSavesets.Info.LastBackupOfTask", infoDto.getLocale());
            } else {
                if (isPartOfFdiChain(result)) {
                    resultDto.setMessageKey("DependenciesFound");
                    return getTranslatedText("DeleteSavesets.Full.Info.AllDataOfBackupIncDiffNotRestorable", infoDto.getLocale());
                }
                resultDto.setMessageKey("BackupCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfBackup", infoDto.getLocale());
            }
        } else {
            if (isLastSavesetOfBackup(result)) {
                if (isLastBackupOfTask(result)) {
                    resultDto.setMessageKey("LastSavesetOfTask");
                    return getTranslatedText("DeleteSavesets.Info.LastSavesetOfTask", infoDto.getLocale());
                } else {
                    if (isPartOfFdiChain(result)) {
                        resultDto.setMessageKey("DependenciesFound");
                        return getTranslatedText("DeleteSavesets.Full.Info.LastSavesetOfBackupIncDiffNotRestorable", infoDto.getLocale());
                    }
                    resultDto.setMessageKey("LastSavesetOfBackup");
                    return getTranslatedText("DeleteSavesets.Info.LastSavesetOfBackup", infoDto.getLocale());
                }
            } else {
                resultDto.setMessageKey("SavesetCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfSavesetLost", infoDto.getLocale());
            }
        }
    }

    /**
     * Incremental/differential: a backup request reports dependencies when its base backup still
     * exists; a saveset request varies its message only when it is the backup's only saveset.
     */
    private String getInfoMessageForIncDiff(Results result, SavesetInfoDto infoDto, SavesetResultDto resultDto) throws ServiceException {
        if (infoDto.getIsBackup()) {
            if (isBaseBackupExisting(result)) {
                resultDto.setMessageKey("DependenciesFound");
                return getTranslatedText("DeleteSavesets.IncDiff.Info.AllDataOfBackup", infoDto.getLocale());
            } else {
                resultDto.setMessageKey("BackupCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfBackup", infoDto.getLocale());
            }
        } else {
            if (isLastSavesetOfBackup(result)) {

                if (isBaseBackupExisting(result)) {
                    resultDto.setMessageKey("LastSavesetOfBackup");
                    return getTranslatedText("DeleteSavesets.IncDiff.Info.LastSavesetOfBackup", infoDto.getLocale());
                } // the base backup does not exist
                else {
                    resultDto.setMessageKey("LastSavesetOfTask");
                    return getTranslatedText("DeleteSavesets.Info.AllDataOfSavesetLost", infoDto.getLocale());
                }
            } else {
                resultDto.setMessageKey("SavesetCanBeDeletedSafely");
                return getTranslatedText("DeleteSavesets.Info.AllDataOfSavesetLost", infoDto.getLocale());
            }
        }
    }

    private String getInfoMessageForLockedBackups(Locale locale) {
        return getTranslatedText("EolUtils.Message.LockedBackups", locale);
    }

    /**
     * Existence means a Results row for the base id.
     */
    private boolean isBaseBackupExisting(Results result) throws ServiceException {
        String baseBackupId = determineBaseBackupId(result);
        return daos.getService(ResultsDaoServer.class).get(baseBackupId) != null;
    }

    /**
     * Subtasks (flag "1") take their base from the session result; all others use their own
     * basedOnFull.
     */
    private String determineBaseBackupId(Results result) throws ServiceException {
        boolean isSubtask = Strings.CS.equals("1", result.getSubtaskFlag());
        if (isSubtask) {
            String sessionId = result.getSessionId();
            Results sessionResult = daos.getService(BackupsServiceServer.class).get(sessionId);
            return sessionResult != null ? sessionResult.getBasedOnFull() : null;
        } else {
            return result.getBasedOnFull();
        }
    }

    private String getInfoMessageForCommand(Locale locale) {
        return getTranslatedText("DeleteSavesets.Info.Commands", locale);
    }

    /**
     * More than one chain entry counts as a chain; migrations use their backup id as the anchor.
     */
    private boolean isPartOfFdiChain(IResultsModel<String> result) throws ServiceException {
        int size;
        if (result instanceof Results) {
            size = getSavesetChain(((Results) result).getName()).size();
        } else {
            size = getSavesetChain(((MigrationResults) result).getBackupId()).size();
        }
        return size > 1;
    }

    /**
     * True only when the backup has exactly one saveset and its state is SUCCESSFUL or INFO; a
     * null count returns false.
     */
    private boolean isLastSavesetOfBackup(Results result) {
        assert result != null;

        boolean isValidSaveset = StateType.SUCCESSFUL.equals(result.getSavesetState()) || StateType.INFO.equals(result.getSavesetState());
        return result.getTotalSavesetCount() != null && result.getTotalSavesetCount() == 1 && isValidSaveset;
    }

    /**
     * Counts the task's results while ignoring subtasks (any flag other than null or "0"). Zero or
     * one result, or at most one non-subtask among several, means this is the last backup.
     * Example: three results, two with flag "1", give a count of 1, so true.
     */
    private boolean isLastBackupOfTask(IResultsModel<String> result) throws ServiceException {

        String taskname;
        if (result instanceof Results) {
            taskname = ((Results) result).getTask();
        } else {
            taskname = ((MigrationResults) result).getTaskName();
        }
        ResultsFilter filter = new ResultsFilter();
        filter.setTaskName(taskname);
        List<Results> results = daos.getService(BackupsServiceServer.class).find(filter);
        if (CollectionUtils.isNotEmpty(results) && results.size() > 1) {
            return results.stream().filter(res -> res.getSubtaskFlag() == null || Strings.CS.equals("0", res.getSubtaskFlag())).count() <= 1;
        } else {
            return true;
        }

    }

    /**
     * Picks the first drive of the pool's drive group with READWRITE or WRITE access, in DAO
     * order. Blank names, unknown pools, empty groups and DAO errors all give null.
     */
    private Long getDriveNumOfMediapool(final String mediaPoolName) {
        Long driveNum = null;
        if (StringUtils.isNotBlank(mediaPoolName)) {
            try {
                MediaPools mediaPool = daos.getService(MediaPoolsDaoServer.class).get(mediaPoolName);
                if (mediaPool != null) {
                    List<HwDrives> drives = daos.getService(HwDrivesDaoServer.class).getByGroup(mediaPool.getDriveGroupId());
                    if (CollectionUtils.isNotEmpty(drives)) {
                        Optional<HwDrives> drive = drives.stream()
                                .filter(d -> HwDriveAccessMode.READWRITE.equals(d.getAccessMode()) || HwDriveAccessMode.WRITE.equals(d.getAccessMode()))
                                .findFirst();
                        if (drive.isPresent()) {
                            driveNum = drive.get().getId();
                        }
                    }
                }
            } catch (ServiceException e) {
                // ignored, no drive number is returned
            }
        }
        return driveNum;
    }

    @Override
    public List<String> deleteSavesets(final DeleteSavesetDto dto) throws ServiceException {
        assert dto != null;

        if (dto.getDriveNum() == null && StringUtils.isNotBlank(dto.getDatastoreName())) {
            List<HwDrives> driveNumber = getDaos().getService(DatastoresServiceServer.class).getDrivesForDatastore(dto.getDatastoreName(), null);

            if (CollectionUtils.isNotEmpty(driveNumber)) {
                dto.setDriveNum(driveNumber.stream()//
                    .filter(d -> HwDriveAccessMode.WRITE.equals(d.getAccessMode()) || HwDriveAccessMode.READWRITE.equals(d.getAccessMode()))//
                    .findFirst()//
                    .map(HwDrives::getId)//
                    .orElse(null));
            }
        }

        List<String> deletionFailed = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dto.getSavesets())) {
            for (String saveset : dto.getSavesets()) {
                String mediaPool = null;
                // Without a pool in the request, the saveset's result is looked up within the data
                // store, then without it; the pool passed on is the result's saveset pool.
                if (StringUtils.isBlank(dto.getMediaPool())) {
                    ResultsFilter filter = new ResultsFilter();
                    filter.setSavesetIds(new String[] { saveset });
                    filter.setDatastore(dto.getDatastoreName());
                    List<Results> results = getDaos().getService(BackupsServiceServer.class).find(filter);
                    Results result = !results.isEmpty() ? results.get(0) : null;
                    if (result == null) {
                        result = getDaos().getService(BackupsServiceServer.class).get(saveset);
                    }
                    if (result != null && StringUtils.isNotBlank(result.getMediaPool())) {
                        mediaPool = result.getSavesetPool();
                    }
                } else {
                    mediaPool = dto.getMediaPool();
                }
                try {
                    // Each saveset goes through adjustEOL alone, so one failure does not stop the
                    // others; null Boolean flags count as false.
                    adjustEOL(List.of(saveset), mediaPool, dto.getDriveNum(), dto.getEol(), Boolean.TRUE.equals(dto.getIsBackupEol()),
                            Boolean.TRUE.equals(dto.getSingleSavesetFlag()), Boolean.TRUE.equals(dto.getRemoveImmediately()), dto.getUser(), dto.getLabel());
                } catch (OperationNotPossibleException e) {
                    deletionFailed.add(saveset);
                }
            }
        }
        return deletionFailed;
    }

    private String getTranslatedText(String text, Locale locale, Object... values) {
        // A null locale or the JVM default locale uses the default I18n lookup; any other locale
        // goes through getByLocale.
        if (locale != null && !Locale.getDefault().equals(locale)) {
            return I18n.getByLocale(text, locale, values);
        }
        return I18n.get(text, values);
    }

}
