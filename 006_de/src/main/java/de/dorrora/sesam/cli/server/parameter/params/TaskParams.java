/*
 * Turns command-line options for backup tasks into REST request bodies, and turns the server's
 * replies back into console output. The constructor registers one rule per command (get, list,
 * add, check, modify, start, remove, import and rename, plus a delete rule), and every rule is
 * sent under v2/backups. postProcessObject reads the option fields, so they must already hold the
 * parsed values; it shapes the posted task, filter or start request for each command.
 * postProcessAction picks the endpoint for each step of a modify, printOutput maps replies to
 * STATUS lines and exit codes, and getOutputFields lists the columns shown for a task.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.exception.CliParameterValueMissingException;
import de.dorrora.sesam.cli.server.exception.CliRequiredParamsMissed;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.cli.StatusMsgJsonEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.UpdateBackupTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.tasks.dto.TaskCheckResultDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class TaskParams extends GenericParams<Tasks>
{

    /**
     * Splits a -S value of the form client/type/source, with an optional leading slash or
     * backslash and either separator between parts. For "/web01/Path/home/user", group 1 is
     * "web01", group 2 is "Path" and group 3 is "home/user", because only the last group may
     * contain separators. Since find is used, a value with fewer than two separators does not
     * match and is ignored.
     */
    private final Pattern TASK_DATA_PATTERN = Pattern.compile("[/\\\\]{0,1}([^/\\\\]*)[/\\\\]([^/\\\\]*)[/\\\\](.*)");

    /**
     * Token looked for in the comma-separated -O list on add; when it is present, the add request
     * carries true in its sourceNotFound slot.
     */
    private static final String SOURCE_NOT_FOUND = "source_not_found";

    /**
     * -@ follow up event of task
     */
    @SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = "start")
    private String followUp;

    /**
     * task backup type
     */
    @SesamParameter(shortFields = "t", target = "name", description = "Model.Tasks.Description.Type", cliCommandType = {
            "add", "modify" })
    private TaskTypes type;

    /**
     * task sub type
     */
    @SesamParameter(shortFields = "T", target = "name", description = "Model.Tasks.Description.SubType", cliCommandType = {
            "add", "modify" })
    private TasksSubType subType;

    /**
     * client id or client name
     */
    @NotNull
    @SesamParameter(shortFields = "c", description = "Cli.TaskParams.Description.ClientName", cliCommandType = {
            "add", "modify" })
    private String clientNameId;

    /**
     * The letter d also names the drive number, but only for start. On modify, the values reset or
     * unset, in any case, clear the data mover instead of setting one.
     */
    @SesamParameter(shortFields = { "h", "d" }, description = "Model.Tasks.Description.DataMover", cliCommandType = {
            "add", "modify" })
    private String dataMover;

    /**
     * path to backup
     */
    @NotNull
    @SesamParameter(shortFields = "s", description = "Model.Tasks.Description.Source", cliCommandType = {
            "add", "modify" })
    private String source;

    /**
     * client name / task type / path to backup
     */
    @SesamParameter(shortFields = "S", description = "Cli.TaskParams.Description.GenerateTask", cliCommandType = "add")
    private String fullSource;

    @SesamParameter(shortFields = "x", description = "Model.Tasks.Description.Exclude", cliCommandType = {
            "add", "modify" })
    private String exclude;

    /**
     * Kept as raw text so that postProcessObject can check it against the ExcludeType names plus
     * none and null before converting it.
     */
    @SesamParameter(shortFields = "q", description = "Model.Tasks.Description.ExcludeType", cliCommandType = {
            "add", "modify" })
    private String excludeType;

    @SesamParameter(shortFields = "i", description = "Model.Tasks.Description.Usercomment", cliCommandType = {
            "add", "modify" })
    private String usercomment;

    @SesamParameter(shortFields = "o", description = "Model.Tasks.Description.BackupOptions", cliCommandType = {
            "add", "modify" })
    private String backupOptions;

    @SesamParameter(shortFields = "Q", description = "Model.Tasks.Description.BackupSrvOptions", cliCommandType = {
            "add", "modify" })
    private String backupSrvOptions;

    @SesamParameter(shortFields = "r", description = "Model.Tasks.Description.RestoreOptions", cliCommandType = {
            "add", "modify" })
    private String restoreOptions;

    @SesamParameter(shortFields = "p", description = "Model.Tasks.Description.RestoreSrvOptions", cliCommandType = {
            "add", "modify" })
    private String restoreSrvOptions;

    @SesamParameter(shortFields = "P", description = "Model.Tasks.Description.Prepost", cliCommandType = {
            "add", "modify" })
    private PrePost prepost;

    @SesamParameter(shortFields = "R", description = "Model.Tasks.Description.RPrepost", cliCommandType = {
            "add", "modify" })
    private PrePost rPrepost;

    @SesamParameter(shortFields = "N", description = "Model.Tasks.Description.NfsMount", cliCommandType = {
            "add", "modify" })
    private Boolean nfsMount;

    @SesamParameter(shortFields = "F", description = "Model.Tasks.Description.Filesystem", cliCommandType = {
            "add", "modify" })
    private Boolean filesystem;

    /**
     * Not an option; postProcessObject sets the flag on the posted task itself, derived from the
     * backup type, not on this field.
     */
    private BsrFlagType bsrFlag;

    @SesamParameter(shortFields = "C", description = "Model.Tasks.Description.CompressFlag", cliCommandType = {
            "add", "modify" })
    private Boolean compressFlag;

    @SesamParameter(shortFields = "E", description = "Model.Tasks.Description.CryptFlag", cliCommandType = {
            "add", "modify" })
    private CryptFlagType cryptFlag;

    /**
     * Whether this reaches the request as given or encrypted is decided in postProcessObject by a
     * decrypt test.
     */
    @SesamParameter(shortFields = "k", description = "Model.Tasks.Description.CryptKey", cliCommandType = {
            "add", "modify" })
    private String cryptKey;

    @SesamParameter(shortFields = "y", description = "Model.Tasks.Description.CryptSavekeyFlag", cliCommandType = {
            "add", "modify" })
    private Boolean cryptSavekeyFlag;

    @SesamParameter(shortFields = "V", description = "Model.Tasks.Description.SnapshotFlags", cliCommandType = {
            "add", "modify" })
    private TasksSnapshotFlags snapshotFlags;

    /**
     * Z is reused for lifetime under start; letters only need to be unique within one command
     * type.
     */
    @SesamParameter(shortFields = { "Y", "Z" }, description = "Model.Location.Description.CredentialId", cliCommandType = {
            "add", "modify" })
    private Long credentialId;

    @SesamParameter(shortFields = "X", description = "Model.Tasks.Description.Exec", cliCommandType = {
            "add", "modify" })
    private Boolean exec;

    @SesamParameter(shortFields = "L", description = "Cli.TaskParams.Description.VMClientLocation", cliCommandType = "add")
    private String vmLocation;

    /**
     * Comma-separated list. On list it is passed to the filter whole; on add, only the exact
     * tokens source_not_found and remove_non_existing have an effect.
     */
    @SesamParameter(shortFields = "O", description = "Cli.TaskParams.Description.Options", cliCommandType = "list")
    private String options;

    /**
     * Giving a name here makes add attach a VMDto built from this value, -w, -L and the task
     * source.
     */
    @SesamParameter(shortFields = { "n", "l" }, description = "Cli.TaskParams.Description.GenerateVMClient", cliCommandType = "add")
    private String vmClientName;

    @SesamParameter(shortFields = "w", description = "Cli.TaskParams.Description.GenerateVMClientWithOs", cliCommandType = "add")
    private String vmOperSystem;

    /**
     * Set to true on add when -O holds remove_non_existing; the empty all-tasks slot of the add
     * request then becomes an empty array instead of null.
     */
    private boolean removeNonExisting = false;

    /**
     * Tasks group name
     */
    @SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup", cliCommandType = {
            "add", "list" })
    private String taskGroup;

    /**
     * With this set, the id given to start is sent as a task group name with the group flag,
     * rather than as a task name.
     */
    @SesamParameter(shortFields = "G", description = "Cli.TaskParams.Description.TaskGroup", cliCommandType = "start")
    private boolean taskGroupStart;

    /**
     * task type name
     */
    @SesamParameter(shortFields = "t", description = "Cli.TaskParams.Description.TaskTypeName", cliCommandType = "list")
    private String backupTypeName;

    /**
     * Converted by HumanDate.timeNoSecondsStrToMinutes when not blank.
     */
    @SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = "start")
    private String duration;

    /**
     * Either an hours:minutes value, sent as a lifetime, or a point in time that must lie after
     * now, sent as an end time.
     */
    @SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "start")
    private String lifetime;

    @SesamParameter(shortFields = "B", cliCommandType = "start", description = "Cli.Events.Description.startTime")
    private Date startTime;

    /**
     * Either this option or -F makes remove send a DeleteTaskDto next to the task name; with
     * neither, the plain remove body is used.
     */
    @SesamParameter(shortFields = "W", description = "Cli.CliParams.DeleteRelatedData", cliCommandType = "remove")
    private Boolean forceRemoveData;

    @SesamParameter(shortFields = "M", description = "Cli.TaskParams.Description.MigrationTask", cliCommandType = "start")
    private String migrationTask;

    @SesamParameter(shortFields = "A", description = "Cli.TaskParams.Description.AllowOtherMode", cliCommandType = {
            "add", "modify" })
    private Boolean nodeFlag;

    /**
     * Must parse with MatchingMode.fromString or add and modify fail; for Exchange Server types it
     * is then mapped again by exact name.
     */
    @SesamParameter(shortFields = "H", description = "Cli.TaskParams.Description.PreferredMode", cliCommandType = {
            "add", "modify" })
    private String preferredMode;

    /**
     * S is fullSource under add and the interface name under start.
     */
    @SesamParameter(shortFields = "S", description = "Cli.TaskParams.Description.InterfaceName", cliCommandType = "start")
    private String interfaceName;

    @SesamParameter(shortFields = "U", description = "Cli.TaskParams.Description.UserName", cliCommandType = {
            "add", "modify" })
    private String userName;

    @SesamParameter(shortFields = "d", description = "Model.TaskEvents.Description.Drive", cliCommandType = "start")
    private Long driveNum;

    /**
     * Required for start; an empty value raises a missing-parameter error before any request is
     * built.
     */
    @NotNull
    @SesamParameter(shortFields = "m", description = "Cli.TaskParams.Description.MediaPool", cliCommandType = "start")
    private String mediaPool;

    /**
     * Treated like the crypt key: kept if it already decrypts to something non-blank, otherwise
     * encrypted.
     */
    @SesamParameter(shortFields = "u", description = "Cli.TaskParams.Description.Password", cliCommandType = {
            "add", "modify" })
    private String password;

    /**
     * Passed through unchanged as the backup level of the start request.
     */
    @SesamParameter(shortFields = "l", description = "Cli.TaskParams.Description.BackupLevel", cliCommandType = "start")
    private String fdiType;

    /**
     * F is the filesystem flag on add and modify and this force flag on remove. The exec-delete
     * rule refuses both -F and -W.
     */
    @SesamParameter(shortFields = "F", description = "Cli.TaskParams.Description.ForceRemove", cliCommandType = "remove")
    private Boolean forceRemove;

    @SesamParameter(shortFields = "f", description = "Model.Clients.Description.JsonFileImport", cliCommandType = "import")
    private String jsonFileImport;

    /**
     * Comma-separated import options; only logical, in any case, changes the result.
     */
    @SesamParameter(shortFields = "o", description = "Model.Clients.Description.ImportOptions", cliCommandType = "import")
    private String importOptions;

    /**
     * Named with a lower-case r so that bean introspection, which decapitalizes getrPrepost to
     * rPrepost, sees the property under the field's own name.
     */
    public PrePost getrPrepost()
    {
        return rPrepost;
    }

    public void setrPrepost(final PrePost rPrepost)
    {
        this.rPrepost = rPrepost;
    }

    /**
     * Registers all command rules in one call. Each rule pairs a command with an endpoint path,
     * states how the key or body is sent and how the reply is read; CUSTOM replies are handled in
     * printOutput. The exec-delete rule has no command type of its own and rejects the -F and -W
     * options.
     */
    public TaskParams()
    {
        super(Tasks.class,
                null,
                CommandRule.builder()
                        .setCommandType(CliCommandType.GET)
                        .setParamType(CliParamType.PK)
                        .setPath("tasks")
                        .setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.LIST)
                        .setPath("findTasks")
                        .setObjectClass(TasksFilter.class)
                        .setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.ADD)
                        .setPath("insert")
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.CHECK)
                        .setParamType(CliParamType.PK)
                        .setPath("checkTask")
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .setResponseClass(TaskCheckResultDto.class).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.MODIFY)
                        .setParamType(CliParamType.GET_POST_OBJECT)
                        .setPath("updateTask")
                        .setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.START)
                        .setPath("start")
                        .setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder()
                        .setExecDelete(true)
                        .setDisallowOptions(Arrays.asList("F", "W"))
                        .setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("deleteTask")
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.IMPORT)
                        .setPath("importTasks")
                        .setParamType(CliParamType.NONE)
                        .setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.RENAME)
                        .setPath("rename")
                        .setParamType(CliParamType.PK_SPLIT_POST)
                        .setResponseType(CliCommandResponse.CUSTOM).build());
    }

    @Override
    public String getObjectName()
    {
        return "task";
    }

    /**
     * Every task command uses the same base path whatever its type or id; the assert only fires
     * when assertions are enabled.
     */
    @Override
    public String getRestName(CliCommandType cmdType, String id)
    {
        assert (cmdType != null);
        return "v2/backups";
    }

    /**
     * Hides the MAIN sub type wherever TasksSubType values are offered; every other enum value
     * defers to the parent's decision.
     */
    @Override
    protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue)
    {
        if (TasksSubType.class.equals(enumClass) && TasksSubType.MAIN.equals(enumValue))
        {
            return false;
        }
        return super.isEnumValueVisible(enumClass, enumValue);
    }

    /**
     * Runs in three stages. Import returns the parsed task list at once. Add and modify first
     * normalise the posted task, then fall through with the other commands to the switch, which
     * wraps the object into the shape each endpoint takes. Remove with a force flag returns early
     * with the name and a DeleteTaskDto. Commands the switch does not handle get the post object
     * back unchanged.
     */
    @Override
    public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request)
            throws CliParameterValueMissingException, CliParameterMissingException, CliRequiredParamsMissed,
            ServiceException, CliInvalidParameterException, IOException
    {
        if (CliCommandType.IMPORT.equals(cmd.getCommand()))
        {
            if (StringUtils.isBlank(jsonFileImport))
            {
                throw new CliParameterMissingException("-f", "File to import is empty.");
            }
            // StringUtils.split drops empty tokens, so "logical,,x" gives two options.
            List<String> options = StringUtils.isNotBlank(importOptions)
                    ? Arrays.asList(org.apache.commons.lang3.StringUtils.split(importOptions, ","))
                    : Collections.emptyList();
            String objects;
            // Reads the file named by -f through the local file holder; a null result means it
            // could not be read.
            if ((objects = localFileHolder.getContentAsString(jsonFileImport)) == null)
            {
                throw new CliInvalidParameterException("File", jsonFileImport, "not a local file or cannot read.");
            }
            List<Tasks> tasks = null;
            // The file may hold a JSON list or a single object. The list is tried first; if that
            // fails, the single object is read and wrapped in a one-element list. The file is
            // rejected only when both reads fail.
            try
            {
                tasks = JsonUtil.readList(objects, Tasks.class);
            }
            catch (IOException e)
            {
                try
                {
                    Tasks t = JsonUtil.read(objects, Tasks.class);
                    if (t != null)
                    {
                        tasks = List.of(t);
                    }
                }
                catch (IOException ex)
                {
                    throw new CliInvalidParameterException(
                            "File",
                            jsonFileImport,
                            " does not contain a valid JSON object or list of JSON objects.");
                }
            }
            if (CollectionUtils.isNotEmpty(options))
            {
                // "logical" is matched without regard to case. For each imported task it replaces
                // the client with a new one holding the id resolved from the client name. If no id
                // is found, the original client object stays. A task without a client is left as it is.
                Optional<String> logical = options.stream()
                        .filter(s -> org.apache.commons.lang3.Strings.CI.equals(s, "logical"))
                        .findFirst();
                if (logical.isPresent())
                {
                    final List<Tasks> finalTasks = tasks;
                    finalTasks.forEach(t ->
                    {
                        if (t.getClient() == null)
                        {
                            return;
                        }
                        Clients client = new Clients();
                        Long clientId = requestUtils.resolveClient(cmd, t.getClient().getName(), request);
                        if (clientId != null)
                        {
                            client.setId(clientId);
                            t.setClient(client);
                        }
                    });
                }
            }
            return tasks;
        }
        else if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY)
        {
            Tasks obj = (Tasks) postObject;
            assert (obj != null);
            // The id parameter from the command line becomes the task name for both add and
            // modify.
            obj.setName(cmd.getIdparam());
            if (StringUtils.isNotBlank(vmClientName))
            {
                VMDto vmDto = new VMDto();
                vmDto.setTaskGenClientName(vmClientName);
                vmDto.setTaskGenOperSystemName(vmOperSystem);
                vmDto.setTaskGenLocationName(vmLocation);
                // The source selects the VM: "vm1" sets the VM client, and "dc1/vm1" sets data
                // center dc1 and name vm1. The split drops empty parts, so "/vm1" counts as one
                // part; three or more parts set neither.
                if (StringUtils.isNotBlank(obj.getSource()))
                {
                    String[] patterns = org.apache.commons.lang3.StringUtils.split(obj.getSource(), '/');
                    if (patterns.length == 1)
                    {
                        vmDto.setVmClient(patterns[0]);
                    }
                    else if (patterns.length == 2)
                    {
                        vmDto.setDataCenter(patterns[0]);
                        vmDto.setName(patterns[1]);
                    }
                }
                obj.setVmDto(vmDto);
            }
            // Parts found in -S override -c, -t and -s. Blank groups are skipped: "//src" matches
            // with groups 1 and 2 empty, so only the source becomes "src".
            if (StringUtils.isNotBlank(fullSource))
            {
                Matcher matcher = TASK_DATA_PATTERN.matcher(fullSource);
                if (matcher.find())
                {
                    if (StringUtils.isNotBlank(matcher.group(1)))
                    {
                        clientNameId = matcher.group(1);
                    }

                    if (StringUtils.isNotBlank(matcher.group(2)))
                    {
                        // BackupType.fromString on the type part gives the backup type of the new
                        // TaskTypes.
                        TaskTypes t = new TaskTypes(BackupType.fromString(matcher.group(2)));
                        if (t != null)
                        {
                            obj.setType(t);
                        }
                    }

                    if (StringUtils.isNotBlank(matcher.group(3)))
                    {
                        obj.setSource(matcher.group(3));
                    }
                }
            }
            // Resolves the client name or id to an id through requestUtils; for add, getClient
            // replaces this client later.
            if (StringUtils.isNotBlank(clientNameId))
            {
                Clients client = new Clients();
                client.setId(requestUtils.resolveClient(cmd, clientNameId, request));
                obj.setClient(client);
            }
            // A key that decrypt turns into a non-blank string is kept as given; any other value
            // is encrypted before it is sent.
            if (StringUtils.isNotBlank(obj.getCryptKey()))
            {
                String cryptKey = EncryptUtils.getInstance().decrypt(obj.getCryptKey());
                if (StringUtils.isBlank(cryptKey))
                {
                    obj.setCryptKey(EncryptUtils.getInstance().encrypt(obj.getCryptKey()));
                }
            }
            if (StringUtils.isNotBlank(obj.getPassword()))
            {
                String password = EncryptUtils.getInstance().decrypt(obj.getPassword());
                if (StringUtils.isBlank(password))
                {
                    obj.setPassword(EncryptUtils.getInstance().encrypt(obj.getPassword()));
                }
            }
            // Rejects unknown values early, even for types that are not Exchange Server.
            if (StringUtils.isNotBlank(preferredMode))
            {
                MatchingMode matchingMode = MatchingMode.fromString(preferredMode);
                if (matchingMode == null)
                {
                    throw new CliInvalidParameterException("Exchange DAG Option", preferredMode,
                            "is not a valid Exchange DAG option");
                }
                obj.setPreferredMode(matchingMode.getPreferredMode().toString());
            }
            // Values are compared without regard to case against every ExcludeType name plus none
            // and null; only after that check is fromString called.
            if (StringUtils.isNotBlank(excludeType))
            {
                List<String> enumList = EnumSet.allOf(ExcludeType.class).stream()
                        .map(ExcludeType::toString)
                        .collect(Collectors.toList());
                enumList.add("none");
                enumList.add("null");
                if (!org.apache.commons.lang3.Strings.CI.equalsAny(excludeType, enumList.toArray(new String[0])))
                {
                    throw new CliInvalidParameterException("exclude type", excludeType, " is not a valid exclude type");
                }
                obj.setExcludeType(ExcludeType.fromString(excludeType));
            }
            // A named type whose backup type is NONE is refused; a type with no backup type
            // passes.
            if (obj.getType() != null && StringUtils.isNotBlank(obj.getType().getName())
                    && obj.getType().getBackupType() != null
                    && BackupType.NONE.equals(obj.getType().getBackupType()))
            {
                throw new CliInvalidParameterException("backup type", obj.getType().getName(), "is not valid");
            }
            // Always sets the flag, so on modify it is recomputed from the type: BSR_WINDOWS gets
            // SYSTEM_VOLUME_BACKUP, and any other or missing type gets BSR_OFF.
            if (obj.getType() != null && BackupType.BSR_WINDOWS.equals(obj.getType().getBackupType()))
            {
                obj.setBsrFlag(BsrFlagType.SYSTEM_VOLUME_BACKUP);
            }
            else
            {
                obj.setBsrFlag(BsrFlagType.BSR_OFF);
            }

            // For Exchange Server types this replaces the preferred mode set by the check above.
            // Only the four exact upper-case names map to a mode. Any other spelling that passed
            // MatchingMode.fromString falls to default and leaves both allowOtherMode and
            // preferredMode null. It applies only when the type carries a backup type.
            if (obj.getType() != null && obj.getType().getBackupType() != null
                    && org.apache.commons.lang3.Strings.CS.startsWith(obj.getType().getBackupType().getTypeName() ,
                    "Exchange Server") && StringUtils.isNotBlank(preferredMode))
            {
                MatchingMode matchingMode = MatchingMode.NONE;
                switch (preferredMode)
                {
                    case "ACTIVE_COPY_ONLY" ->
                        matchingMode = MatchingMode.ACTIVE_COPY_ONLY;
                    case "PASSIVE_COPY_ONLY" ->
                        matchingMode = MatchingMode.PASSIVE_COPY_ONLY;
                    case "ACTIVE_COPY_PREFERRED" ->
                        matchingMode = MatchingMode.ACTIVE_COPY_PREFERRED;
                    case "PASSIVE_COPY_PREFERRED" ->
                        matchingMode = MatchingMode.PASSIVE_COPY_PREFERRED;
                    default -> {
                        // keep MatchingMode.NONE
                    }
                }
                obj.setAllowOtherMode(null);
                obj.setPreferredMode(null);
                if (!MatchingMode.NONE.equals(matchingMode))
                {
                    obj.setAllowOtherMode(matchingMode.getAllowOtherMode());
                    obj.setPreferredMode(matchingMode.getPreferredMode().toString());
                }
            }
            // A new VMware vSphere task with no sub type defaults to CBT; modify leaves the sub
            // type alone.
            if (CliCommandType.ADD.equals(cmd.getCommand()) && BackupType.VM_WARE_VSPHERE.equals(obj.getBackupType())
                    && obj.getSubType() == null)
            {
                obj.setSubType(TasksSubType.CBT);
            }
            // Applies only on modify; the words are matched without regard to case.
            if (cmd.getCommand() == CliCommandType.MODIFY
                    && org.apache.commons.lang3.Strings.CI.equalsAny(dataMover, "reset", "unset"))
            {
                obj.setDataMover(null);

            }
        }

        // Checked after the add/modify block and before the switch, so the early return gives
        // remove its two-part body; without a flag, remove reaches the switch default and posts
        // the object as it is.
        if (CliCommandType.REMOVE.equals(cmd.getCommand()) && (forceRemove != null || forceRemoveData != null))
        {
            DeleteTaskDto deleteTaskDto = new DeleteTaskDto(forceRemove, forceRemoveData);
            return new Object[]
            { cmd.getIdparam(), deleteTaskDto };
        }

        switch (cmd.getCommand())
        {
        case ADD:
            Tasks obj = (Tasks) postObject;
            assert (obj != null);
            List<Tasks> newTasks = new ArrayList<>();
            List<Tasks> allTasks = new ArrayList<>();

            // Replaces the client resolved above with one built from -c alone; SES tasks may have
            // no client, while other sub types fail without one.
            obj.setClient(getClient(obj.getSubType()));

            // Only exact tokens count: "source_not_found" sets the flag, but " source_not_found"
            // with a leading space does not.
            boolean sourceNotFound = false;
            if (this.options != null)
            {
                List<String> listOfOptions = Arrays.asList(this.options.split(","));
                if (listOfOptions.contains(SOURCE_NOT_FOUND))
                {
                    sourceNotFound = true;
                }
                if (listOfOptions.contains("remove_non_existing"))
                {
                    removeNonExisting = true;
                }
            }
            if (obj.getSnapshotFlags() != null && !newTasks.isEmpty())
            {
                for (Tasks t : newTasks)
                {
                    t.setSnapshotFlags(obj.getSnapshotFlags());
                }
            }
            // Positional arguments for insert. The lists start empty here, so the second slot is
            // null, and the third is an empty array when remove_non_existing was given, else null.
            // The task group follows, then three flags with sourceNotFound in the middle, then an
            // empty VMGroupRetvalDto.
            return new Object[]
            { postObject, newTasks.isEmpty() ? null : newTasks.toArray(new Tasks[]
            {}), allTasks.isEmpty() ? (removeNonExisting ? new Tasks[]
            {} : null) : allTasks.toArray(new Tasks[]
            {}), taskGroup, false, sourceNotFound, false, new VMGroupRetvalDto() };

        // Modify posts the task wrapped in UpdateBackupTaskDto.
        case MODIFY:
            UpdateBackupTaskDto dto = new UpdateBackupTaskDto();
            dto.setBackupTask((Tasks) postObject);
            return dto;

        case START:
            // isEmpty is used rather than isBlank, so a value made only of spaces passes this
            // check.
            if (StringUtils.isEmpty(mediaPool))
            {
                throw new CliParameterMissingException("media pool is missing");
            }
            StartBackupDto startBackupDto = new StartBackupDto();
            startBackupDto.setTaskName(cmd.getIdparam());
            startBackupDto.setMigrationTaskName(migrationTask);
            startBackupDto.setInterfaceName(interfaceName);
            startBackupDto.setDriveId(driveNum);
            startBackupDto.setBackupLevel(fdiType);
            startBackupDto.setMediaPoolName(mediaPool);
            // The same id is either a group name with the group flag set, or a task name.
            if (taskGroupStart)
            {
                startBackupDto.setGrpFlag(Boolean.TRUE);
                startBackupDto.setTaskGroupName(cmd.getIdparam());
            }
            else
            {
                startBackupDto.setTaskName(cmd.getIdparam());
            }
            if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime))
            {
                if (StringUtils.isNotBlank(duration))
                {
                    startBackupDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
                }
                if (StringUtils.isNotEmpty(lifetime))
                {
                    // "2:30" or "10:05" match and are sent as a lifetime; "2:5" or "2:30:00" do
                    // not match and are parsed as a date instead.
                    String pattern = "^\\d+:\\d{2}$";
                    Pattern regex = Pattern.compile(pattern);
                    Matcher matcher = regex.matcher(lifetime);
                    if (matcher.find())
                    {
                        startBackupDto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                    }
                    else
                    {
                        Date lifetimeDate = HumanDate.toDate(lifetime);
                        // The date must be later than now: a compareTo result below 1 rejects both
                        // earlier and equal times, as does a value that toDate cannot parse.
                        if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1)
                        {
                            throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
                        }
                        startBackupDto.setEndTime(lifetimeDate);
                    }
                }
            }
            // The start time may be null; the request is always a one-element list and never
            // marked as a restart.
            startBackupDto.setStartTime(startTime);
            startBackupDto.setIsRestart(false);
            return List.of(startBackupDto);

        // List fills the filter from -O, -t and -G; a blank type or group leaves the filter's
        // value unchanged.
        case LIST:
            TasksFilter tasksFilter = (TasksFilter) postObject;
            tasksFilter.setOptions(this.options);
            if (StringUtils.isNotBlank(backupTypeName))
            {
                tasksFilter.setBackupTypes(BackupType.fromString(backupTypeName));
            }
            if (StringUtils.isNotBlank(taskGroup))
            {
                tasksFilter.setTaskGroup(taskGroup);
            }
            break;
        default:
            break;
        }
        return postObject;
    }

    /**
     * For modify with GET_POST_OBJECT, the rule's single updateTask path is split: the get step
     * reads from tasks and the post step writes to updateTask. Any other action is passed on
     * unchanged.
     */
    @Override
    public String postProcessAction(CliParamType paramType, CliParamsDto cmd, String id, String action, boolean isGet)
            throws Exception
    {
        String actionName = action;
        if (CliParamType.GET_POST_OBJECT.equals(paramType) && CliCommandType.MODIFY.equals(cmd.getCommand())
                && org.apache.commons.lang3.Strings.CS.equals("updateTask", action))
        {
            actionName = isGet ? "tasks" : "updateTask";
        }
        return super.postProcessAction(paramType, cmd, id, actionName, isGet);
    }

    /**
     * Start, add and remove always print the key label; other commands defer to the parent.
     */
    @Override
    public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType)
    {
        if ((CliCommandType.START.equals(cmdType)) || CliCommandType.ADD.equals(cmdType)
                || CliCommandType.REMOVE.equals(cmdType))
        {
            return true;
        }
        return super.isPrintPrimaryKeyLabel(cmdType, paramType);
    }

    /**
     * A numeric value such as "42" becomes a client id; anything else, such as "web01" or " 42"
     * with a space, becomes a client name. With no value, only the SES sub type is allowed, and it
     * yields null.
     */
    private Clients getClient(TasksSubType subType) throws CliParameterMissingException
    {
        if (StringUtils.isNotBlank(clientNameId))
        {
            try
            {
                Long clientId = Long.parseLong(clientNameId);
                return new Clients(clientId);
            }
            catch (NumberFormatException e)
            {
                return new Clients(clientNameId);
            }

        }
        else
        {
            if (TasksSubType.SES.equals(subType))
            {
                return null;
            }
            else
            {
                throw new CliParameterMissingException("Client is missing");
            }
        }
    }

    /**
     * Handles replies per command and returns an exit code: 0 for success, 1 for a rename warning
     * and 2 for a failed check. Add does not return early and ends with 0 after printing. A start
     * reply that is neither an error nor a success also ends with 0.
     */
    @Override
    public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
            throws Exception
    {
        if (CliCommandType.ADD.equals(cmd.getCommand()))
        {
            // The add reply is read as a count; Long.decode also accepts forms such as "0x1A". A
            // reply that is not a number counts as 0 and leads to the failure branch.
            long processed = 0L;
            try
            {
                processed = Long.decode(response.result);
            }
            catch (NumberFormatException e)
            {
                // nothing to report
            }
            CliRequestExecutorClient executor = new CliRequestExecutorClient();
            if (processed > 0L)
            {
                String append;
                // JSON output builds the status through StatusMsgJsonEntity. Text output is
                // STATUS=SUCCESS MSG="name", using the trimmed task name, or an empty name when
                // none was given.
                if ("json".equalsIgnoreCase(cmd.getBaseParams().getFormat()))
                {
                    append = StatusMsgJsonEntity.getJsonString("STATUS=SUCCESS",
                            "MSG=".concat(StringUtils.isNotBlank(cmd.getIdparam()) ? cmd.getIdparam().trim() : ""));
                }
                else
                {
                    append = "STATUS=SUCCESS MSG=\""
                            .concat(StringUtils.isNotBlank(cmd.getIdparam()) ? cmd.getIdparam().trim() : "")
                            .concat("\"");
                }
                out.append(append);
            }
            else
            {
                // Reached when the reply count is 0 or negative, or when the reply could not be
                // decoded.
                executor.throwError("Failed to create task '" + cmd.getIdparam() + "'.");
            }
        }
        if (CliCommandType.START.equals(cmd.getCommand()))
        {
            // Only the first entry of the start reply is read; an error on it is raised as an
            // exception carrying its message.
            StartBackupResultDto[] result = response.read(StartBackupResultDto[].class);
            StartBackupResultDto dto = result[0];
            if (dto.getError() != null)
            {
                throw new Exception(dto.getError().getMessage());
            }
            if (dto.getSuccess())
            {
                CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
                out.append(executorClient.printSuccess(dto.getSavesetId()).getResults());
                return 0;
            }
        }
        // A failed check prints its reason and returns 2, so scripts can tell it apart from
        // success.
        if (CliCommandType.CHECK.equals(cmd.getCommand()))
        {
            TaskCheckResultDto dto = response.read(TaskCheckResultDto.class);
            if (dto.getStatus() == TaskCheckResultDto.Status.OK)
            {
                out.append("STATUS=OK MSG=\"Validation of backup task ").append(dto.getTaskName())
                        .append(" successful.\"");
                return 0;
            }
            else
            {
                out.append("STATUS=ERROR MSG=\"Validation of backup task ").append(dto.getTaskName())
                        .append(" failed." + " Cause: ").append(dto.getReason()).append("\"");
                return 2;
            }
        }
        // Any rename state other than SUCCESSFUL is reported as a warning with exit code 1, not as
        // an error.
        if (CliCommandType.RENAME.equals(cmd.getCommand()))
        {
            RenameResponseDto dto = response.read(RenameResponseDto.class);
            if (StateType.SUCCESSFUL.equals(dto.getState()))
            {
                out.append("STATUS=SUCCESS MSG=").append(dto.getMsg());
                return 0;
            }
            else
            {
                out.append("STATUS=WARNING MSG=").append(dto.getMsg());
                return 1;
            }

        }

        return 0;
    }

    /**
     * Columns in display order. Field names are dot paths into the task, such as client.name, and
     * mapped names are alternative column keys. The boolean flags share one converter instance,
     * while the key and the password each get their own password converter.
     */
    @Override
    public List<CliOutputColumn> getOutputFields()
    {
        List<CliOutputColumn> outputFields = new ArrayList<>();

        outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("task").setDefaultHeader("Task")
                .build());

        outputFields.add(CliOutputColumn.builder().setFieldName("type.name").setMappedByNames("backup_type")
                .setDefaultHeader("Backup Type").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("subType").setMappedByNames("sub_type")
                .setDefaultHeader("Sub Type").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("client.name").setMappedByNames("client")
                .setDefaultHeader("Client").build());

        outputFields
                .add(CliOutputColumn.builder().setFieldName("client.id").setMappedByNames("client_id").setDefaultHeader("Client ID")
                        .build());

        outputFields.add(CliOutputColumn.builder().setFieldName("source").setDefaultHeader("Source").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("sourceEncoding").setMappedByNames("source_encoding")
                .setDefaultHeader("Source Encoding").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("exclude").setDefaultHeader("Exclude").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type")
                .setDefaultHeader("Exclude Type").build());

        outputFields.add(
                CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment", "userComment")
                        .setDefaultHeader("Note").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("resultsSts").setMappedByNames("results_sts")
                .setDefaultHeader("State").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("taskSts").setMappedByNames("task_sts")
                .setDefaultHeader("Task State").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("backupCmd").setMappedByNames("backup_cmd")
                .setDefaultHeader("Backup Cmd").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("backupOptions").setMappedByNames("backup_options")
                .setDefaultHeader("Backup Options").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("backupSrvOptions").setMappedByNames("backup_srv_options")
                .setDefaultHeader("Backup Server Options").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("restoreOptions").setMappedByNames("restore_options")
                .setDefaultHeader("Restore Options").build());

        outputFields
                .add(CliOutputColumn.builder().setFieldName("restoreSrvOptions").setMappedByNames("restore_srv_options")
                        .setDefaultHeader("Restore Server Options").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("prepost").setDefaultHeader("Prepost").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("rPrepost").setMappedByNames("r_prepost").setDefaultHeader("Restore Prepost").build());

        CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("nfsMount").setMappedByNames("nfs_mount")
                .setConverter(booleanConverter).setDefaultHeader("NFS Mount").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("multiSource").setMappedByNames("multi_source")
                .setDefaultHeader("Multi Source").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("multiSourceType").setMappedByNames("multi_source_type")
                .setDefaultHeader("Multi Source Type").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("filesystem").setMappedByNames("filesystem")
                .setConverter(booleanConverter).setDefaultHeader("File System").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("granularity").setDefaultHeader("Granularity").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("bsrFlag").setMappedByNames("bsr_flag")
                .setDefaultHeader("BSR Flag").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("compressFlag").setMappedByNames("compress_flag")
                .setConverter(booleanConverter).setDefaultHeader("Compress Flag").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag")
                .setDefaultHeader("Encryption Flag").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key")
                .setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Encryption Key").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("cryptSavekeyFlag").setMappedByNames("crypt_savekey_flag")
                .setConverter(booleanConverter).setDefaultHeader("Encryption Save Key Flag").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("snapshotFlags").setMappedByNames("snapshot_flags")
                .setDefaultHeader("Snapshot Flags").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover")
                .setDefaultHeader("Data Mover").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name")
                .setDefaultHeader("User Name").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("password")
                .setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Password").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("nodeFlag").setMappedByNames("node_flag")
                .setConverter(booleanConverter).setDefaultHeader("Note Flag").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("preferredMode").setMappedByNames("preferred_mode")
                .setDefaultHeader("Preferred Mode").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("allowOtherMode").setMappedByNames("allow_other_mode")
                .setConverter(booleanConverter).setDefaultHeader("Allow Other Mode").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(booleanConverter)
                .setDefaultHeader("Execution").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("lastFullBackup").setMappedByNames("last_full_backup")
                .setDefaultHeader("Last Full Backup").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("lastDiffBackup").setMappedByNames("last_diff_backup")
                .setDefaultHeader("Last Diff Backup").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("lastIncrBackup").setMappedByNames("last_incr_backup")
                .setDefaultHeader("Last Incr Backup").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("lastFdiBackup").setMappedByNames("last_fdi_backup")
                .setDefaultHeader("Last FDI Backup").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("lastCopyBackup").setMappedByNames("last_copy_backup")
                .setDefaultHeader("Last Copy Backup").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("taskOrder").setMappedByNames("task_order")
                .setDefaultHeader("Task order").build());

        return outputFields;
    }

    /**
     * Export query template for a task row, keyed by the {#name} placeholder.
     */
    @Override
    public String exportSqlStatement()
    {
        return "select * from tasks where task = {#name}";
    }

    /**
     * Delegates to the parent without change.
     */
    @Override
    public String getOutput(final Object obj, final CommandRule cmdRule)
    {
        return super.getOutput(obj, cmdRule);
    }

    /**
     * Only the object name task is handled here.
     */
    @Override
    public String[] getHandledObjectNames()
    {
        return new String[]
        { "task" };
    }

    /**
     * Rename takes both the old and the new name as its key, matching the PK_SPLIT_POST rule
     * registered for it.
     */
    @Override
    public String getPrimaryKeyLabel(final CliCommandType cmdType)
    {
        if (cmdType == CliCommandType.RENAME)
        {
            return "Old_Name New_Name";
        }
        return super.getPrimaryKeyLabel(cmdType);
    }

}
