/*
 * Holds the command-line options for restore tasks and turns them into REST calls under
 * v2/restores. The command rules in the constructor pick the endpoint, parameter style and
 * response handling for each command. postProcessAction supplies the missing modify paths. Before
 * a request is sent, postProcessObject reads the option fields and fills or replaces the request
 * body: a RestoreTasks model for add and modify, a StartRestoreDto for start, and an
 * id-plus-DeleteTaskDto pair for a forced remove. printOutput reads a StartBackupResultDto array
 * response and either reports the saveset id or hands over to the superclass.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Option holder whose model type is RestoreTasks. Each field annotated with SesamParameter is one
 * option; the annotation gives its short letter and the commands that accept it. Several fields
 * are read only later, in postProcessObject, so their values must be set before that method runs.
 */
public class RestoreTaskParams extends GenericParams<RestoreTasks> {

	/**
	 * Public, unlike most options. On add and modify, a non-null value becomes the count on the
	 * Results object built in postProcessObject.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "n", description = "Cli.RestoreTaskParams.Description.Count", cliCommandType = {
			"add", "modify" })
	public Long count;
	/**
	 * Accepted only by add. When it is non-blank it replaces name as the task of the built
	 * Results, because it is applied after name.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "j", cliCommandType = "add", description = "Model.RestoreTasks.Description.Task")
	public String task;
	/**
	 * Parsed with RestoreMode.fromString in postProcessObject. Only INSTANT_RECOVERY and
	 * SANDBOX_RESTORE change the task's mode; any other parsed value is dropped without an error.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "X", cliCommandType = { "add", "modify" }, description = "Model.RestoreTasks.Description.RestoreType")
	public String restoreType;
	/**
	 * Also parsed as a RestoreMode, then translated into an overwrite mode plus a rename flag.
	 * When it is empty on add, postProcessObject falls back to NO_OVERWRITE without rename.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "O", cliCommandType = { "add", "modify" }, description = "Model.RestoreTasks.Description.OverwriteMode")
	public String overwriteMode;
	/**
	 * At most 128 characters, limited to letters, digits, underscore and hyphen; the pattern also
	 * accepts the empty string. A non-blank value is copied as the task of the built Results.
	 */
	@Getter
	@Setter
	@Length(max = 128)
	@SesamParameter(shortFields = "T", description = "Model.RestoreTasks.Description.Name", cliCommandType = "modify")
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	private String name;
	@Getter
	@Setter
	@SesamParameter(shortFields = "l", description = "Model.RestoreTasks.Description.Type", cliCommandType = { "add",
			"modify" }, requiredForCommands = "add")
	private RestoreOptions type;
	@Getter
	@Setter
	@SesamParameter(shortFields = "G", description = "Model.RestoreTasks.Description.Genmode", cliCommandType = { "add",
			"modify" })
	private Boolean genmode;
	@Getter
	@Setter
	@SesamParameter(shortFields = "t", stringEnum = true, description = "Model.RestoreTasks.Description.TreeType", cliCommandType = { "add",
			"modify" }, requiredForCommands = "add")
	private RestoreTreeType treeType;
	@Getter
	@Setter
	@SesamParameter(shortFields = "M", description = "Model.RestoreTasks.Description.Original", cliCommandType = { "add",
			"modify" })
	private Boolean original;
	@Getter
	@Setter
	@Length(max = 255)
	@SesamParameter(shortFields = "a", description = "Model.RestoreTasks.Description.Recover", cliCommandType = { "add",
			"modify" })
	private String recover;
	/**
	 * Takes either a numeric client id or a client name. postProcessObject tries a Long parse
	 * first and falls back to the name. On add, a blank value raises a missing-parameter error
	 * even though the annotation does not mark it required.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "c", description = "Model.RestoreTasks.Description.Client", cliCommandType = { "add",
			"modify" })
	private String clientNameId;
	@Getter
	@Setter
	@Length(max = 2048)
	@SesamParameter(shortFields = "R", description = "Model.RestoreTasks.Description.TargetPath", cliCommandType = { "add",
			"modify" }, requiredForCommands = "add")
	private String targetPath;
	@Getter
	@Setter
	@Length(max = 64)
	@SesamParameter(shortFields = "E", description = "Model.RestoreTasks.Description.TargetServer", cliCommandType = { "add",
			"modify" })
	private String targetServer;
	@Getter
	@Setter
	@SesamParameter(shortFields = "r", description = "Model.RestoreTasks.Description.TargetStore", cliCommandType = { "add",
			"modify" })
	private String targetStore;
	@Getter
	@Setter
	@Length(max = 2048)
	@SesamParameter(shortFields = "H", description = "Model.RestoreTasks.Description.TargetFolder", cliCommandType = { "add",
			"modify" })
	private String targetFolder;
	@Getter
	@Setter
	@Length(max = 2048)
	@SesamParameter(shortFields = "N", description = "Model.RestoreTasks.Description.TargetNetwork", cliCommandType = { "add",
			"modify" })
	private String targetNetwork;
	@Getter
	@Setter
	@Length(max = 2048)
	@SesamParameter(shortFields = "L", description = "Model.RestoreTasks.Description.TargetResource", cliCommandType = { "add",
			"modify" })
	private String targetResource;
	@Getter
	@Setter
	@SesamParameter(shortFields = "S", description = "Model.RestoreTasks.Description.IFace", cliCommandType = { "add",
			"modify" })
	private String ifaceName;
	@Getter
	@Setter
	@Length(max = 2048)
	@SesamParameter(shortFields = "F", description = "Model.RestoreTasks.Description.Filter", cliCommandType = { "add",
			"modify" })
	private String filter;
	/**
	 * Path of a local file whose lines become the selected-file list of the task; an unreadable
	 * path aborts add or modify.
	 */
	@Getter
	@Setter
	@Length(max = 1024)
	@SesamParameter(shortFields = "f", description = "Model.RestoreTasks.Description.SelFile", cliCommandType = { "add",
			"modify" })
	private String selFile;
	@Getter
	@Setter
	@SesamParameter(shortFields = "P", description = "Model.RestoreTasks.Description.RPrepost", cliCommandType = { "add",
			"modify" })
	private PrePost rPrepost;
	/**
	 * Defaults to 0 when the option is not given.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "e", description = "Model.Description.Eol", defaultValue = "0", cliCommandType = { "add",
			"modify" })
	private Long eol;
	@Getter
	@Setter
	@SesamParameter(shortFields = "g", description = "Model.Description.ResultsEol", cliCommandType = { "add", "modify" })
	private Long resultsEol;
	@Getter
	@Setter
	@SesamParameter(shortFields = "K", description = "Model.RestoreTasks.Description.DataMover", cliCommandType = { "add",
			"modify" })
	private String dataMover;
	@Getter
	@Setter
	@SesamParameter(shortFields = "C", stringEnum = true, description = "Model.RestoreTasks.Description.CryptFlag", cliCommandType = {
			"add", "modify" })
	private CryptFlagType cryptFlag;
	/**
	 * Postprocessing reads this value back from the model object and replaces it with its
	 * encrypted form when decrypting it yields a blank string.
	 */
	@Getter
	@Setter
	@Length(max = 128)
	@SesamParameter(shortFields = "k", description = "Model.RestoreTasks.Description.CryptKey", cliCommandType = { "add",
			"modify" })
	private String cryptKey;
	@Getter
	@Setter
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.RestoreTasks.Description.Usercomment", cliCommandType = { "add",
			"modify" })
	private String usercomment;
	/**
	 * Marked required for add and checked again in postProcessObject. It becomes the Results name
	 * and the saveset id, and on start it is wrapped in a Results object.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "s", description = "Model.RestoreTasks.Description.Result", cliCommandType = { "add",
			"modify" }, requiredForCommands = "add")
	private String saveset;
	@Getter
	@Setter
	@SesamParameter(shortFields = "d", description = "Model.RestoreTasks.Description.Drive", cliCommandType = { "add",
			"modify" })
	private Long driveNum;
	@Getter
	@Setter
	@Length(max = 255)
	@SesamParameter(shortFields = "o", description = "Model.RestoreTasks.Description.Options", cliCommandType = { "add",
			"modify" },
			requiredForCommands = "add")
	private String options;
	@Getter
	@Setter
	@Length(max = 32)
	@SesamParameter(shortFields = "V", description = "Model.Dto.RestoreDto.Description.Verify", cliCommandType = { "add",
			"modify" })
	private String verify;
	/**
	 * Accepted only by remove. When TRUE, the request body becomes the task id paired with a
	 * DeleteTaskDto carrying the flag; otherwise the body is left as it was.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "F", description = "Model.RestoreTasks.Description.ForceRemove", cliCommandType = "remove")
	private Boolean forceRemove;
	@Getter
	@Setter
	@SesamParameter(shortFields = "Q", description = "Model.RestoreTasks.Description.PathFlag", cliCommandType = "add")
	private Boolean pathFlag;
	@Getter
	@Setter
	@SesamParameter(shortFields = "U", description = "Model.RestoreTasks.Description.DumpFlag", cliCommandType = "add")
	private Boolean dumpFlag;
	@Getter
	@Setter
	@SesamParameter(shortFields = "m", description = "Model.RestoreEvents.Description.MediaPool", cliCommandType = { "add",
			"modify" })
	private String mediaPool;
	/**
	 * Start only, in one of two forms: hours and two-digit minutes such as 2:30, or a date that
	 * must lie strictly after the current time.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "start")
	private String lifetime;
	/**
	 * Start only; a non-blank value is converted to minutes by HumanDate.timeNoSecondsStrToMinutes
	 * and set as the start duration.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "z", description = "Cli.TaskEventParams.Description.Duration", cliCommandType = "start")
	private String duration;
	@Getter
	@Setter
	@Length(max = 1024)
	@SesamParameter(shortFields = "w", description = "Cli.Events.Description.relocation", cliCommandType = { "add", "modify" })
	private String relocSource;

	/**
	 * Hand-written accessors with a lower-case r after get and set; the Lombok annotations on the
	 * field produce differently capitalised names for the same field.
	 */
	public PrePost getrPrepost() {
		return rPrepost;
	}

	public void setrPrepost(PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	/**
	 * One rule per command. Get fetches by primary key from tasks, list posts a filter to
	 * findTasks, add posts the object to createTask, start posts a StartRestoreDto to start, and
	 * remove posts to deleteTask. Modify has no path here, so postProcessAction supplies one. The
	 * rule with execDelete disallows option F, which here is the short letter of both filter and
	 * forceRemove.
	 */
	public RestoreTaskParams() {
		super(RestoreTasks.class, RestoreTasksFilter.class, CommandRule.builder().setCommandType(CliCommandType.GET).setPath("tasks")
				.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("findTasks")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("createTask")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setObjectClass(StartRestoreDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOption("F").setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteTask")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build());
	}

	/**
	 * Object name that the CLI uses for these commands; getHandledObjectNames returns the same
	 * single name.
	 */
	@Override
	public String getObjectName() {
		return "restoretask";
	}
	
	/**
	 * Both arguments are ignored: every command resolves to the same REST base, and the
	 * per-command paths come from the rules.
	 */
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		return "v2/restores";
	}

	/**
	 * Every RestoreMode value is reported as not visible. Other enums, such as RestoreTreeType or
	 * CryptFlagType, defer to the superclass.
	 */
	@Override
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		if (RestoreMode.class.equals(enumClass)) {
			return false;
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	/**
	 * Builds a fresh list on each call, and the list order is the column order. Mapped names give
	 * alternative names for a column; the Backup ID and Backup Date columns take two each. Boolean
	 * columns go through CliOutputBooleanConverter.
	 */
	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<CliOutputColumn>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("r_task").setDefaultHeader("Restore Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setMappedByNames("restore_type")
				.setDefaultHeader("Restore Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("genmode").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Generation Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mapMode").setMappedByNames("map_mode").setDefaultHeader("Map Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("treeType").setMappedByNames("tree_type").setDefaultHeader("Tree Type")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mode").setDefaultHeader("Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("overwrite").setDefaultHeader("Overwrite").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("attachClient").setMappedByNames("attach_client")
				.setDefaultHeader("Attach Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rename").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Rename").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("original").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Original")
						.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("recover").setDefaultHeader("Recover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlinemode").setDefaultHeader("Online Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startmode").setDefaultHeader("Start Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client.id").setMappedByNames("client_id").setDefaultHeader("Client ID")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPath").setMappedByNames("target").setDefaultHeader("Target").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetServer").setMappedByNames("target_server")
				.setDefaultHeader("Target Server").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetStore").setMappedByNames("target_store")
				.setDefaultHeader("Target Store").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetFolder").setMappedByNames("target_folder")
				.setDefaultHeader("Target Folder").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetNetwork").setMappedByNames("target_network")
				.setDefaultHeader("Target Network").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetResource").setMappedByNames("target_resource")
				.setDefaultHeader("Target Resource").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("subtaskFlag").setMappedByNames("subtask_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Sub Task Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pathFlag").setMappedByNames("path_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Path Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dumpFlag").setMappedByNames("dump_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Dump Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("parentTask").setMappedByNames("parentTask").setDefaultHeader("Parent Task")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filter").setDefaultHeader("Filter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("relocSource").setMappedByNames("reloc_source")
				.setDefaultHeader("Relocation Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rPrepost").setMappedByNames("r_prepost").setDefaultHeader("Restore Prepost")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("makeStamp").setMappedByNames("make_stamp").setDefaultHeader("Make Stamp")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("resultsEol").setDefaultHeader("Restore Metadata EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreCmd").setMappedByNames("restore_cmd").setDefaultHeader("Restore Cmd")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag")
				.setDefaultHeader("Encryption Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key").setDefaultHeader("Encryption Key")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment").setDefaultHeader("Note").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("result.name").setMappedByNames("saveset", "backup_id").setDefaultHeader("Backup ID")
						.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("result.task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("result.sesamDate").setMappedByNames("saveset_date", "sesam_Date")
				.setDefaultHeader("Backup Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive").setDefaultHeader("Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pools").setDefaultHeader("Media Pool")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("srvOptions").setMappedByNames("srv_options")
				.setDefaultHeader("Server Options").build());
		return outputFields;
	}

	/**
	 * Selects the restore_tasks row whose r_task matches the name placeholder; r_task is also the
	 * mapped name of the Restore Task output column.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from restore_tasks where r_task = {#name}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "restoretask" };
	}

	/**
	 * Modify uses GET_POST_OBJECT with no path of its own. A blank action is therefore filled in:
	 * tasks for the fetch step (isGetAction true) and updateTask for the write step. Any non-blank
	 * action, or any other command or parameter type, passes through unchanged to the superclass.
	 */
	@Override
	public String postProcessAction(CliParamType paramType, CliParamsDto cmd, String idParam, String action, boolean isGetAction) throws Exception {
		String postProcessedAction = action;
		if (CliParamType.GET_POST_OBJECT.equals(paramType) && CliCommandType.MODIFY.equals(cmd.getCommand()) && StringUtils.isBlank(action)) {
			postProcessedAction = isGetAction ? "tasks" : "updateTask";
		}
		return super.postProcessAction(paramType, cmd, idParam, postProcessedAction, isGetAction);
	}

	/**
	 * Adjusts the request body according to the command. Start returns a new single-element list
	 * holding the StartRestoreDto. A forced remove returns an id/DTO array. Add and modify change
	 * the RestoreTasks object in place and return it. Every other case returns postObject
	 * untouched.
	 */
	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		if (!CliCommandType.ADD.equals(cmd.getCommand()) && !CliCommandType.MODIFY.equals(cmd.getCommand())) {
			if (cmd.getCommand() == CliCommandType.START) {
				final StartRestoreDto dto = (StartRestoreDto)postObject;
				// The task to start is identified by the id parameter of the command, not by an
				// option field.
				dto.setName(cmd.getIdparam());
				// A key that decrypts to a blank string is replaced by its encrypted form, so a
				// key that already decrypts to something is sent as given.
				if (StringUtils.isNotBlank(dto.getCryptKey())) {
					String cryptKey = EncryptUtils.getInstance().decrypt(dto.getCryptKey());
					if (StringUtils.isBlank(cryptKey)) {
						dto.setCryptKey(EncryptUtils.getInstance().encrypt(dto.getCryptKey()));
					}
				}
				if (StringUtils.isNotBlank(duration)) {
					dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				// isNotEmpty, not isNotBlank as for duration, so a whitespace-only lifetime
				// reaches the checks and ends up rejected unless it parses as a future date.
				if (StringUtils.isNotEmpty(lifetime)) {
					String pattern = "^\\d+:\\d{2}$";
					final Pattern regex = Pattern.compile(pattern);
					final Matcher matcher = regex.matcher(lifetime);
					// The pattern needs digits, a colon and exactly two digits. For example, 2:30
					// is taken as a span in minutes, while 2:5 or 2:305 fall through to date
					// parsing.
					if (matcher.find()) {
						dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
					} else {
						Date lifetimeDate = HumanDate.toDate(lifetime);
						// compareTo below 1 means the date is before or equal to now, so a
						// lifetime of exactly the current instant is rejected as well as an
						// unparsable one.
						if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1) {
							throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
						}
						dto.setEndTime(lifetimeDate);
					}

				}
				if (StringUtils.isNotBlank(saveset)) {
					dto.setResult(new Results(saveset));
				}
				// The start endpoint receives a list, so the single DTO is wrapped; List.of makes
				// this list immutable.
				return List.of(dto);
			} else if (cmd.getCommand().equals(CliCommandType.REMOVE) && Boolean.TRUE.equals(forceRemove)) {
				DeleteTaskDto dto = DeleteTaskDto.builder().withForceRemove(forceRemove).build();
				return new Object[] { cmd.getIdparam(), dto };
			}
		} else {
			// From here on the body is the RestoreTasks model and is changed in place; the name
			// always comes from the id parameter.
			RestoreTasks obj = (RestoreTasks) postObject;
			obj.setName(cmd.getIdparam());
			if (StringUtils.isNotBlank(clientNameId)) {
				try {
					// Example: the value 42 becomes Clients(42L), while web01 throws
					// NumberFormatException and becomes Clients("web01"). A numeric client name
					// can therefore never be addressed by name.
					Long clientId = Long.parseLong(clientNameId);
					Clients client = new Clients(clientId);
					obj.setClient(client);
				} catch (NumberFormatException e) {
					Clients client = new Clients(clientNameId);
					obj.setClient(client);
				}
			} else {
				// Modify may leave the client unset and keep the existing one; only add insists on
				// it.
				if (CliCommandType.ADD.equals(cmd.getCommand())) {
					throw new CliParameterMissingException("Client is missing");
				}
			}
			if (StringUtils.isNotEmpty(restoreType)) {
				RestoreMode rType = RestoreMode.fromString(restoreType);
				if (RestoreMode.INSTANT_RECOVERY.equals(rType) || RestoreMode.SANDBOX_RESTORE.equals(rType)) {
					obj.setMode(rType);
				}
			}
			if (StringUtils.isNotEmpty(overwriteMode)) {
				RestoreMode rmode = RestoreMode.fromString(overwriteMode);
				// The switch has no case for values that fromString may return outside these five;
				// such values leave overwrite and rename untouched.
				switch (rmode) {
				case OVERWRITE:
					obj.setOverwrite(RestoreOverwriteMode.OVERWRITE);
					obj.setRename(false);
					break;
				case OVERWRITE_NEWER:
					obj.setOverwrite(RestoreOverwriteMode.OVERWRITE_NEWER);
					obj.setRename(false);
					break;
				case OVERWRITE_OLDER:
					obj.setOverwrite(RestoreOverwriteMode.OVERWRITE_OLDER);
					obj.setRename(false);
					break;
				case NO_OVERWRITE:
					obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
					obj.setRename(false);
					break;
				// A new version means no overwrite plus rename, so the restored copy lands beside
				// the existing file.
				case NEW_VERSION:
					obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
					obj.setRename(true);
					break;
				default:
					// nothing to do
				}
			} else if (CliCommandType.ADD.equals(cmd.getCommand())) {
				// default set no overwrite if not defined
				obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
				obj.setRename(false);
			}
			// Add-only defaults and checks. genmode defaults to true only when the model has no
			// value yet, and a missing saveset stops the request before it is sent.
			if (CliCommandType.ADD.equals(cmd.getCommand())) {
				if (obj.getGenmode() == null) {
					obj.setGenmode(true);
				}
				if (StringUtils.isBlank(saveset)) {
					throw new CliParameterMissingException(
							"Parameter -s is missing. No backup result can be determined as restore source.");
				}
			}
			// On modify, a tree type given on the command line updates keepOriginalTreeStructure
			// only when the fetched task already has restore options. DEEP sets it to true; any
			// other tree type sets it to false.
			if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
				if (treeType != null && obj.getRestoreOptions() != null) {
					obj.getRestoreOptions().setKeepOriginalTreeStructure(RestoreTreeType.DEEP.equals(treeType));
				}
			}
			// A new Results object replaces any result the model held, on both add and modify.
			Results result = new Results();
			if (StringUtils.isNotBlank(name)) {
				result.setTask(name);
			}
			if (StringUtils.isNotBlank(saveset)) {
				result.setName(saveset);
			}
			if (count != null) {
				result.setCnt(count);
			}
			// Example: with name r1 and task t1, the result's task ends up as t1; with only name
			// r1, it is r1.
			if (StringUtils.isNotBlank(task)) {
				result.setTask(task);
			}
			obj.setResult(result);
			// The saveset id mirrors the result name, so it stays null when no saveset was given;
			// on modify this null overwrites the field.
			obj.setSavesetId(result.getName());
			if (StringUtils.isNotBlank(obj.getCryptKey())) {
				String cryptKey = EncryptUtils.getInstance().decrypt(obj.getCryptKey());
				if (StringUtils.isBlank(cryptKey)) {
					obj.setCryptKey(EncryptUtils.getInstance().encrypt(obj.getCryptKey()));
				}
			}
			// The selection file is read through the inherited localFileHolder; each line becomes
			// one LisInfo paired with the file path. A null read is treated as a missing or
			// unreadable file.
			if (StringUtils.isNotBlank(obj.getSelFile())) {
				List<String> fileData = null;
				if ((fileData = localFileHolder.getContentAsList(obj.getSelFile())) != null) {
					List<LisInfo> selectedFiles = new ArrayList<>(fileData.size());
					for (String data : fileData) {
						selectedFiles.add(new LisInfo(obj.getSelFile(), data));
					}
					obj.setSelectedFiles(selectedFiles);
				} else {
					throw new CliInvalidParameterException("file", obj.getSelFile(), "not a local file or cannot read");
				}
			}
		}
		return postObject;
	}
	
	/**
	 * Only the first element of the response array is read, and an empty array fails there with an
	 * exception. A reported error is raised with its message. A successful result prints the
	 * saveset id through CliRequestExecutorClient and returns 0. Anything else goes to the
	 * superclass output.
	 */
	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception {
		final StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];
		if (dto.getError() != null) {
			throw new Exception(dto.getError().getMessage());
		}
		if (dto.getSuccess()) {
			final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			out.append(executorClient.printSuccess(dto.getSavesetId()).getResults());
			return 0;
		} else {
			// Reached when success is false and no error object was present; the superclass
			// formats the raw response instead.
			return super.printOutput(cmd, listParams, response, out);
		}
	}

}
