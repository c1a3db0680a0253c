/*
 * Maps the task command line onto REST calls. The constructor registers one rule per command,
 * JCommander fills the annotated fields, and postProcessObject then turns those fields into the
 * body for the current command. For add, it returns a positional array built from the task and
 * from tasks parsed out of -S, -N and -I text in client/type/source form. For start, it builds a
 * single v2 backup start request, and for list it fills a task filter. Flags read from -O are
 * written into the same fields as parsed options, and printOutput and getOutput shape what the
 * server sends back.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.restapi.dao.filter.TasksFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.security.PasswordController;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class TaskParams extends GenericParams<Tasks> {

    /**
     * Only when this is set does postProcessObject attach a client to the task and, with -l, VM
     * data.
     */
    @Parameter(names = "-c", description = "Model.Tasks.Description.Client")
    public String clientName;

    @Parameter(names = "-L", description = "Cli.TaskParams.Description.VMClientLocation")
    public String location;

    /**
     * Has no description; it matters through the remove rules, where the plain remove rule
     * disallows F.
     */
    @Parameter(names = "-F")
    public String force;

    /**
     * Comma-separated words. Add looks for check_existing, source_not_found and
     * remove_non_existing as whole items, while list tests source_not_found as a substring.
     */
    @Parameter(names = "-O", description = "Cli.TaskParams.Description.Options")
    private String options;

    /**
     * Read only when -c is also given. It becomes the VM host of a VMDto, with -w and -L as its OS
     * and location names.
     */
    @Parameter(names = "-l", description = "Cli.TaskParams.Description.GenerateVMClient")
    public String nvMClientName;

    @Parameter(names = "-w", description = "Cli.TaskParams.Description.GenerateVMClientWithOs")
    public String operSystem;

    /**
     * Also switched on when -O contains check_existing; it is passed as the fifth item of the add
     * result.
     */
    @Parameter(names = "-e", description = "Cli.TaskParams.Description.CheckExisting")
    private boolean checkExisting = false;

    /**
     * Has no option of its own; only remove_non_existing in -O sets it. It decides whether an
     * empty -I list is sent as an empty array or as null.
     */
    private boolean removeNonExisting = false;

    @Parameter(names = "-G", description = "Model.Description.TaskGroup")
    private String taskGroup;

    /**
     * Text in client/type/source form that fillTaskByPattern applies to the task being added. Text
     * that does not match leaves the task unchanged.
     */
    @Parameter(names = "-S", description = "Cli.TaskParams.Description.GenerateTask")
    private String generateTask;

    /**
     * For list it is a filter value. When BackupType.fromString gives VM_WARE_VSPHERE and -O holds
     * source_not_found, it also routes the request to vmService.
     */
    @Parameter(names = "-t", description = "Cli.TaskParams.Description.TaskTypeName")
    private String backupTypeName = null;

    /**
     * Duration and lifetime are only used by start; each is converted to minutes by
     * HumanDate.timeNoSecondsStrToMinutes.
     */
    @Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
    public String duration;

    @Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
    private String lifetime;

    /**
     * Path of a text file with one client/type/source line per task. Each matching line becomes a
     * task in the second slot of the add result.
     */
    @Parameter(names = "-N")
    private String newTasksFilePath;

    /**
     * Same line format as -N, but it fills the third slot of the add result.
     */
    @Parameter(names = "-I")
    private String allTasksFilePath;

    /**
     * Compared as a whole list item in add and as a substring of -O in list.
     */
    private static final String SOURCE_NOT_FOUND = "source_not_found";

    public TaskParams() {
        // There are two REMOVE rules: the one on path remove disallows options F and O, and the
        // one on path forceRemove has no such limit. Names in setParsedParams match this class's
        // field names. START expects StartBackupResultDto[] back, which getOutput unpacks.
        super(Tasks.class, null,
                CommandRule.builder()
                        .setCommandType(CliCommandType.GET)
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.MODEL)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.LIST)
                        .setPath("filter")
                        .setObjectClass(TasksFilter.class)
                        .setParsedParams("options", "taskGroup", "backupTypeName", "clientName")
                        .setResponseType(CliCommandResponse.MODELS)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.ADD)
                        .setPath("insert")
                        .setParamType(CliParamType.POST_OBJECT)
                        .setParsedParams("options", "checkExisting", "taskGroup", "generateTask", "allTasksFilePath", "newTasksFilePath", "nvMClientName", "location", "operSystem")
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.MODIFY)
                        .setParamType(CliParamType.GET_POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.START)
                        .setPath("start")
                        .setObjectClass(de.dorrora.sesam.model.TaskEvents.class)
                        .setResponseClass(StartBackupResultDto[].class)
                        .setParsedParams("duration", "lifetime")
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("remove")
                        .setParamType(CliParamType.PK)
                        .setDisallowOptions("F", "O")
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("forceRemove")
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.OK)
                        .build()                        
                );
    }

    @Override
    public String getObject() {
        return "task";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
        // Shared preparation for add and modify. The switch below runs afterwards, so add builds
        // its array from this already adjusted task.
        if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
            Tasks obj = (Tasks) postObject;
            // Task PK is task name
            obj.setName(cmd.getIdparam());

            // Client setter
            if (StringUtils.isNotBlank(clientName)) {
                Clients client = new Clients();
                client.setName(clientName);

                // vm-service here
                if (StringUtils.isNotBlank(nvMClientName)) {
                    // The VM data is attached only inside the -c branch, so -l, -w and -L without
                    // -c have no effect here.
                    VMDto vmDto = new VMDto();
                    vmDto.setVmHost(nvMClientName);
                    vmDto.setTaskGenOperSystemName(operSystem);
                    vmDto.setTaskGenLocationName(location);
                    obj.setVmDto(vmDto);
                }

                obj.setClient(client);
            }
            // Task Key
            if (StringUtils.isNotBlank(obj.getCryptKey())) {
                // If decrypting the given key yields blank text, the key is taken as plain text
                // and replaced by its encrypted form. A key that decrypts to non-blank text is
                // sent as it is.
                String cryptKey = PasswordController.getInstance().decrypt(obj.getCryptKey());

                if (StringUtils.isBlank(cryptKey)) {
                    obj.setCryptKey(PasswordController.getInstance().encrypt(obj.getCryptKey()));
                }
                 
            }
            // The BSR flag is overwritten on every add and modify. It is SYSTEM_VOLUME_BACKUP only
            // for a BSR_WINDOWS type, and BSR_OFF otherwise, including when no type is set.
            if (obj.getType() != null && BackupType.BSR_WINDOWS.equals(obj.getType().getBackupType())) {
                obj.setBsrFlag(BsrFlagType.SYSTEM_VOLUME_BACKUP);
            } else {
                obj.setBsrFlag(BsrFlagType.BSR_OFF);
            }
            
            // On modify only, "reset" or "unset" in any letter case clear the data mover; any
            // other name is kept.
            if (cmd.getCommand() == CliCommandType.MODIFY && obj.getDataMover() != null
                    && StringUtils.isNotBlank(obj.getDataMover())) {
                String name = obj.getDataMover();
                if ("reset".equalsIgnoreCase(name) || "unset".equalsIgnoreCase(name)) {
                    obj.setDataMover(null);
                }
            }
        }

        switch (cmd.getCommand()) {
            case ADD: {
                Tasks obj = (Tasks) postObject;
                List<Tasks> newTasks = new ArrayList<Tasks>();
                List<Tasks> allTasks = new ArrayList<Tasks>();
                boolean sourceNotFound = false;
                if (options != null) {
                    // Items are compared exactly after splitting on commas. For example,
                    // "check_existing,remove_non_existing" sets both flags, but spaces around an
                    // item stay part of it and prevent a match.
                    List<String> listOfOptions = Arrays.asList(options.split(","));
                    if (listOfOptions.contains("check_existing")) {
                        checkExisting = true;
                    }
                    if (listOfOptions.contains(SOURCE_NOT_FOUND)) {
                        sourceNotFound = true;
                    }
                    if (listOfOptions.contains("remove_non_existing")) {
                        removeNonExisting = true;
                    }
                }
                if (StringUtils.isNotBlank(generateTask)) {
                    // The match result is ignored, so -S text without two separators leaves the
                    // parsed task as it was.
                    fillTaskByPattern((Tasks) obj, generateTask);
                }
                String fileContent = null;
                if (StringUtils.isNotBlank(newTasksFilePath)) {
                    try {
                        // Each line of the file becomes one task.
                        fileContent = FileUtils.readFileToString(new File(newTasksFilePath), Charset.defaultCharset());
                        // Splits on "\n" only. Lines that do not match the pattern, such as blank
                        // ones, are dropped by fillTasksByString.
                        fillTasksByString(obj, newTasks, fileContent.split("\n"));
                    } catch (IOException e) {
                        // A read failure aborts the whole add with IllegalArgumentException,
                        // keeping the IOException as the cause.
                        throw new IllegalArgumentException("Cannot read file given with -N: " + newTasksFilePath, e);
                    }
                }
                if (StringUtils.isNotBlank(allTasksFilePath)) {
                    fileContent = null;
                    try {
                        fileContent = FileUtils.readFileToString(new File(allTasksFilePath), Charset.defaultCharset());
                        fillTasksByString(obj, allTasks, fileContent.split("\n"));
                    } catch (IOException e) {
                        throw new IllegalArgumentException("Cannot read file given with -I: " + allTasksFilePath, e);
                    }
                }

                // Snapshot flags of the main task are copied to every -N task. Tasks from -I keep
                // whatever the pattern gave them.
                if(obj != null && obj.getSnapshotFlags() != null && newTasks != null && !newTasks.isEmpty()) {
                   for( Tasks t : newTasks) { 
                       t.setSnapshotFlags(obj.getSnapshotFlags());
                   }
                }
                // Positional result: task, new tasks, all tasks, group, checkExisting,
                // sourceNotFound, false, no VM group result. An empty -I list gives an empty array when
                // remove_non_existing is set, so it stays distinct from null.
                return new Object[]{
                    postObject,
                    newTasks.isEmpty() ? null : newTasks.toArray(new Tasks[0]),
                    allTasks.isEmpty() ? removeNonExisting ? new Tasks[0] : null : (Tasks[]) allTasks.toArray(new Tasks[0]),
                    taskGroup,
                    checkExisting, sourceNotFound, false, null
                };
            }
            case REMOVE:
                break;
            case START:
                // The cast relies on the start rule's TaskEvents object class.
                TaskEvents event = (TaskEvents) postObject;
                // The task is referenced only by its name, taken from the id parameter.
                event.setTask(new Tasks(cmd.getIdparam()));
                // Schedule parameters are created only if -z or -Z is given; a value that is not
                // given stays unset on the dto.
                if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
                    EventsScheduleParamDto dto = new EventsScheduleParamDto();
                    if (StringUtils.isNotBlank(duration)) {
                        dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
                    }
                    if (StringUtils.isNotBlank(lifetime)) {
                        dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                    }
                    event.setScheduleParams(dto);
                }
                // The request is sent as the start of a task event rather than a task.
                event.setObject(cmd.getIdparam());
                StartBackupDto start = BackupDtoConverter.convert(event);
                // The backup level is the value of the event's FDI type, or null when the event
                // has none.
                start.setBackupLevel(event.getFdiType() != null ? event.getFdiType().getValue() : null);
                // Sends this request to the v2/backups object instead of task; the body is a
                // one-element list.
                cmd.forceObject = "v2/backups";
                return List.of(start);
            
            case LIST:
                // source_not_found together with a vSphere type sends the filter to vmService.
                // Client and task group are set here even when blank, unlike on the ordinary path
                // below.
                if (options != null && options.contains(SOURCE_NOT_FOUND) && StringUtils.isNotBlank(backupTypeName) && BackupType.VM_WARE_VSPHERE.equals(BackupType.fromString(backupTypeName))) {
                    cmd.forceObject = "vmService";
                    ((TasksFilter)postObject).setClient(clientName);
                    ((TasksFilter)postObject).setTaskGroup(taskGroup);
                    return postObject;
                }
                // Only non-blank values are written, so unset options leave those filter fields
                // untouched.
                if (StringUtils.isNotBlank(clientName)) {
                    ((TasksFilter)postObject).setClient(clientName);
                }
                if (StringUtils.isNotBlank(backupTypeName)) {
                    ((TasksFilter)postObject).setBackupType(backupTypeName);
                }
                if (StringUtils.isNotBlank(taskGroup)) {
                    ((TasksFilter)postObject).setTaskGroup(taskGroup);
                }  
                break;
            default:
                break;
        }
        return postObject;
    }

    /**
     * Each identifier that matches the pattern becomes a new task named after obj, so all
     * generated tasks share the command's task name. Strings that do not match are skipped without
     * error.
     */
    private void fillTasksByString(Tasks obj, List<Tasks> tasks, String[] taskIdentifiers) {
        for (String s : taskIdentifiers) {
            Tasks t = new Tasks();
            if (fillTaskByPattern(t, s)) {
                t.setName(obj.getName());
                tasks.add(t);
            }
        }
    }

    /**
     * An optional leading slash or backslash, then client and type segments without separators,
     * then the rest as source. For example, "/host1/path/data/x" gives client "host1", type text
     * "path" and source "data/x", and "a\b\c" gives a, b and c.
     */
    private final String taskDataPatternStr = "[/\\\\]{0,1}([^/\\\\]*)[/\\\\]([^/\\\\]*)[/\\\\](.*)";
    private final Pattern taskDataPattern = Pattern.compile(taskDataPatternStr);

    /**
     * Returns true only when client, type and source were all set. "//t/s" still matches, with an
     * empty client name.
     */
    private boolean fillTaskByPattern(Tasks obj, String taskUri) {
        Matcher matcher = taskDataPattern.matcher(taskUri);
        if (matcher.find()) {
            obj.setClient(new Clients(matcher.group(1)));
            obj.setType(new TaskTypes(BackupType.fromString(matcher.group(2))));
            obj.setSource(matcher.group(3));
            return true;
        }
        return false;
    }

    @Override
    public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
        // Only add prints here. Long.decode accepts decimal, 0x hex and leading-zero octal, and
        // anything else leaves processed at 0. For example, "2" prints success, while "0" or
        // "error" prints the failure message.
        if (CliCommandType.ADD.equals(cmd.getCommand())) {
            long processed = 0;
            try {
                processed = Long.decode(response.result);
            } catch (NumberFormatException e) {
                // Do nothing;
            }
            CliRequestExecutor executor = new CliRequestExecutor();
            if (processed > 0) {
                executor.printSuccess(out, cmd.getIdparam());
            } else {
                executor.printError(out, "Failed to create task '" + cmd.getIdparam() + "'.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // @formatter:off
        List<CliOutputColumn> outputFields = new ArrayList<>();
        // Each column reads a bean property path, dotted for nested objects such as client.name.
        // It can also be selected by its mapped names, and it shows the default header.
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("task").setDefaultHeader("Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("type.name").setMappedByNames("backup_type").setDefaultHeader("Backup Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("subType").setMappedByNames("sub_type").setDefaultHeader("Sub Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("client.name").setMappedByNames("client").setDefaultHeader("Client").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("client.id").setMappedByNames("client_id").setDefaultHeader("Client ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("source").setDefaultHeader("Source").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sourceEncoding").setMappedByNames("source_encoding").setDefaultHeader("Source Encoding").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("exclude").setDefaultHeader("Exclude").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type").setDefaultHeader("Exclude Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment", "userComment").setDefaultHeader("Note").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("resultsSts").setMappedByNames("results_sts").setDefaultHeader("State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("taskSts").setMappedByNames("task_sts").setDefaultHeader("Task State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("backupCmd").setMappedByNames("backup_cmd").setDefaultHeader("Backup Cmd").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("backupOptions").setMappedByNames("backup_options").setDefaultHeader("Backup Options").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("backupSrvOptions").setMappedByNames("backup_srv_options").setDefaultHeader("Backup Server Options").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("restoreOptions").setMappedByNames("restore_options").setDefaultHeader("Restore Optiopns").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("restoreSrvOptions").setMappedByNames("restore_srv_optiopns").setDefaultHeader("Restore Server Optiopns").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("prepost").setDefaultHeader("Prepost").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("rPrepost").setMappedByNames("r_prepost").setDefaultHeader("Restore Prepost").build());
        // A single boolean converter instance is shared by all flag columns.
        CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("nfsMount").setMappedByNames("nfs_mount").setConverter(booleanConverter).setDefaultHeader("NFS Mount").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("multiSource").setMappedByNames("multi_source").setDefaultHeader("Multi Source").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("multiSourceType").setMappedByNames("multi_source_type").setDefaultHeader("Multi Source Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("filesystem").setMappedByNames("fileSystem").setConverter(booleanConverter).setDefaultHeader("File System").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("granularity").setDefaultHeader("Granularity").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("bsrFlag").setMappedByNames("bsr_flag").setDefaultHeader("BSR Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("compressFlag").setMappedByNames("compress_flag").setConverter(booleanConverter).setDefaultHeader("Compress Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag").setDefaultHeader("Encryption Flag").build());
        // The key and password columns go through CliOutputPasswordConverter instead of showing
        // the raw field.
        outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key").setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Encryption Key").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("cryptSavekeyFlag").setMappedByNames("crypt_savekey_flag").setConverter(booleanConverter).setDefaultHeader("Encryption Save Key Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("snapshotFlags").setMappedByNames("snapshot_flags").setDefaultHeader("Snapshot Flags").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dataMoverId").setMappedByNames("data_mover_id").setDefaultHeader("Data Mover ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("password").setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Password").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("nodeFlag").setMappedByNames("note_flag").setConverter(booleanConverter).setDefaultHeader("Note Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("preferredMode").setMappedByNames("preferred_mode").setDefaultHeader("Preferred Mode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("allowOtherMode").setMappedByNames("allow_other_mode").setConverter(booleanConverter).setDefaultHeader("Allow Other Mode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(booleanConverter).setDefaultHeader("Execution").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("lastFullBackup").setMappedByNames("last_full_backup").setDefaultHeader("Last Full Backup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("lastDiffBackup").setMappedByNames("last_diff_backup").setDefaultHeader("Last Diff Backup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("lastIncrBackup").setMappedByNames("last_incr_backup").setDefaultHeader("Last Incr Backup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("lastFdiBackup").setMappedByNames("last_fdi_backup").setDefaultHeader("Last FDI Backup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("lastCopyBackup").setMappedByNames("last_copy_backup").setDefaultHeader("Last Copy Backup").build());
        // @formatter:on

        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        // {#name} is the task name, matched against the task column.
        return "select * from tasks where task = {#name}";
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // Start returns an array of results, and only the event id of the first one is printed.
        if (obj instanceof StartBackupResultDto[]) {
            return String.valueOf(((StartBackupResultDto[]) obj)[0].getEventId());
        }
        return super.getOutput(obj, cmdRule);
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] { "task" };
    }

}
