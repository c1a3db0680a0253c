/*
 * Builds, stores, lists and reports restore tasks and restore results for the v2 REST interface.
 * Task creation and update both copy the request onto a stored task in persistTask. That step asks
 * the mount service for each selected file's entry in the saveset listing and writes the entries
 * as the task's selection file. Reading goes the other way: prepareRestoreTaskForOutput rebuilds
 * the request form from the stored task, the saveset and the selection file. The methods of the
 * newer interface form pass straight through to the injected RestoresServiceServer, so the two
 * forms share the same DAOs but not the same code path.
 */
package de.dorrora.sesam.restapi.v2;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.common.types.DefaultsKeys;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.v2.ProtocolFile;
import de.dorrora.sesam.model.v2.filter.CancelRestoresFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.model.v2.filter.ProtocolFilter;
import de.dorrora.sesam.model.v2.filter.RestoresFilter;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDao;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.service.MountService;
import de.dorrora.sesam.restapi.v2.restores.RestoresService;
import de.dorrora.sesam.restapi.v2.restores.RestoresServiceServer;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.sesam.restapi.v2.util.LisInfoUtils;
import de.dorrora.sesam.restapi.v2.util.RetrieveSavesetDataMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.context.annotation.Fallback;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("restoresV2")
@Fallback
public class RestoresServiceImpl implements RestoresService {

    private final ResultsDao resultsDao;
    private final MountService mountService;
    private final RestoreTasksDao restoreTasksDao;
    private final RestoreTasksDaoServer restoreTasksDaoServer;
    private final RestoreEventsDao restoreEventsDao;
    private final RestoreResultsDaoServer restoreResultsDaoServer;
    /**
     * Source of the stored default end-of-life value that persistTask uses when a request gives
     * none.
     */
    private final DefaultsDaoServer defaultsDao;
    /**
     * Server-side restore service that every method of the newer interface form delegates to; it
     * is a different object from this class.
     */
    private final RestoresServiceServer restoresService;

    public RestoresServiceImpl(ResultsDao resultsDao, @Lazy MountService mountService, RestoreTasksDao restoreTasksDao, RestoreTasksDaoServer restoreTasksDaoServer, RestoreEventsDao restoreEventsDao, RestoreResultsDaoServer restoreResultsDaoServer, DefaultsDaoServer defaultsDao, RestoresServiceServer restoresService) {
        this.resultsDao = resultsDao;
        this.mountService = mountService;
        this.restoreTasksDao = restoreTasksDao;
        this.restoreTasksDaoServer = restoreTasksDaoServer;
        this.restoreEventsDao = restoreEventsDao;
        this.restoreResultsDaoServer = restoreResultsDaoServer;
        this.defaultsDao = defaultsDao;
        this.restoresService = restoresService;
    }

    /**
     * Ids are plain strings, so the given id is returned as it is, without parsing or checks.
     */
    @Override
    public String pkFromString(String id) throws ServiceException {
        return id;
    }

    @Override
    public RestoreResults get(String id) throws ServiceException {
        return restoreResultsDaoServer.get(id);
    }

    @Override
    public List<RestoreResults> getAll() throws ServiceException {
        return restoreResultsDaoServer.getAll();
    }

    @Override
    public Class<RestoreResults> getEntityClass() {
        return RestoreResults.class;
    }

