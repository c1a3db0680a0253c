/*
 * Stores and manages restore task records, keyed by task name. Before a task is stored, validate
 * fills in defaults, resolves its backup result, client and drive against sibling services reached
 * through getDaos().getService, and invents a unique name when none is given. The class also
 * writes and reads per-task selection files in a configured directory, and it creates schedules
 * and restore events so that tasks run immediately. Reads through get, getAll and filter attach
 * each task's matching restore events and schedules. AclManager checks read, write or execute
 * rights on each guarded operation unless isBypassAcl() is true. The static initializer registers
 * the "restore_tasks" entity cache.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.mapper.RestoreTasksMapper;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean named "restoreTasksDao". The String key is the restore task name, which is why
 * get(entry.getName()) and get(taskName + postfix) look up tasks.
 */
@Service("restoreTasksDao")
public class RestoreTasksDaoImpl extends GenericStringDao<RestoreTasks, RestoreTasksMapper> implements RestoreTasksDaoServer {

    private static final int MAX_RESTORE_TASK_NAME_LENGTH;

    static {
        // Register restoreTask related cache
        CacheFactory.add(RestoreTasks.class, new EntityCache(RestoreTasksDaoServer.class, "restore_tasks"));

        // Take the maximum name length from the @Length annotation of the name field
        int length = 128;
        // NoSuchFieldException and SecurityException are swallowed, so the 128 fallback survives a
        // failed lookup.
        try {
            Field f = RestoreTasks.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_RESTORE_TASK_NAME_LENGTH = length;
    }

    /**
     * Reports the task's client as its only ACL parent, keyed by the client id as a string and the
     * simple name of ClientsDao. It returns null, never an empty list, when the entity is not a
     * RestoreTasks or has no client id.
     */
    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        if (entity != null && entity instanceof RestoreTasks) {
            RestoreTasks task = (RestoreTasks) entity;
            List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
            if (task != null && task.getClient() != null && task.getClient().getId() != null) {
                parents.add(new IAclEnabledDao.ParentObject(task.getClient().getId().toString(), ClientsDao.class.getSimpleName()));
            }
            // A non-empty parent list is handed out unmodifiable, and an empty one becomes null.
            return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
        }
        return null;
    }

    @Override
    public List<String> getParentOrigins() {
        // Origins under which ACL parents of restore tasks are resolved.
        return Arrays.asList(new String[] {"Clients", "Locations"});
    }

