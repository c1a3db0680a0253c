/*
 * Turns CLI options for replication events into REST requests and formats the replies. The
 * annotated fields hold the option values; each `@SesamParameter` gives the short option letter
 * and, where set, the commands that accept it. The constructor passes the model class, the filter
 * class and one rule per command to the superclass. `getRestName` picks the endpoint.
 * `postProcessObject` then fills or replaces the request body from the fields. `printOutput` and
 * `getOutput` handle the custom reply of START, and `postProcessId` lets REMOVE target a schedule.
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
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartReplicationDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds to `MigrationEvents` rather than a separate replication model. Replication is told apart
 * from migration by the task check on add and modify, the fixed replication type on start and the
 * LIST filter.
 */
public class ReplicationEventParams extends GenericParams<MigrationEvents> {

	/**
	 * Shares option `R` with `replicationTaskAdd`; the `cliCommandType` values keep them apart, so
	 * this one is read only for modify and may be left out.
	 */
	@SesamParameter(shortFields = "R", description = "Model.ReplicationEvents.Description.ReplicationTask", cliCommandType = "modify")
	@Getter
	@Setter
	private String replicationTask;

	@NotNull
	@SesamParameter(shortFields = "R", description = "Model.ReplicationEvents.Description.ReplicationTask", cliCommandType = "add")
	@Getter
	@Setter
	private String replicationTaskAdd;

	/**
	 * Option `x` also names `startTime`, but only for start. This field serves add, modify and
	 * remove, and on remove its value can replace the id.
	 */
	@Length(max = 30)
	@SesamParameter(shortFields = "x", description = "Model.ReplicationEvents.Description.Schedule", cliCommandType = { "add", "modify", "remove" })
	@Getter
	@Setter
	private String scheduleName;

	@SesamParameter(shortFields = "p", description = "Model.ReplicationEvents.Description.Priority")
	@Getter
	@Setter
	private Long priority;

	@SesamParameter(shortFields = "K", description = "Model.Description.Suppress")
	@Getter
	@Setter
	private Boolean suppress;

	@SesamParameter(shortFields = "D", description = "Model.MigrationEvents.Description.TargetDrive")
	@Getter
	@Setter
	private Long targetDrive;

	@SesamParameter(shortFields = "d", description = "Model.MigrationTasks.Description.SourceDrive")
	@Getter
	@Setter
	private Long sourceDrive;

	@NotNull
	@SesamParameter(shortFields = "M", description = "Model.MigrationEvents.Description.TargetPool", cliCommandType = { "add", "modify" })
	@Getter
	@Setter
	private String targetPool;

	@SesamParameter(shortFields = "S", description = "Model.Migration.Description.Interface")
	@Getter
	@Setter
	private String ifaceName;

	@SesamParameter(shortFields = "a", description = "Model.MigrationEvents.Description.AbsoluteFlag")
	@Getter
	@Setter
	private Boolean absoluteFlag;

	/**
	 * Parsed into a `RelativeDate` for add and modify. On start it becomes an actual date, and
	 * only when a duration or lifetime is given.
	 */
	@SesamParameter(shortFields = "B", cliCommandType = {"add","modify","start"}, description = "Cli.ReplicationTaskParams.Description.dateStart")
	@Getter
	@Setter
	private String dateStart;

	@SesamParameter(shortFields = "E", cliCommandType = {"add","modify","start"}, description = "Model.Description.DateEnd")
	@Getter
	@Setter
	private String dateEnd;

	@SesamParameter(shortFields = "i", description = "Model.ReplicationEvents.Description.Comment")
	@Getter
	@Setter
	private String comment;

	@SesamParameter(shortFields = "O", description = "Cli.ReplicationTaskParams.Description.ExpertOptions")
	@Getter
	@Setter
	private String options;

	@SesamParameter(shortFields = "X", description = "Model.MigrationEvents.Description.Exec", defaultValue = "1")
	@Getter
	@Setter
	private Boolean exec;

	/**
	 * Start only; converted to minutes by `HumanDate.timeNoSecondsStrToMinutes`.
	 */
	@SesamParameter(shortFields = "z", cliCommandType = "start", description = "Model.Schedules.Description.Duration")
	@Getter
	@Setter
	private String duration;

	/**
	 * Start only; read either as an `H:MM` span or as an absolute end date, see the START branch.
	 */
	@SesamParameter(shortFields = "Z", cliCommandType = "start", description = "Model.Schedules.Description.LifeTime")
	@Getter
	@Setter
	private String lifetime;

	@SesamParameter(shortFields = "x", cliCommandType = "start", description = "Cli.Events.Description.startTime")
	@Getter
	@Setter
	private Date startTime;
	
	/**
	 * Copied to the start request only when non-null.
	 */
	@SesamParameter(shortFields = "e", cliCommandType = "start", description = "Model.Description.Eol", defaultValue = "7")
	@Getter
	@Setter
	private Long eol;

