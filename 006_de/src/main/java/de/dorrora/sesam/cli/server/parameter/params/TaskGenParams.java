/*
 * Collects command-line options for generating backup tasks and turns the parsed Tasks object into
 * a TaskGenDto, which is posted under the "generate" path of the v2/backups REST resource.
 * postProcessObject first reads the VM options string, which may set clearVMCache. For ADD
 * commands it then fills the task with client, data mover, encrypted key, bsr flag, exclude type
 * and snapshot flags, and wraps it with task groups, an optional VM client and optional tasks-file
 * input. resumeProcess then adds flags taken from the comma-separated options string and the VM
 * cache refresh flag. Other command types get the object back unchanged.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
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
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskGenParams extends GenericParams<Tasks> {
    /**
     * These tokens are matched exactly and case-sensitively against the comma-separated options
     * field in resumeProcess; any other token is ignored.
     */
    private static final String SOURCE_NOT_FOUND = "source_not_found";
    private static final String REMOVE_NON_EXISTING = "remove_non_existing";
    private static final String REMOVE_ALL = "remove_all";
    private static final String REMOVE_ONLY = "remove_only";

    @SesamParameter(shortFields = "c", description = "Model.Tasks.Description.Client.Name", cliCommandType = "add")
    @Getter @Setter
    private String clientName;

    @SesamParameter(shortFields = "h", description = "Model.Tasks.Description.DataMover", cliCommandType = "add")
    @Getter @Setter
    private String datamover;

    @SesamParameter(shortFields = "f", description = "Cli.TaskGenParams.Description.TasksFile", cliCommandType = "add")
    @Getter @Setter
    private String tasksFile;

    @SesamParameter(shortFields = "O", description = "Cli.TaskParams.Description.Options", cliCommandType = "add")
    @Getter @Setter
    private String options;

    @SesamParameter(shortFields = "a", description = "Cli.TaskGenParams.Description.VmOption", cliCommandType = "add")
    @Getter @Setter
    private String vmOptions;

    @SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup", cliCommandType = "add")
    @Getter @Setter
    private String taskGroup;

    @SesamParameter(shortFields = "g", description = "Cli.TaskGenParams.Description.TaskGroups", cliCommandType = "add")
    @Getter @Setter
    private String taskGroups;
    
    @SesamParameter(shortFields = { "n", "l" }, description = "Cli.TaskParams.Description.GenerateVMClient", cliCommandType = "add")
    @Getter @Setter
    private String vmClientName;

    @SesamParameter(shortFields = "w", description = "Cli.TaskParams.Description.GenerateVMClientWithOs", cliCommandType = "add")
    @Getter @Setter
    private String vmOperSystem;

    @SesamParameter(shortFields = "L", description = "Cli.TaskParams.Description.VMClientLocation", cliCommandType = "add")
    @Getter @Setter
    private String vmLocation;

    /**
     * Has no CLI annotation; parseVMOption sets it from a "refresh=..." entry in vmOptions, and
     * resumeProcess copies it into the DTO as the refresh-VM-cache flag.
     */
    @Setter
    @Getter
    private boolean clearVMCache = Boolean.FALSE;
    
    @SesamParameter(shortFields = "t", target="name", description = "Model.Tasks.Description.Type", cliCommandType = "add")
    @Getter @Setter
    private TaskTypes type;

    @SesamParameter(shortFields = "T", target="name", description = "Model.Tasks.Description.SubType", cliCommandType = "add")
    @Getter @Setter
    private TasksSubType subType;

    @SesamParameter(shortFields = "x", description = "Model.Tasks.Description.Exclude", cliCommandType = "add")
    @Getter @Setter
    private String exclude;

    @SesamParameter(shortFields = "q", description = "Model.Tasks.Description.ExcludeType", cliCommandType = "add")
    @Getter @Setter
    private String excludeType;

    @SesamParameter(shortFields = "i", description = "Model.Tasks.Description.Usercomment", cliCommandType = "add")
    @Getter @Setter
    private String usercomment;

    @SesamParameter(shortFields = "o", description = "Model.Tasks.Description.BackupOptions", cliCommandType = "add")
    @Getter @Setter
    private String backupOptions;

    @SesamParameter(shortFields = "Q", description = "Model.Tasks.Description.BackupSrvOptions", cliCommandType = "add")
    @Getter @Setter
    private String backupSrvOptions;

    @SesamParameter(shortFields = "r", description = "Model.Tasks.Description.RestoreOptions", cliCommandType = "add")
    @Getter @Setter
    private String restoreOptions;

    @SesamParameter(shortFields = "p", description = "Model.Tasks.Description.RestoreSrvOptions", cliCommandType = "add")
    @Getter @Setter
    private String restoreSrvOptions;

    /**
     * When the user gives nothing, the annotation's default "nnnn" applies.
     */
    @SesamParameter(shortFields = "P", description = "Model.Tasks.Description.Prepost", defaultValue = "nnnn", cliCommandType = "add")
    @Getter @Setter
    private PrePost prepost;

    @SesamParameter(shortFields = "R", description = "Model.Tasks.Description.RPrepost", defaultValue = "nnnn", cliCommandType = "add")
    private PrePost rPrepost;

    public PrePost getrPrepost() {
        return rPrepost;
    }

    public void setrPrepost(PrePost rPrepost) {
        this.rPrepost = rPrepost;
    }

    @SesamParameter(shortFields = "F", description = "Model.Tasks.Description.Filesystem", cliCommandType = "add")
    @Getter @Setter
    private Boolean filesystem;

    /**
     * Hidden from help, and on ADD postProcessObject overwrites the task's bsr flag from the
     * backup type in every case.
     */
    @SesamParameter(shortFields = "b", description = "Model.Tasks.Description.BsrFlag", cliCommandType = "add", hidden = true)
    @Getter @Setter
    private BsrFlagType bsrFlag;

    @SesamParameter(shortFields = "C", description = "Model.Tasks.Description.CompressFlag", cliCommandType = "add")
    @Getter @Setter
    private Boolean compressFlag;

    @SesamParameter(shortFields = "E", description = "Model.Tasks.Description.CryptFlag", cliCommandType = "add")
    @Getter @Setter
    private CryptFlagType cryptFlag;

    @SesamParameter(shortFields = "k", description = "Model.Tasks.Description.CryptKey", cliCommandType = "add")
    @Getter @Setter
    private String cryptKey;

    @SesamParameter(shortFields = "y", description = "Model.Tasks.Description.CryptSavekeyFlag", defaultValue = "true", cliCommandType = "add")
    @Getter @Setter
    private Boolean cryptSavekeyFlag;

    @SesamParameter(shortFields = { "Y", "Z" }, description = "Model.Location.Description.CredentialId", cliCommandType = "add")
    @Getter @Setter
    private Long credentialId;

    @SesamParameter(shortFields = "X", description = "Model.Tasks.Description.Exec", defaultValue = "true", cliCommandType = "add")
    @Getter @Setter
    private Boolean exec;

    @SesamParameter(shortFields = "V", description = "Model.Tasks.Description.SnapshotFlags", cliCommandType = "add")
    @Getter @Setter
    private TasksSnapshotFlags snapshotFlags;

    @Parameter(names = "-v", description = "Model.Tasks.Description.Verbosity", required = false)
    @Getter @Setter
    private Integer verbosity;

    @Setter
    @Getter
    private boolean removeNonExisting = false;

    /**
     * Declares an ADD command that POSTs the object to the "generate" path; the reply is read as
     * VMGroupRetvalDto and shown through its string form.
     */
    public TaskGenParams() {
        super(Tasks.class, null, CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("generate").setParamType(CliParamType.POST_OBJECT).setResponseClass(VMGroupRetvalDto.class).setResponseType(CliCommandResponse.TOSTRING).build());
    }

    @Override
    public String getObjectName() {
        return "task";
    }

    @Override
    public String getObjectLabel(final CliCommandType cmdType) {
        return "taskgen";
    }

    /**
     * Returns the same REST name for every command type and path; the assert only fires when
     * assertions are enabled.
     */
    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        assert cmdType != null;
        return "v2/backups";
    }

    /**
     * Keeps TasksSubType.MAIN out of the listed enum choices; all other enum values follow the
     * inherited rule.
     */
    @Override
    protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
        if (TasksSubType.class.equals(enumClass) && TasksSubType.MAIN.equals(enumValue)) {
            return false;
        } else {
            return super.isEnumValueVisible(enumClass, enumValue);
        }
    }

    @Override
    public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws CliInvalidParameterException {
        // Runs before the null check, so clearVMCache is updated even when there is no object to
        // process.
        parseVMOption(vmOptions);
        final Tasks obj = (Tasks) postObject;
        if (obj == null) {
            return obj;
        }
        // Only ADD builds a TaskGenDto; every other command returns postObject as it was.
        if (CliCommandType.ADD.equals(cmd.getCommand())) {
            obj.setName(cmd.getIdparam());
            if (StringUtils.isNotBlank(clientName)) {
                final Clients client = new Clients();
                client.setName(clientName);
                obj.setClient(client);
            }
            // With a single argument isNoneBlank behaves like isNotBlank, so a blank data mover
            // leaves the task's value untouched.
            if (StringUtils.isNoneBlank(datamover)) {
                obj.setDataMover(datamover);
            }
            // The key is encrypted before it is sent; isNotEmpty means a whitespace-only key is
            // also encrypted.
            if (StringUtils.isNotEmpty(obj.getCryptKey())) {
                obj.setCryptKey(EncryptUtils.getInstance().encrypt(obj.getCryptKey()));
            }
            // A task with no type, or with any backup type other than BSR_WINDOWS, gets BSR_OFF.
            if (obj.getType() != null && BackupType.BSR_WINDOWS.equals(obj.getType().getBackupType())) {
                obj.setBsrFlag(BsrFlagType.SYSTEM_VOLUME_BACKUP);
            } else {
                obj.setBsrFlag(BsrFlagType.BSR_OFF);
            }
            // Accepted values are every ExcludeType string plus "none" and "null", compared
            // case-insensitively, so "NONE" passes; anything else aborts with an invalid-parameter
            // error before the task is changed.
            if (StringUtils.isNotBlank(excludeType)) {
                final List<String> enumList = EnumSet.allOf(ExcludeType.class).stream().map(ExcludeType::toString).collect(Collectors.toList());
                enumList.add("none");
                enumList.add("null");
                if (!Strings.CI.equalsAny(excludeType, enumList.toArray(new String[0]))) {
                    throw new CliInvalidParameterException("exclude type", excludeType, " is not a valid exclude type");
                }
                obj.setExcludeType(ExcludeType.fromString(excludeType));
            }
            // Only a given value replaces the task's snapshot flags.
            if (snapshotFlags != null) {
                obj.setSnapshotFlags(snapshotFlags);
            }
            final TaskGenDto taskGenDto = new TaskGenDto();
            obj.setName(cmd.getIdparam());
            taskGenDto.setTask(obj);
            taskGenDto.setVerbosity(verbosity);
            if (StringUtils.isNotBlank(taskGroup)) {
                taskGenDto.setTaskGroup(taskGroup);
            }
            if (StringUtils.isNotBlank(taskGroups)) {
                // String.split does not trim, so "a, b" yields "a" and " b"; "a,,b" keeps an empty
                // middle entry, while trailing empty entries are dropped.
                taskGenDto.setTaskGroups(Arrays.asList(taskGroups.split(",")));
            }
            
            // A VM client is attached only when its name is given; operating system and location
            // are passed on even when null.
            if (StringUtils.isNotBlank(vmClientName)) {
                VMDto vmDto = new VMDto();
                vmDto.setTaskGenClientName(vmClientName);
                vmDto.setTaskGenOperSystemName(vmOperSystem);
                vmDto.setTaskGenLocationName(vmLocation);
                obj.setVmDto(vmDto);
            }
            
            String sInput = null;
            // localFileHolder returns null when the file cannot be read, which becomes an error.
            // The name "-" is passed to it as well and additionally marks the input as coming from
            // stdin.
            if (StringUtils.isNotBlank(tasksFile)) {
                if ((sInput = localFileHolder.getContentAsString(tasksFile)) == null) {
                    throw new CliInvalidParameterException("file", tasksFile, "not a local file or cannot read");
                }
                taskGenDto.setInputIsStdin(Strings.CS.equals(tasksFile, "-"));
            }
            
            // sInput stays null when no tasks file was given, and resumeProcess stores it that
            // way.
            return resumeProcess(taskGenDto, sInput);
        } else {
            return postObject;
        }
    }

    /**
     * Stores the input text, then walks the options string. StringTokenizer skips empty tokens but
     * does not trim, so "remove_all,source_not_found" sets two flags while " remove_all" with a
     * leading space matches nothing. Last, it copies clearVMCache, so that flag reflects the
     * latest parseVMOption call or setter.
     */
    public TaskGenDto resumeProcess(final TaskGenDto taskGenDto, final String sInput) {
        taskGenDto.setInput(sInput);
        if (options != null) {
            final StringTokenizer st = new StringTokenizer(options, ",");
            while (st.hasMoreTokens()) {
                final String option = st.nextToken();
                switch (option) {
                    case SOURCE_NOT_FOUND:
                        taskGenDto.setSourceNotFound(true);
                        break;
                    case REMOVE_NON_EXISTING:
                        taskGenDto.setRemoveNonExisting(true);
                        break;
                    case REMOVE_ALL:
                        taskGenDto.setRemoveAll(true);
                        break;
                    case REMOVE_ONLY:
                        taskGenDto.setRemoveOnly(true);
                        break;
                }
            }
        }
        taskGenDto.setRefreshVMCache(clearVMCache);
        return taskGenDto;
    }

    /**
     * Splits vmOptions on commas and each entry on "="; only a "refresh" key, compared
     * case-insensitively, has an effect. "refresh=TRUE" or "refresh=1" sets true, while "refresh",
     * "refresh=yes" or "refresh=true " set false because the whole value must match. A later
     * refresh entry overrides an earlier one, and without any refresh entry clearVMCache keeps its
     * value.
     */
    private void parseVMOption(String vmOption) {
        if (StringUtils.isBlank(vmOption))
            return;
        Stream.of(StringUtils.split(vmOptions, ","))
        .filter(StringUtils::isNotBlank)
        .forEach(o->{
            // StringUtils.split collapses adjacent separators, so "refresh==1" still gives the
            // value "1", and "a=b=c" gives "b" as the value.
            final String[] parts = StringUtils.split(o, "=");
            final String arg = parts.length>0 ? parts[0] : null;
            final String val = parts.length>1 ? parts[1] : null;
            if (Strings.CI.equals(arg, "refresh")) {
                clearVMCache =  (StringUtils.isNotBlank(val) && val.toLowerCase().matches("true|1"));
            }
        });
    }
    
    /**
     * SQL template that selects the tasks row whose task column equals the name placeholder.
     */
    @Override
    public String exportSqlStatement() {
        return "select * from tasks where task = {#name}";
    }

    /**
     * Adds nothing to the inherited output formatting.
     */
    @Override
    public String getOutput(final Object obj, final CommandRule cmdRule) {
        return super.getOutput(obj, cmdRule);
    }

    /**
     * getObjectLabel ignores its argument, so passing null still yields "taskgen".
     */
    @Override
    public String[] getHandledObjectNames() {
        return new String[] { getObjectLabel(null) };
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // taskgen defines no output columns
        return Collections.emptyList();
    }

}