    /**
     * Normalizes the entry in place, in a fixed order: simple defaults, then the result, the
     * client, the name, the stamp and the drive, then fixRestoreTask and the type default, and
     * finally the base validation. Each step relies on the values resolved before it. It throws
     * IllegalParameterException when no client can be determined, and ObjectNotFoundException when
     * a referenced client or drive is unknown.
     */
    @Override
    protected void validate(final RestoreTasks entry) throws ServiceException {
        assert entry != null;

        // A missing genmode flag defaults to TRUE.
        if (entry.getGenmode() == null) {
            entry.setGenmode(Boolean.TRUE);
        }

        // Default the mount path to an empty string
        if (entry.getMountPath() == null) {
            entry.setMountPath("");
        }

        // Set prepost "nnnn" if it is not set yet
        if (entry.getrPrepost() == null) {
            entry.setrPrepost(new PrePost("nnnn"));
        }

        // Encrypt the password if it is not encrypted yet
        entry.setCryptKey(checkEncryptPassword(entry.getCryptKey()));

        // If the result has no name, take the result of the already stored restore task
        if (entry.getResult() != null && StringUtils.isBlank(entry.getResult().getName()) && StringUtils.isNotBlank(entry.getName())) {
            // The lookup goes through the service registry, so it runs this class's get, which
            // also fills events. When no stored task has this name, the nameless result is kept
            // and goes through the resolution below.
            RestoreTasks rTasks = getDaos().getService(RestoreTasksDaoServer.class).get(entry.getName());
            if (rTasks != null) {
                entry.setResult(rTasks.getResult());
            }
        }

        if (entry.getResult() != null) {
            // On update the result is reloaded by name and kept as given when no stored result
            // matches. Otherwise find resolves the given result object, and a null answer drops
            // the result from the entry.
            if (Boolean.TRUE.equals(entry.getUpdate())) {
                Results r = StringUtils.isNotBlank(entry.getResult().getName()) ? getDaos().getService(ResultsDaoServer.class).get(entry.getResult().getName()) : null;
                if (r != null) {
                    entry.setResult(r);
                }
            } else {
                entry.setResult(getDaos().getService(ResultsDaoServer.class).find(entry.getResult()));
            }
            if (entry.getResult() != null) {
                // The client is taken from the result only when the caller supplied none.
                if (entry.getClient() == null && entry.getResult().getClientId() != null) {
                    entry.setClient(getDaos().getService(ClientsDaoServer.class).get(entry.getResult().getClientId()));
                }

                // Take the crypt flag from the result if a crypt key is set and no crypt flag is set yet
                if (entry.getCryptFlag() == null && StringUtils.isNotBlank(entry.getCryptKey())) {
                    entry.setCryptFlag(entry.getResult().getCryptFlag());
                }
            }
        }
        // A client given by id or by name is replaced with the stored client, so later steps see
        // its full data, such as the VM server type. A client with neither id nor name is kept as
        // given.
        if (entry.getClient() != null) {
            if (entry.getClient().getId() != null) {
                Long clientId = entry.getClient().getId();
                entry.setClient(getDaos().getService(ClientsDaoServer.class).get(clientId));
                if (entry.getClient() == null) {
                    throw new ObjectNotFoundException("restore_task.client", clientId);
                }
            } else if (entry.getClient().getName() != null) {
                String name = entry.getClient().getName();
                entry.setClient(getDaos().getService(ClientsDaoServer.class).getByName(name));
                if (entry.getClient() == null) {
                    throw new ObjectNotFoundException("restore_task.client", name);
                }
            }

            // Builds a free name from the result's task name, a dash, a timestamp and an optional
            // counter. If the name is too long, the task name is cut so the total fits. For
            // example, with the 128 limit, a 16-character postfix and a 120-character task name,
            // the task name is cut to 112 characters. The cut persists across retries, so a longer
            // postfix on a later try cuts further. The loop ends at the first name for which get
            // returns null.
            if (StringUtils.isEmpty(entry.getName())) {
                if (entry.getResult() == null) {
                    throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "result");
                }
                String taskName = entry.getResult().getTask();
                int counter = 0;
                while (true) {
                    // A fresh Date is taken on every try. The counter tells apart tries that share
                    // a timestamp: first "-<ts>", then "-<ts>-1", then "-<ts>-2".
                    String postfix = "-" + DateUtils.dateToTimestampStr(new Date()) + (counter != 0 ? "-" + counter : "");
                    if (taskName.length() + postfix.length() > MAX_RESTORE_TASK_NAME_LENGTH) {
                        taskName = taskName.substring(0, MAX_RESTORE_TASK_NAME_LENGTH - postfix.length());
                    }
                    if (get(taskName + postfix) == null) {
                        entry.setName(taskName + postfix);
                        break;
                    }
                    counter++;
                }
            }
            // The creation stamp is set only when missing, so stored tasks keep their original
            // stamp.
            if (entry.getMakeStamp() == null) {
                entry.setMakeStamp(new Date());
            }
            // A given drive number must name an existing drive. The drives service then checks
            // that the drive has READ or READWRITE access mode.
            if (entry.getDriveNum() != null) {
                HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entry.getDriveNum());
                if (drive == null) {
                    throw new ObjectNotFoundException("restore_task.drive", entry.getDriveNum());
                }
                getDaos().getService(HwDrivesDaoServer.class).validateDriveHasAnyAccessMode(drive, HwDriveAccessMode.READ, HwDriveAccessMode.READWRITE);
            }

            // This must come after client resolution, because the defaults chosen depend on the
            // client's VM server type.
            fixRestoreTask(entry);