	public ReplicationEventParams() {
		// Rule order below: GET by key; LIST through a posted filter to `find`; ADD and MODIFY
		// post the object and return its key. The exec-delete rule refuses options `x` and `s`.
		// REMOVE posts the key to `deleteBySchedule`. START posts a `StartReplicationDto` and
		// expects a `StartMigrationResultDto`, and its CUSTOM response is printed by
		// `printOutput`. CANCEL sends the key to `cancel`.
		super(MigrationEvents.class, MigrationEventsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST)
						.setParamType(CliParamType.POST_FILTER)
						.setPath("find")
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD)
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY)
						.setPath("update")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOptions(Arrays.asList("x","s"))
				   .setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE)
						.setPath("deleteBySchedule")
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START)
						.setPath("start")
						.setObjectClass(StartReplicationDto.class)
						.setResponseClass(StartMigrationResultDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.CANCEL)
						.setParamType(CliParamType.PK).setPath("cancel").setResponseType(CliCommandResponse.OK).build()
		);
	}

	@Override
	public String getObjectName() {
		return "replication";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// START and CANCEL run on the migrations resource; every other command, including LIST and
		// REMOVE, uses the migration events resource.
		if (cmdType.equals(CliCommandType.CANCEL) || cmdType.equals(CliCommandType.START)) {
			return "v2/migrations";
		} else {
			return "v2/migrationevents";
		}
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// Each case works on the object the matching rule produced: a `MigrationEvents` for ADD
		// and MODIFY, a `StartReplicationDto` for START, a `MigrationEventsFilter` for LIST. START
		// and CANCEL return a different object than they received.
		switch (cmd.getCommand()) {
			case ADD:
				// The positional id argument becomes the event name. The immediate flag is forced
				// to false for events created here.
				MigrationEvents obj = (MigrationEvents) postObject;
				obj.setName(cmd.getIdparam());
				obj.setMigrationTask(replicationTaskAdd);
				obj.setImmediateFlag(Boolean.FALSE);
				// Only null is skipped here, whereas MODIFY also skips empty strings.
				if(dateStart != null) {
					obj.setDateStart(new RelativeDate(dateStart));
				}
				if(dateEnd != null) {
					obj.setDateEnd(new RelativeDate(dateEnd));
				}
				// The object has already been filled at this point. A blank task still aborts
				// before the object is returned.
				if (StringUtils.isBlank(replicationTaskAdd)) {
					throw new CliParameterMissingException("R migrationTask", replicationTaskAdd);
				}
				// The task must exist as a replication task, checked over the same request, so a
				// migration task name such as `mytask` fails with "mytask has to be a replication
				// task".
				if (!requestUtils.isReplicationTask(cmd, replicationTaskAdd, request)) {
					throw new InvalidValueException(replicationTaskAdd + " has to be a replication task");
				}
				// Checks the schedule given with option `x`; the same call is made for MODIFY.
				requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
				break;
			case MODIFY:
				obj = (MigrationEvents) postObject;
				if (cmd.getIdparam() != null) {
					// On modify the id argument is the numeric event id. A non-numeric value such
					// as `abc` throws `NumberFormatException` from `Long.parseLong`.
					obj.setId(Long.parseLong(cmd.getIdparam()));
				}
				if(StringUtils.isNotEmpty(dateStart)) {
					obj.setDateStart(new RelativeDate(dateStart));
				}
				if(StringUtils.isNotEmpty(dateEnd)) {
					obj.setDateEnd(new RelativeDate(dateEnd));
				}
				// The task is changed only when `-R` is given. A new value must also pass the
				// replication-task check before it is set.
				if (StringUtils.isNotBlank(replicationTask)) {
					if (!requestUtils.isReplicationTask(cmd, replicationTask, request)) {
						throw new InvalidValueException(replicationTask + " has to be a replication task");
					}
					obj.setMigrationTask(replicationTask);
				}
				requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
				break;
			case START:
				StartReplicationDto dto = (StartReplicationDto) postObject;
				// On start the id argument names the replication task, not an event.
				dto.setMigrationTask(cmd.getIdparam());
				dto.setReplicationType(new ReplicationTypes("SEP Si3 Replication"));
				if (eol != null) {
					dto.setEol(eol);
				}
				// Schedule values are built only if `-z` or `-Z` is set. Without either,
				// `startTime`, `dateStart` and `dateEnd` are never copied into the DTO.
				if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
					EventsScheduleParamDto eventsScheduleParamDto = new EventsScheduleParamDto();
					if (StringUtils.isNotBlank(duration)) {
						eventsScheduleParamDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
					}
					if (StringUtils.isNotEmpty(lifetime)) {
						// The pattern matches the whole value because of its anchors: "2:05" and
						// "100:00" are spans, while "2:5" or a date string fall through to date
						// parsing.
						String pattern = "^\\d+:\\d{2}$";
						Pattern regex = Pattern.compile(pattern);
						Matcher matcher = regex.matcher(lifetime);
						boolean matchDuration = matcher.find();
						if(matchDuration) {
							dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
						}  else {
							Date lifetimeDate = HumanDate.toDate(lifetime);
							// `compareTo` returns -1, 0 or 1, so `< 1` rejects both past dates and
							// a date equal to now. Only an end date strictly in the future, and
							// one that parses at all, is accepted.
							if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1) {
								throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
							}
							dto.setEndTime(lifetimeDate);
						}
					}
					// Set first so that `-B` below, when present, overwrites it.
					if (startTime != null) {
						dto.setStartTime(startTime);
					}
					// `RelativeDate` is resolved to a concrete `Date` here, unlike ADD and MODIFY,
					// which store the `RelativeDate` itself.
					if(StringUtils.isNotEmpty(dateStart)) {
						dto.setStartTime(new RelativeDate(dateStart).getActualDate());
					}
					// Runs after the lifetime handling, so `-E` replaces an end time taken from a
					// lifetime date.
					if(StringUtils.isNotEmpty(dateEnd)) {
						dto.setEndTime(new RelativeDate(dateEnd).getActualDate());
					}
					// Only the duration travels in the schedule params; lifetime and times were
					// set on the DTO itself.
					dto.setScheduleParams(eventsScheduleParamDto);
				}
				// The returned request object is a one-element array holding the DTO, not the DTO
				// alone.
				postObject = new Object[]{dto};
				break;
			case LIST:
				((MigrationEventsFilter) postObject).setReplicationType("replication");
				break;
			case CANCEL:
				// Cancel sends a filter built from the id argument as the migration id instead of
				// the parsed object.
				postObject = CancelMigrationFilter.builder().withMigrationId(cmd.getIdparam()).build();
				break;
			default:
				break;
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// A new list is built on every call. Boolean fields pass through
		// `CliOutputBooleanConverter`, and `setMappedByNames` adds names other than the field
		// name, for example `saveset` or `backup_id` for the Backup ID column.
		List<CliOutputColumn> outputFields = new ArrayList<>();

		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("object").setDefaultHeader("Migration Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset","backup_id").setDefaultHeader("Backup ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpflag").setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup").setMappedByNames("task_group").setDefaultHeader("Task Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_cnt").setDefaultHeader("Saveset Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive").setDefaultHeader("Target Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool").setDefaultHeader("Target Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Migrated Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("deleteFlag").setMappedByNames("delete_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Delete Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start").setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end").setDefaultHeader("Date End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type").setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("media").setDefaultHeader("Media").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("submitFlag").setMappedByNames("submit_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Submit Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("visible").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Visible").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd").setDefaultHeader("Migration Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type").setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceId").setMappedByNames("reference_id").setDefaultHeader("Reference ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());

		return outputFields;
	}

	@Override
	public String postProcessId(CliParamsDto cmd, String idparam, JsonHttpRequest request, CliParamType paramType)
			throws Exception {
		// `getModel` is given this bean with the post command, and `scheduleName` is read only
		// after that call. A non-blank `-x` then becomes the id sent to `deleteBySchedule`;
		// otherwise the superclass handles the id.
		if (cmd.getCommand() == CliCommandType.REMOVE) {
			this.getModel(cmd.getPostCommand(), cmd.getCommand(), this, cmd.getBaseParams(), cmd.getTimezone());
			if(StringUtils.isNotBlank(scheduleName)) {
				return scheduleName;
			}
		}
		return super.postProcessId(cmd, idparam, request, paramType);
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		// For `StateType` only INFO, ERROR and SUCCESSFUL are shown; every other enum is left to
		// the superclass.
		if (StateType.class.equals(enumClass)) {
			return StateType.INFO.equals(enumValue) || StateType.ERROR.equals(enumValue)
					|| StateType.SUCCESSFUL.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
			throws Exception {

		// Only the first element of the list reply is read.
		StartMigrationResultDto dto = (StartMigrationResultDto) response.readList(StartMigrationResultDto.class)
				.get(0);

		// A reported error aborts output with its message instead of printing a result.
		if (dto.getError() != null) {
			throw new Exception(dto.getError().getMessage());
		}

		// On success the executor client prints a message built from the reference id, and 0 is
		// returned. Otherwise the generic superclass output is used.
		if (dto.getSuccess()) {
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();			
			out.append(executorClient.printSuccess(dto.getReferenceId()).getResults());
			return 0;
		} else {
			return super.printOutput(cmd, listParams, response, out);
		}
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// START and REPLICATE results yield the reference id. Anything else is cast to
		// `MigrationEvents`, and its numeric id is returned as text, e.g. 42 becomes "42".
		if (obj instanceof StartMigrationResultDto
				&& (cmdRule.getCommandType() == CliCommandType.REPLICATE || cmdRule.getCommandType() == CliCommandType.START)) {
			return ((StartMigrationResultDto) obj).getReferenceId();
		} else {
			return String.valueOf(((MigrationEvents) obj).getId());
		}
	}

	@Override
	public String exportSqlStatement() {
		// `{#id}` is a placeholder in the query, filled in elsewhere.
		return "select * from migration_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both names resolve to this class, so "replication" and "replicationevent" are
		// interchangeable object names.
		return new String[] { "replication", "replicationevent" };
	}
}