    /**
     * Restore results cannot be created through this service; every call throws
     * OperationNotPossibleException with INVALID_ACTION.
     */
    public RestoreResults create(RestoreResults restore) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
    }

    /**
     * The new task is named after the saveset's task plus a millisecond stamp of the current time,
     * for example task "daily" gives "daily-" followed by the stamp; all other fields come from
     * persistTask.
     */
    @Override
    public RestoreTasks createTask(RestoreTasks restore) throws ServiceException {
        RestoreTasks restoreTask = new RestoreTasks();
        Results results = resultsDao.get(restore.getSavesetId());
        String restoreName = results.getTask() + "-" + DateUtils.dateToMillisecondsStampStr(new Date());
        restoreTask.setName(restoreName);
        return persistTask(restore, restoreTask);
    }

    /**
     * The existing task is looked up by the request's name and must exist; persistTask then
     * overwrites its fields, so fields the request leaves out keep their stored values only where
     * persistTask does not set them.
     */
    @Override
    public RestoreTasks updateTask(RestoreTasks restore) throws ServiceException {
        RestoreTasks restoreTask = restoreTasksDao.get(restore.getName());
        if (restoreTask == null) {
            throw new ObjectNotFoundException(RestoreTasks.class.getSimpleName(), restore.getName());
        }
        return persistTask(restore, restoreTask);
    }

    /**
     * Copies the request (restore) onto the task to be stored (restoreTasks), stores it together
     * with its selection file, and returns an object holding only the stored name rather than the
     * full task.
     */
    private RestoreTasks persistTask(RestoreTasks restore, RestoreTasks restoreTasks) throws ServiceException {
        Results results = resultsDao.get(restore.getSavesetId());
        restoreTasks.setClient(restore.getClient());
        restoreTasks.setResult(results);

        // Missing options count as a restore to the original path. In that case the target path is
        // empty when the saveset source is "all" (any case), and "/" for every other source.
        boolean isRestoreToOriginalPath = (restore.getRestoreOptions() == null || restore.getRestoreOptions().isRestoreToOriginalPath());
        if (isRestoreToOriginalPath) {
            if ("all".equalsIgnoreCase(results.getSource())) {
                restoreTasks.setTargetPath("");
            } else {
                restoreTasks.setTargetPath("/");
            }
            restoreTasks.setOriginal(true);
        } else {
            // With options present and not restoring to the original path, backslashes become
            // forward slashes, so "C:\data\in" is stored as "C:/data/in".
            if (restore.getRestoreOptions() != null) {
                String restoreToPath = restore.getRestoreOptions().getRestoreToPath();
                restoreToPath = restoreToPath.replace('\\', '/');
                restoreTasks.setTargetPath(restoreToPath);
                restoreTasks.setOriginal(false);
            }
        }

        // Missing options also mean keeping the tree, which gives DEEP; only an explicit false
        // gives FLAT.
        boolean keepOriginalTreeStructure = (restore.getRestoreOptions() == null || restore.getRestoreOptions().isKeepOriginalTreeStructure());
        if (keepOriginalTreeStructure) {
            restoreTasks.setTreeType(RestoreTreeType.DEEP);
        } else {
            restoreTasks.setTreeType(RestoreTreeType.FLAT);
        }

        // The mode falls back to NO_OVERWRITE when the options or their mode are missing.
        RestoreModeType restoreModeType = new RestoreModeType();
        // Only the OVERWRITE and NEW_VERSION (rename) modes set their matching task flags. Other modes are
        // stored in the mode object only.
        if (restore.getRestoreOptions() != null && restore.getRestoreOptions().getRestoreMode() != null) {
            restoreModeType.setMode(restore.getRestoreOptions().getRestoreMode());
            if (restore.getRestoreOptions().getRestoreMode() == RestoreMode.OVERWRITE) {
                restoreTasks.setOverwrite(RestoreOverwriteMode.OVERWRITE);
            }
            if (restore.getRestoreOptions().getRestoreMode() == RestoreMode.NEW_VERSION) {
                restoreTasks.setRename(true);
            }
        } else {
            restoreModeType.setMode(RestoreMode.NO_OVERWRITE);
        }
        restoreTasks.setMode(restoreModeType.getMode());

        // Every task stored through this method gets genmode set to true, whatever the request
        // holds.
        restoreTasks.setGenmode(true);

        // Collects the selection file text, one line per selected item. Items whose path is not
        // found in the saveset listing add nothing, so the text can stay empty even when files
        // were selected.
        String str = "";
        for (LisInfo backupItem : restore.getSelectedFiles()) {
            String s = getStringRepresentationForBackupItem(null, restore.getSavesetId(), backupItem);
            if (s!=null) {
                str += s + "\n";
            }
        }

        if (restore.getEol()!=null) {
            // Value given with the request
            restoreTasks.setEol(restore.getEol());
        }
        else {
            // A stored default must be a whole number; otherwise Long.valueOf throws
            // NumberFormatException and the task is not stored.
            String restoreTasksEol = defaultsDao.getSesamDefault(DefaultsKeys.RESTORE_TASKS_EOL);
            if (restoreTasksEol != null) {
                // Default value by settings
                restoreTasks.setEol(Long.valueOf(restoreTasksEol));
            } else {
                // Default value
                restoreTasks.setEol(-1L);
            }
        }

        // Set type in case for selected files
        if (str.length() > 0) {
            // The type becomes SELECTIVE only when at least one selection line was written;
            // otherwise the type is left untouched, so an updated task keeps its stored type.
            restoreTasks.setType(new RestoreOptions(RestoreType.SELECTIVE, RestoreTransaction.NONE));
        }
        RestoreTasks task = restoreTasksDaoServer.persistWithSelFile(restoreTasks, str);

        return new RestoreTasks(task.getName());
    }

    /**
     * The task must exist; starting it means recording a start event that names the task. The
     * returned object carries only the requested name.
     */
    public RestoreTasks startTask(RestoreTasks restore) throws ServiceException {
        RestoreTasks restoreTask = restoreTasksDao.get(restore.getName());
        if (restoreTask == null) {
            throw new ObjectNotFoundException(RestoreTasks.class.getSimpleName(), restore.getName());
        }
        RestoreEvents restoreEvents = new RestoreEvents();
        restoreEvents.setRestoreTask(restoreTask.getName());
        restoreEventsDao.createStart(restoreEvents);
        return new RestoreTasks(restore.getName());
    }

    /**
     * Throws ObjectNotFoundException for an unknown name; otherwise returns the rebuilt request
     * form instead of the stored entity.
     */
    public RestoreTasks getTask(RestoreTasks restore) throws ServiceException {
        RestoreTasks restoreTask = restoreTasksDao.get(restore.getName());
        if (restoreTask == null) {
            throw new ObjectNotFoundException(RestoreTasks.class.getSimpleName(), restore.getName());
        }

        return prepareRestoreTaskForOutput(resultsDao, restoreTasksDaoServer, restoreTask);
    }

    /**
     * Works in two steps: first the savesets of the requested backup types, then the restore tasks
     * that refer to those savesets. Paging and ordering apply to the tasks only.
     */
    public List<RestoreTasks> findTasks(ClientBackupsFilter filter) throws ServiceException {

        ResultsFilter resultsFilter = new ResultsFilter();

        resultsFilter.setBackupTypes(filter.getBackupTypes());

        List<Results> results = resultsDao.filter(resultsFilter);

        List<String> savesets = new ArrayList<>();
        for (Results result : results) {
            savesets.add(result.getName());
        }

        // With no matching savesets the task query is skipped, and an empty list comes back.
        if (savesets.size() == 0) {
            return new ArrayList<>();
        } else {
	        RestoreTasksFilter restoreTasksFilter = new RestoreTasksFilter();
	        restoreTasksFilter.setSavesets(savesets.toArray(new String[0]));

	        restoreTasksFilter.maxResults = filter.maxResults;
	        restoreTasksFilter.offset = filter.offset;
	        restoreTasksFilter.orderBy = filter.orderBy;
	        // The field name "startTime" is mapped to the column name "start_time"; every other
	        // orderBy value is passed through unchanged.
	        if (filter.orderBy!=null && "startTime".equals(filter.orderBy))
	        	restoreTasksFilter.orderBy = "start_time";
	        restoreTasksFilter.asc = filter.asc;
	        List<RestoreTasks> restoreTasks = restoreTasksDao.filter(restoreTasksFilter);

	        List<RestoreTasks> restores = new ArrayList<RestoreTasks>();
	        for (RestoreTasks restoreTask : restoreTasks) {
	            restores.add(prepareRestoreTaskForOutput(resultsDao, restoreTasksDaoServer, restoreTask));
	        }
	        return restores;
        }
    }

    /**
     * Removes the task by name through forceRemove; nothing is returned and no existence check
     * happens here.
     */
    public void deleteTask(RestoreTasks restoreTask) throws ServiceException {
        restoreTasksDao.forceRemove(restoreTask.getName());
    }

    /**
     * Copies task, start time, paging and order from the request into a restore results filter,
     * mapping orderBy "startTime" to "start_time" as in findTasks.
     */
    public List<RestoreResults> find(RestoresFilter restoresFilter) throws ServiceException {

        RestoreResultsFilter filter = new RestoreResultsFilter();

        filter.setRestoreTask(restoresFilter.getRestoreTask());
        filter.setStartTime(restoresFilter.getStartTime());
        filter.maxResults = restoresFilter.maxResults;
        filter.offset = restoresFilter.offset;
        filter.orderBy = restoresFilter.orderBy;
        if (restoresFilter.orderBy!=null && "startTime".equals(restoresFilter.orderBy))
        	filter.orderBy = "start_time";
        filter.asc = restoresFilter.asc;

        // Without backup types the results are not limited by saveset. With them, each type is
        // converted to the core BackupType by its constant name, and the matching saveset names
        // restrict the query.
        if (restoresFilter.getBackupTypes() != null) {
            ResultsFilter resultsFilter = new ResultsFilter();
            resultsFilter.setBackupTypes(Stream.of(restoresFilter.getBackupTypes()).map(t -> de.dorrora.sesam.model.core.types.BackupType.fromString(t.name())).toArray(de.dorrora.sesam.model.core.types.BackupType[]::new));
            List<Results> results = resultsDao.filter(resultsFilter);

            // No saveset of the requested types means no restore result can match, so an empty
            // list is returned without querying restore results.
            if (results.size() == 0) {
                return new ArrayList<>();
            } else {
                // A set is used so that each saveset name is passed only once to the filter.
                Set<String> resultNames = new HashSet<String>();
                for (Results result : results) {
                    resultNames.add(result.getName());
                }
                filter.setSavesets(resultNames.toArray(new String[resultNames.size()]));
            }
        }

        return restoreResultsDaoServer.filter(filter);
    }

    /**
     * A null request gives FALSE without calling the server; otherwise only the restore id is
     * carried over into the newer filter form.
     */
    public Boolean cancel(CancelRestoresFilter restore) throws ServiceException {
        if (restore == null) {
            return Boolean.FALSE;
        }
        return restoresService.cancel(CancelRestoreFilter.builder().withRestoreId(restore.getRestoreId()).build());
    }

    /**
     * Reads a slice of a restore's protocol file. A missing length defaults to 1024 * 512 =
     * 524288, and a missing prefix defaults to "prt"; both defaults are written into the caller's
     * filter object.
     */
    public ProtocolFile getProtocol(ProtocolFilter filter) throws ServiceException {
        RestoreResults restoreResults = restoreResultsDaoServer.get(filter.getRestoreId());
        try {
            if (filter.getLength() == null) {
                filter.setLength(1024 * 512);
            }
            if (filter.getPrefix() == null) {
                filter.setPrefix("prt");
            }
            FileContentDto file = restoreResultsDaoServer.getProtocolFile(restoreResults, filter.getPrefix(), filter.getOffset(), filter.getLength());
            return new ProtocolFile(file.getContent(), file.getLength());
        } catch (IOException e) {
            // An IOException from reading the file is turned into OperationNotPossibleException
            // with INVALID_REQUEST, the label "IO" and the exception's message.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "IO", e.getLocalizedMessage());
        }
    }

    // The methods of the newer interface form are done by the built restore service.

    @Override
    public RestoreTasks startTask(StartRestoreDto startRestoreDto) throws ServiceException {
        return restoresService.startTask(startRestoreDto);
    }

    @Override
    public RestoreTasks getTask(String name) throws ServiceException {
        return restoresService.getTask(name);
    }

    @Override
    public List<RestoreTasks> findTasks(RestoreTasksFilter filter) throws ServiceException {
        return restoresService.findTasks(filter);
    }

    @Override
    public String deleteTask(String name, DeleteTaskDto deleteTaskDto) throws ServiceException {
        return restoresService.deleteTask(name, deleteTaskDto);
    }

    @Override
    public List<RestoreResults> find(de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter filter) throws ServiceException {
        return restoresService.find(filter);
    }

    @Override
    public Integer count(de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter filter) throws ServiceException {
        return restoresService.count(filter);
    }

    @Override
    public Integer countTasks(RestoreTasksFilter filter) throws ServiceException {
        return restoresService.countTasks(filter);
    }

    @Override
    public List<StartRestoreResultDto> start(List<StartRestoreDto> startRestoreDtos) throws ServiceException {
        return restoresService.start(startRestoreDtos);
    }

    /**
     * Unlike the older cancel, the filter is passed on without a null check.
     */
    @Override
    public Boolean cancel(CancelRestoreFilter filter) throws ServiceException {
        return restoresService.cancel(filter);
    }

    @Override
    public List<HwDrives> getDrives(String restoreId) throws ServiceException {
        return restoresService.getDrives(restoreId);
    }

    @Override
    public String deleteByNameOrId(String nameOrId) throws ServiceException {
        return restoresService.deleteByNameOrId(nameOrId);
    }

    @Override
    public List<DependenciesDto> getTaskDependencies(String name) throws ServiceException {
        return restoresService.getTaskDependencies(name);
    }

    /**
     * Builds one output task per input task, in the same order, each through
     * prepareRestoreTaskForOutput.
     */
    public static List<RestoreTasks> prepareRestoreTasksForOutput(ResultsDao resultsDao, RestoreTasksDaoServer restoreTasksDaoServer, List<RestoreTasks> restoreTasksList) throws ServiceException {
        List<RestoreTasks> restoreTasks = new ArrayList<>();

        for (RestoreTasks oldRestoreTask : restoreTasksList) {
            restoreTasks.add(prepareRestoreTaskForOutput(resultsDao, restoreTasksDaoServer, oldRestoreTask));
        }
        return restoreTasks;
    }

    /**
     * Turns a stored task into the v2 form. The restore-to-original flag is true only when the
     * stored target path equals the source of the saveset. If the saveset is not
     * found, the path options stay unset.
     */
    private static RestoreTasks prepareRestoreTaskForOutput(ResultsDao resultsDao, RestoreTasksDaoServer restoreTasksDaoServer, RestoreTasks restoreTask) throws ServiceException {
        Results result = resultsDao.get(restoreTask.getResult().getName());
        RestoreTasks restore = new RestoreTasks(restoreTask.getName());
        restore.setSavesetId(restoreTask.getResult().getName());
        if (restoreTask.getClient() != null) {
            restore.setClient(restoreTask.getClient());
        }

        // The options object is always set, so callers get non-null options even when the saveset
        // lookup fails.
        restore.setRestoreOptions(new de.dorrora.sesam.model.v2.RestoreOptions());

        if (result != null) {
            // Exact, case-sensitive string comparison between the saveset source and the stored
            // target path; any difference sets restore-to-path to the stored target path.
            if (result.getSource().equals(restoreTask.getTargetPath())) {
                restore.getRestoreOptions().setRestoreToOriginalPath(true);
            } else {
                restore.getRestoreOptions().setRestoreToOriginalPath(false);
                restore.getRestoreOptions().setRestoreToPath(restoreTask.getTargetPath());
            }
        }

        // The mode is copied only when one is stored, so a missing stored mode leaves the output
        // mode unset.
        if (restoreTask.getMode() != null) {
            restore.getRestoreOptions().setRestoreMode(restoreTask.getMode());
        }

        // The stored selection text is parsed back into items; when there is no selection file,
        // the list is empty, so selectedFiles is never null on output.
        String selFileContent = restoreTasksDaoServer.readSelFile(restoreTask.getName());
        if (selFileContent != null) {
            restore.setSelectedFiles(LisInfoUtils.mapLowLevelFormatToLisInfo(selFileContent));
        } else {
            restore.setSelectedFiles(new ArrayList<>());
        }
        return restore;
    }

    /**
     * Asks the mount service to list the directory that holds the item, parses the listing, and
     * returns the full entry line whose full file name equals the item path exactly. Returns null
     * when no entry matches.
     */
    private String getStringRepresentationForBackupItem(String sessionId, String saveset, LisInfo backupItem) throws ServiceException {
        ExeInfo exeInfo = mountService.retrieveSavesetData(sessionId, false, "1", "0", saveset, null, null, getDirectoryForFile(backupItem.getPath()));
        List<de.dorrora.sesam.gui.common.LisInfo> infoList = RetrieveSavesetDataMapper.mapLowLevelFormatToLisInfo(exeInfo.getRetVal());
        for (de.dorrora.sesam.gui.common.LisInfo info : infoList) {
            if (info.getFullFileName().equals(backupItem.getPath())) {
                return info.getFullContents();
            }
        }
        return null;
    }

    /**
     * Returns the parent directory with a trailing slash after dropping one trailing slash from
     * the input: "/home/u/a.txt" and "/home/u/dir/" both give "/home/u/", "/a" gives "/", and
     * "file", "/" or "" give "".
     */
    private String getDirectoryForFile(String file) {
        if (file.endsWith("/")) {
            file = file.substring(0, file.length() - 1);
        }
        int lastIndex = file.lastIndexOf("/");
        if (lastIndex == -1) {
            return "";
        }
        String str = file.substring(0, lastIndex);
        str += "/";
        return str;
    }
}