            // Fallback type for entries that fixRestoreTask left without one. Clients of type
            // V_CENTER or ESX_SERVER already received FULL with RECOVER there.
            if (entry.getType() == null) {
                entry.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE));
            }
        } else {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "client");
        }

        // Base validation runs last, so it checks the fully completed entry.
        super.validate(entry);
    }

    /**
     * Builds an unsaved restore task that puts a backup result back to its original source path,
     * as a full restore with recovery, a deep tree and overwrite without rename. The client and
     * user name come from the result's backup task. The name is that task's name plus a file-name
     * timestamp. Unlike validate, no check is made here that the name is free.
     */
    @Override
    public RestoreTasks generate(final String resultName) throws ServiceException {
        Results result = getDaos().getService(ResultsDaoServer.class).get(resultName);
        if (result == null) {
            throw new ObjectNotFoundException("Result", resultName);
        }
        // Uses the file-name timestamp format, not the format validate uses for generated names.
        String timeStamp = DateUtils.dateToFileNameStr(new Date());

        Tasks task = getDaos().getService(TasksDaoServer.class).get(result.getTask());
        if (task == null) {
            throw new ObjectNotFoundException("Task", result.getTask());
        }

        RestoreTasks restoreTask = new RestoreTasks();
        StringBuilder sb = new StringBuilder();
        sb.append(task.getName());
        sb.append("-");
        sb.append(timeStamp);
        restoreTask.setName(sb.toString());
        restoreTask.setResult(result);
        restoreTask.setOriginal(true);
        restoreTask.setClient(task.getClient());
        restoreTask.setTargetPath(result.getSource());
        restoreTask.setDumpFlag(false);
        // Because an empty PrePost is set here, validate's "nnnn" default, which applies only to
        // null, does not take effect for generated tasks.
        restoreTask.setrPrepost(new PrePost());
        restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.RECOVER));
        restoreTask.setTreeType(RestoreTreeType.DEEP);
        restoreTask.setOverwrite(RestoreOverwriteMode.OVERWRITE);
        restoreTask.setRename(Boolean.FALSE);
        restoreTask.setUserName(task.getUserName());

        // Most fields fixRestoreTask would default are already set above. Its user-name fallback
        // matters only when the backup task has none.
        fixRestoreTask(restoreTask);

        return restoreTask;
    }

    /**
     * Fills only fields that are still null, so values set by the caller always win. The type,
     * tree and overwrite defaults apply only to clients of VM server type V_CENTER or ESX_SERVER.
     */
    private void fixRestoreTask(final RestoreTasks restoreTask) throws ServiceException {
        assert restoreTask != null;
        Clients client = restoreTask.getClient();

        // Set defaults for VMware clients
        if (client != null && (VmServerType.V_CENTER.equals(client.getVmServerType()) || VmServerType.ESX_SERVER.equals(client.getVmServerType()))) {
            if (restoreTask.getType() == null) {
                restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.RECOVER));
            }
            if (restoreTask.getTreeType() == null) {
                restoreTask.setTreeType(RestoreTreeType.DEEP);
            }
            // Overwrite and rename are both set when getMode() returns null.
            if (restoreTask.getMode() == null) {
                restoreTask.setOverwrite(RestoreOverwriteMode.OVERWRITE);
                restoreTask.setRename(Boolean.FALSE);
            }
        }

        // Setting the current username if it was not set before
        if (restoreTask.getUserName() == null) {
            // The fallback is the operating-system account running this JVM, taken from the
            // user.name system property.
            restoreTask.setUserName(System.getProperty("user.name"));
        }
    }

    /**
     * Makes a task run at once. After an execute-permission check, it stores a new immediate
     * schedule and a restore event that points to the task, then returns the Terms row for that
     * event. One unique id ties the three together: it is the schedule name suffix, the event id
     * and the Terms key.
     */
    private Terms createAndPersistEntriesForImmediateRestore(final RestoreTasks restoreTask, final Date date) throws ServiceException {
        assert restoreTask != null;
        if (!isBypassAcl()) {
            // EXECUTABLE_BY permission
            {
                String origin = getOrigin();
                assert origin != null;
                AclManager manager = AclManager.getInstance();
                if (!manager.canExecute(getSession(), restoreTask, origin)) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, restoreTask.getPK(), "DB:restore_tasks");
                }
            }
        }
        // create schedule for immediate restore
        Long id = DateUtils.getUniqueId();
        Schedules schedule = new Schedules();
        // The Schedules object created on the previous line is replaced by the generated immediate
        // schedule.
        schedule = getDaos().getService(SchedulesDaoServer.class).generateImmediateSchedule(null);
        // Appending the unique id keeps each generated schedule name distinct.
        schedule.setName(schedule.getName() + id);
        getDaos().getService(SchedulesDaoServer.class).create(schedule);

        // create immediate restore event
        RestoreEvents restoreEvent = new RestoreEvents();
        restoreEvent.setId(id);
        restoreEvent.setScheduleName(schedule.getName());
        restoreEvent.setRestoreTask(restoreTask.getName());
        // The event gets the priority value that the events service reports through getMaxPrio.
        restoreEvent.setPriority(getDaos().getService(RestoreEventsDaoServer.class).getMaxPrio());
        restoreEvent.setOwner(System.getProperty("user.name"));
        getDaos().getService(RestoreEventsDaoServer.class).create(restoreEvent);

        // return the terms of the immediate restore
        return getDaos().getService(TermsDaoServer.class).get(id);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#getAllOrderedByRTask()
     */
    @Override
    public List<RestoreTasks> getAllOrderedByRTask() throws ServiceException {
        // Returns tasks with a non-null r_task column, sorted by it. The rows come straight from
        // selectDynamic and do not pass through fill, so their events and schedules are not
        // attached.
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andIsNotNull("r_task");
        provider.setOrderByClause("r_task");
        return selectDynamic(provider);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#persistWithSelFile(de.dorrora.sesam.model.RestoreTasks, java.lang.String)
     */
    @Override
    public RestoreTasks persistWithSelFile(final RestoreTasks restoreTask, final String selectedFiles) throws ServiceException {
        // Persists the task first, then writes its selection file, but only when both the stored
        // name and the selection text are non-blank. A failed write throws after persist has
        // already returned.
        assert restoreTask != null;
        RestoreTasks t = persist(restoreTask);
        if (t != null && StringUtils.isNotBlank(t.getName()) && StringUtils.isNotBlank(selectedFiles)) {
            if (!createSelFile(t.getName(), selectedFiles)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, "selectedFiles");
            }
        }
        return t;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#persistAndExec(de.dorrora.sesam.model.RestoreTasks, java.lang.String, java.util.Date)
     */
    @Override
    public RestoreTasks persistAndExec(final RestoreTasks restoreTask, final String selectedFiles, final Date start) throws ServiceException {
        // The start date is forwarded to the immediate-run setup. The resulting Terms are not
        // returned, and the setup is skipped when persisting yields null.
        RestoreTasks t = persistWithSelFile(restoreTask, selectedFiles);
        if (t != null) {
            createAndPersistEntriesForImmediateRestore(t, start);
        }
        return t;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#createSelFile(java.lang.String, java.lang.String)
     */
    @Override
    public boolean createSelFile(final String restoreTask, final String selectedFiles) throws ServiceException {
        // Returns false for a blank name or blank content, for a name rejected by makeSelFileName,
        // and for an I/O error, which is logged. Otherwise it writes the trimmed selection text
        // plus one newline in UTF-8. FileOutputStream truncates any existing file of that name.
        if (!StringUtils.isBlank(restoreTask) && !StringUtils.isBlank(selectedFiles)) {
            String filename = makeSelFileName(restoreTask);
            if (filename == null) {
                return false;
            }
            try {
                try (OutputStreamWriter o = new OutputStreamWriter(new FileOutputStream(filename), StandardCharsets.UTF_8)) {
                    o.write(StringUtils.trim(selectedFiles));
                    o.write("\n");
                }
                return true;
            } catch (IOException e) {
                getLogger().error("createSelFile", LogGroup.ERROR, new SimpleMessage("Exception: I/O error trying to write {0}. Cause: {1}"), filename, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#readSelFile(java.lang.String)
     */
    @Override
    public String readSelFile(final String restoreTask) throws ServiceException {
        // Returns null for a blank name, a rejected path or a read error, which is logged as a
        // warning. A missing file lands in the IOException branch, because FileReader throws
        // FileNotFoundException. Otherwise each line is returned with a trailing "\n", so a file
        // holding "a", a line break and "b" comes back as "a\nb\n".
        String content = null;
        if (StringUtils.isNotBlank(restoreTask)) {
            String filename = makeSelFileName(restoreTask);
            if (filename == null) {
                return content;
            }
            try (Scanner scanner = new Scanner(new FileReader(filename, StandardCharsets.UTF_8));) {
                StringBuilder sb = new StringBuilder();
                while (scanner.hasNextLine()) {
                    sb.append(scanner.nextLine()).append("\n");
                }
                scanner.close();
                content = sb.toString();
            } catch (IOException e) {
                getLogger().warn("readSelFile", LogGroup.WARN, new SimpleMessage("Exception: I/O error trying to read {0}. Cause: {1}"), filename, e.getMessage());
            }
        }
        return content;
    }

    /**
     * Joins the directory configured under PATHES/gv_rw_sel, the name and ".sel" with no separator
     * added, so the configured directory must end with a separator. The result is accepted only if
     * it normalizes to a path strictly inside that directory. For example, with "/var/sel/" the
     * name "t1" gives "/var/sel/t1.sel", which is accepted, while "../t1" normalizes to
     * "/var/t1.sel" and yields null.
     */
    private String makeSelFileName(final String name) {
        StringBuilder urlBuf = new StringBuilder();
        String selDir = SesamIni.getInstance().get("PATHES", "gv_rw_sel");
        // With a single argument, isNoneBlank behaves like isNotBlank. A missing setting leaves
        // the directory empty, and the base then becomes the current working directory.
        String dir = StringUtils.isNoneBlank(selDir) ? selDir : "";
        urlBuf.append(dir);
        urlBuf.append(name);
        urlBuf.append(".sel");
        String filename = urlBuf.toString();
        try {
            // Adding "x" and taking the parent turns "/var/sel/" into "/var/sel". Without it, a
            // directory lacking a trailing separator would make its parent the base.
            Path base = Paths.get(dir + "x").toAbsolutePath().normalize().getParent();
            Path file = Paths.get(filename).toAbsolutePath().normalize();
            // The equality check rejects names that resolve to the base directory itself. An
            // invalid path string is rejected by the catch below.
            if (base == null || !file.startsWith(base) || file.equals(base)) {
                return null;
            }
        } catch (InvalidPathException e) {
            return null;
        }
        return filename;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#rename(java.lang.String, java.lang.String)
     */
    @Override
    public Boolean rename(final String original, final String name) throws ServiceException {
        // Order of checks: the original must exist, the new name must pass checkDuplicate, and the
        // caller must have write permission. Only then does the mapper rename the row.
        assert StringUtils.isNotBlank(original);
        assert StringUtils.isNotBlank(name);
        RestoreTasks rTask = get(original);
        if (rTask == null) {
            throw new ObjectNotFoundException("restore_tasks", original);
        }
        checkDuplicate(name);

        // WRITEABLE_BY permission
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), rTask, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, rTask.getPK(), "DB:restore_tasks");
            }
        }

        getMapper().rename(original, name);
        // The cache is flushed after the rename, because cached entries would otherwise still
        // carry the old name.
        flushCache();
        return Boolean.TRUE;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#renameTask(java.lang.String, java.lang.String)
     */
    @Override
    public void renameTask(final String original, final String newName) {
        // Goes straight to the mapper, with no ACL check and no cache flush, unlike rename.
        assert original != null;
        assert newName != null;
        getMapper().renameTask(original, newName);
    }

    /**
     * Every single lookup loads all restore events in order to attach this task's events and
     * schedules.
     */
    @Override
    public RestoreTasks get(final String id) throws ServiceException {
        RestoreTasks task = super.get(id);
        if (task != null) {
            fill(task, getDaos().getService(RestoreEventsDaoServer.class).getAll());
        }
        return task;
    }

    @Override
    public List<RestoreTasks> getAll() throws ServiceException {
        // One events query is shared by all tasks in the list, instead of one query per task.
        List<RestoreTasks> tasks = super.getAll();
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<RestoreEvents> restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).getAll();
            for (RestoreTasks task : tasks) {
                if (task != null) {
                    fill(task, restoreEvents);
                }
            }
        }
        return tasks;
    }

    /**
     * Public entry point that attaches events and schedules to a task obtained elsewhere.
     */
    @Override
    public void fill(final RestoreTasks task) throws ServiceException {
        fill(task, getDaos().getService(RestoreEventsDaoServer.class).getAll());
    }

    private void fill(final RestoreTasks task, final List<RestoreEvents> restoreEvents) throws ServiceException {
        assert task != null;
        getSchedulesByTask(task, restoreEvents);
    }

    /**
     * Picks the events whose restore task name matches the task name exactly, case included. It
     * skips duplicate events and looks up each event's schedule, skipping duplicate schedules too.
     * Both lists are sorted with their own sorters and stored, and an empty list is stored as
     * null. When the name is blank or there are no events, the task is left unchanged, so values
     * set earlier remain.
     */
    private void getSchedulesByTask(final RestoreTasks task, final List<RestoreEvents> restoreEvents) throws ServiceException {
        if (task != null && !StringUtils.isBlank(task.getName()) && !CollectionUtils.isEmpty(restoreEvents)) {
            assert task != null;
            String taskName = task.getName();
            assert StringUtils.isNotBlank(taskName);
            List<Schedules> schedules = new ArrayList<>();
            List<RestoreEvents> events = new ArrayList<>();
            for (RestoreEvents event : restoreEvents) {
                if (Strings.CS.equals(event.getRestoreTask(), taskName)) {
                    if (!events.contains(event)) {
                        events.add(event);
                    }
                    if (StringUtils.isNotEmpty(event.getScheduleName())) {
                        Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
                        if (schedule != null && !schedules.contains(schedule)) {
                            schedules.add(schedule);
                        }
                    }
                }
            }
            schedules.sort(Schedules.sorter());
            events.sort(RestoreEvents.sorter());
            task.setSchedules(CollectionUtils.isNotEmpty(schedules) ? schedules : null);
            task.setEvents(CollectionUtils.isNotEmpty(events) ? events : null);
        }
    }

    @Override
    protected String doGetTableNameForFilter() {
        // Table alias for this entity in filter queries.
        return "r";
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // Columns that a regex search of restore tasks is matched against.
        return List.of(
                doPrefixColumn("r_task"),
                doPrefixColumn("saveset"),
                doPrefixColumn("task"),
                doPrefixColumn("backup_type"),
                doPrefixColumn("client"),
                doPrefixColumn("data_mover"),
                doPrefixColumn("target_server"),
                doPrefixColumn("target_store"),
                doPrefixColumn("target_folder"),
                doPrefixColumn("target_network"),
                doPrefixColumn("target_resource"),
                doPrefixColumn("media_pools"),
                doPrefixColumn("i_name"),
                doPrefixColumn("options"),
                doPrefixColumn("comment"),
                doPrefixColumn("user_comment")
                );
    }

    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        super.postProcessFilterQuery(filter, provider);
        if (filter instanceof RestoreTasksFilter) {
            RestoreTasksFilter cfilter = (RestoreTasksFilter) filter;
            if (StringUtils.isNotBlank(cfilter.getTemplate())) {
                if (Strings.CS.equals(cfilter.getTemplate(), "0")) {
                    provider.getWhereClause().andCondition(doPrefixColumn("template") + " is null or " + doPrefixColumn("template") + " = '0'");
                } else {
                    provider.getWhereClause().andCondition(doPrefixColumn("template") + " = '1'");
                }
            }
            if (StringUtils.isNotBlank(cfilter.getImmutableFlags())) {
                if (Strings.CS.equals(cfilter.getImmutableFlags(), "0")) {
                    provider.getWhereClause().andCondition(doPrefixColumn("immutable_flags") + " is null or " + doPrefixColumn("immutable_flags") + " = '0'");
                } else {
                    provider.getWhereClause().andCondition(doPrefixColumn("immutable_flags") + " = '1'");
                }

            }
            if (Boolean.TRUE.equals(cfilter.getUnstarted())) {
                // The outer clause may be absent, so it is created on demand before "unstarted"
                // adds the last_exec_time condition.
                if (provider.getOuterWhereClause() == null) {
                    provider.setOuterWhereClause(new WhereClause());
                }
                assert provider.getOuterWhereClause() != null;
                provider.getOuterWhereClause().andCondition("last_exec_time IS NULL");
            }
        }
    }

    @Override
    public List<RestoreTasks> filter(final RestoreTasksFilter filter) throws ServiceException {
        int maxResults = -1;
        int offset = -1;
        if (filter != null) {
            maxResults = filter.maxResults;
            filter.maxResults = -1;
            offset = filter.offset;
            filter.offset = -1;
        }
        // A "task_order" sort key is cleared before the query, so the base filter falls back to
        // its default ordering.
        if (filter != null && Strings.CS.equals("task_order", filter.orderBy)) {
            filter.orderBy = null;
        }
        List<RestoreTasks> tasks = super.filter(filter);
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<RestoreEvents> migrationEvents = getDaos().getService(RestoreEventsDaoServer.class).getAll();
            for (RestoreTasks task : tasks) {
                if (task != null) {
                    fill(task, migrationEvents);
                }
            }
        }
        // apply offset and limit on the filled list
        int min = offset > -1 ? Math.min(offset, tasks.size()) : 0;
        // Example: with 10 tasks, offset 8 and maxResults 5, min is 8. Since 10 is below 13, max
        // is 10 and two tasks are returned. With offset 12, min is capped at 10 and the list is
        // empty.
        int max = maxResults > -1 && tasks.size() >= min + maxResults ? min + maxResults : tasks.size();
        return tasks.subList(min, max);
    }

    @Override
    public List<String> filterNames(final RestoreTasksFilter filter) throws ServiceException {
        assert filter != null;
        // Override sort order to ascending
        filter.asc = true;
        DynamicSqlPropertiesProvider provider = createPropertiesProviderFromFilter(filter, null);
        adjustPropertiesProviderLimitByClause(provider, filter);
        List<String> list = getMapper().selectNamesDynamic(provider);
        if (!isBypassAcl()) {
            List<String> filteredList = new ArrayList<>();
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            for (String name : list) {
                RestoreTasks rTask = get(name);
                if (rTask != null && manager.canRead(getSession(), rTask, origin)) {
                    filteredList.add(name);
                }
            }
            list = filteredList;
        }
        return list;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#immediateStart(de.dorrora.sesam.model.dto.ImmediateRestoreDto)
     */
    @Override
    public RestoreTasks immediateStart(final ImmediateRestoreDto event) throws ServiceException {
        // Persists the optional restore result and the optional task, then writes the selection
        // file when the task has a name and selections are given. A restore event is stored only
        // when isStart() is true. The event must be present in the DTO.
        assert event != null;
        RestoreResults restoreResult = event.getRestoreResult();
        if (restoreResult != null) {
            restoreResult = getDaos().getService(RestoreResultsDaoServer.class).persist(restoreResult);
        }
        RestoreTasks restoreTask = event.getRestoreTask();
        if (restoreTask != null) {
            restoreTask = persist(restoreTask);
        }
        String selectedFiles = event.getSelectedFiles();
        if (restoreTask != null && StringUtils.isNotBlank(restoreTask.getName()) && StringUtils.isNotBlank(selectedFiles)) {
            if (!createSelFile(restoreTask.getName(), selectedFiles)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, "selectedFiles");
            }
        }
        RestoreEvents restoreEvent = event.getRestoreEvent();
        assert restoreEvent != null;
        if (restoreEvent.getPriority() == null) {
            // Example: with no priority, no immediate flag and isStart() false, the priority
            // becomes 1. If either flag is true, it becomes 0.
            restoreEvent.setPriority(!Boolean.TRUE.equals(restoreEvent.getImmediateFlag()) && !event.isStart() ? 1L : 0L);
        }
        Date date = event.getStartTime() != null ? event.getStartTime() : new Date();
        // without a duration the event ends six hours after the start
        Date nextEnd = event.getDuration() != null ? HumanDate.addMinutesToDate(date, event.getDuration().longValue()) : HumanDate.addHoursToDate(date, 6);
        // Without the start flag, the event is neither changed nor stored, and only the persisted
        // task is returned.
        if (event.isStart()) {
            restoreEvent.setRestoreTask(restoreTask != null ? restoreTask.getName() : null);
            restoreEvent.setImmediateFlag(true);
            restoreEvent.setDateStart(new RelativeDate(date));
            restoreEvent.setDateEnd(new RelativeDate(nextEnd));
            restoreEvent.setLifeTime(event.getLifeTime());
            restoreEvent.setDuration(event.getDuration());
            restoreEvent.setExec(true);
            getDaos().getService(RestoreEventsDaoServer.class).create(restoreEvent);
        }
        return restoreTask;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#insertRestoreTaskWithResults(de.dorrora.sesam.model.dto.ImmediateRestoreDto)
     */
    @Override
    public RestoreTasks insertRestoreTaskWithResults(final ImmediateRestoreDto event) throws ServiceException {
        // Persists the optional restore result before the task, then follows the same path as
        // insertRestoreTask.
        assert event != null;
        RestoreResults restoreResult = event.getRestoreResult();
        if (restoreResult != null) {
            restoreResult = getDaos().getService(RestoreResultsDaoServer.class).persist(restoreResult);
        }
        return insertRestoreTask(event);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#insertRestoreTask(de.dorrora.sesam.model.dto.ImmediateRestoreDto)
     */
    @Override
    public RestoreTasks insertRestoreTask(final ImmediateRestoreDto event) throws ServiceException {
        // Persists the DTO's task, then writes its selection file when both the stored name and
        // the selection text are non-blank. A failed write throws after the task is stored.
        assert event != null;
        RestoreTasks restoreTask = event.getRestoreTask();
        String selectedFiles = event.getSelectedFiles();
        RestoreTasks t = persist(restoreTask);
        if (t != null && StringUtils.isNotBlank(t.getName()) && StringUtils.isNotBlank(selectedFiles)) {
            if (!createSelFile(t.getName(), selectedFiles)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, "selectedFiles");
            }
        }
        return t;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#createImmediate(de.dorrora.sesam.model.RestoreTasks)
     */
    @Override
    public RestoreEvents createImmediate(final RestoreTasks restoreTask) throws ServiceException {
        // Checks execute permission on the given object. If a task with the same name is already
        // stored, properties are copied between the two through ModelUtils.copyProperties, and the
        // stored instance is persisted. Otherwise the given task is persisted. A start event
        // naming the task is then created and returned.
        assert restoreTask != null;
        // EXECUTABLE_BY permission
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canExecute(getSession(), restoreTask, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, restoreTask.getPK(), "DB:restore_tasks");
            }
        }
        RestoreTasks rTask = null;
        if (getDaos().getService(RestoreTasksDaoServer.class).get(restoreTask.getName()) != null) {
            rTask = getDaos().getService(RestoreTasksDaoServer.class).get(restoreTask.getName());
            ModelUtils.copyProperties(rTask, restoreTask);
        } else {
            rTask = restoreTask;
        }
        assert rTask != null;
        persist(rTask);
        RestoreEvents restoreEvents = new RestoreEvents();
        restoreEvents.setRestoreTask(rTask.getName());
        // The event returned by createStart replaces the local one, so the caller gets the stored
        // event.
        restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).createStart(restoreEvents);
        return restoreEvents;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#forceRemove(java.lang.String)
     */
    @Override
    @Transactional
    public String forceRemove(final String name) throws ServiceException {
        if (name == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task");
        }
        RestoreTasks task = getDaos().getService(RestoreTasksDaoServer.class).get(name);
        if (task == null) {
            throw new ObjectNotFoundException("restore_tasks", name);
        }
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), task, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, task.getPK(), "DB:restore_tasks");
            }
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        // The object column of restore events holds the restore task name.
        provider.getWhereClause().andEqualTo("object", name);
        List<RestoreEvents> taskEventsList = getDaos().getService(RestoreEventsDaoServer.class).selectDynamic(provider);
        for (RestoreEvents taskEvents : taskEventsList) {
            getDaos().getService(RestoreEventsDaoServer.class).removeByObject(taskEvents);
        }
        String fileName = name + ".sel";
        // The file is addressed by the gv_rw_sel location key and the same ".sel" suffix that
        // makeSelFileName uses.
        getDaos().getService(ServerServiceServer.class).removeFile("gv_rw_sel", fileName);
        return super.remove(name);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#resetDataMover(java.lang.String)
     */
    @Override
    public void resetDataMover(final String name) {
        // Goes straight to the mapper, with no permission check and no cache flush.
        getMapper().resetDataMover(name);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#updateDataMover(java.lang.String, java.lang.String)
     */
    @Override
    public void updateDataMover(final String oldName, final String newName) throws ServiceException {
        assert oldName != null;
        assert newName != null;
        // Goes straight to the mapper and, unlike updateInterface, does not flush the cache.
        getMapper().updateDataMover(oldName, newName);
    }

    @Override
    public Boolean checkSelectionFile(final String name) {
        // A null name becomes "null.sel" through string concatenation. The existence check goes
        // through the server service under the gv_rw_sel location.
        String fileName = name + ".sel";
        return getDaos().getService(ServerServiceServer.class).exists("gv_rw_sel", null, fileName, null);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#getReferences(java.lang.String)
     */
    @Override
    public TaskReferenceDto getReferences(final String name) throws ServiceException {
        // Loads at most 15 restore events for the task and returns null when the DTO reports no
        // reference.
        TaskReferenceDto dto = new TaskReferenceDto();
        RestoreEventsFilter tefilter = new RestoreEventsFilter();
        tefilter.setRestoreTaskName(name);
        tefilter.maxResults = 15;
        dto.setRestoreEvents(getDaos().getService(RestoreEventsDaoServer.class).filter(tefilter));
        if (!dto.isReferenced()) {
            return null;
        }
        return dto;
    }

    @Override
    public List<RestoreTasks> getByClient(final Long id) throws ServiceException {
        Clients client = id != null ? getDaos().getService(ClientsDaoServer.class).get(id) : null;
        if (client == null) {
            return null;
        }
        List<RestoreTasks> list = new ArrayList<>();
        for (RestoreTasks candidate : getAll()) {
            Clients restoreTaskClient = candidate.getClient() != null ? getDaos().getService(ClientsDaoServer.class).get(candidate.getClient().getId()) : null;
            Tasks task = candidate.getResult() != null ? getDaos().getService(TasksDaoServer.class).get(candidate.getResult().getTask()) : null;
            // restoreTaskClient must be non-null for either match, so tasks without a stored
            // client never match.
            if (restoreTaskClient != null && (id.equals(restoreTaskClient.getId()) || (task != null && Strings.CS.equals(client.getVmName(), task.getSource()) && Strings.CS.equals(client.getVmHost(), restoreTaskClient.getName())))) {
                list.add(candidate);
            }
        }
        return list;
    }

    @Override
    public List<RestoreTasks> getByDataMover(final Clients client) throws ServiceException {
        // Returns null for a null client or a blank name. Otherwise it returns the tasks whose
        // data mover equals the client name exactly, case included.
        if (client != null && !StringUtils.isBlank(client.getName())) {
            List<RestoreTasks> list = new ArrayList<>();
            for (RestoreTasks candidate : getAll()) {
                if (StringUtils.isNotBlank(candidate.getDataMover()) && Strings.CS.equals(client.getName(), candidate.getDataMover())) {
                    list.add(candidate);
                }
            }
            return list;
        }
        return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#updateInterface(java.lang.String, java.lang.String)
     */
    @Override
    public void updateInterface(final String oldName, final String newName) throws ServiceException {
        assert StringUtils.isNotBlank(oldName);
        assert StringUtils.isNotBlank(newName);
        getMapper().updateInterface(oldName, newName);
        // Flushes the cache, because the mapper update changes rows that may already be cached.
        flushCache();
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#getRestoreTasksForMediaPool(de.dorrora.sesam.model.MediaPools)
     */
    @Override
    public List<RestoreTasks> getRestoreTasksForMediaPool(final MediaPools mediaPool) throws ServiceException {
        assert mediaPool != null;
        // Matches media pool names exactly, case included, over all filled tasks.
        return getAll().stream().filter(restoreTask -> Strings.CS.equals(restoreTask.getMediaPool(), mediaPool.getName())).collect(Collectors.toList());
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer#getRestoreTaskByName(java.lang.String)
     */
    @Override
    public RestoreTasks getRestoreTaskByName(final String restoreTaskName) throws ServiceException {
        assert StringUtils.isNotBlank(restoreTaskName);
        RestoreTasks restoreTasks = null;
        try {
            // A ServiceException from get is turned into null, so a failed lookup looks the same
            // as a missing task.
            restoreTasks = get(restoreTaskName);
            return restoreTasks;
        } catch (ServiceException e) {
            return restoreTasks;
        }
    }

}
