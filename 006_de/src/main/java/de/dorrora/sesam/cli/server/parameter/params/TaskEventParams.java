/*
 * Defines how the command line handles task events. Option values are bound to the annotated
 * fields, and the constructor registers one command rule per operation, giving the request path,
 * the parameter style and the response style. Before a request is sent, postProcessObject and
 * postProcessId read those same fields to fill or replace the request body and identifier, so the
 * options must already be bound when they run. getRestName sends start and restart to the backups
 * endpoint and every other command to the backup events endpoint. printOutput, getOutput and
 * getOutputFields turn the JSON responses into console text.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Binds to the TaskEvents model, and uses TaskEventsFilter as the filter type for list queries.
 */
public class TaskEventParams extends GenericParams<TaskEvents> {

	@SesamParameter(shortFields = "t", description = "Cli.TaskEventParams.Description.Savesets", cliCommandType = "restart")
	@Getter
	@Setter
	private String savesets;

	@SesamParameter(shortFields = "D", description = "Cli.TaskEventParams.Description.SingleDay", cliCommandType = "restart")
	@Getter
	@Setter
	private String singleDay;

	/**
	 * Only read by START, which converts it to minutes with HumanDate.timeNoSecondsStrToMinutes
	 * before putting it on the start request.
	 */
	@SesamParameter(shortFields = "z", description = "Cli.TaskEventParams.Description.Duration", cliCommandType = { "start",
			"restart" })
	@Getter
	@Setter
	private String duration;

	/**
	 * For START this takes one of two forms: a relative hours:minutes value, or an absolute date
	 * that must lie in the future. It is rejected if the start request also names a schedule.
	 */
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = { "start",
			"restart" })
	@Getter
	@Setter
	private String lifetime;

	/**
	 * When both this and taskGroupName are given, this name is stored as the event's object. The
	 * group flag still comes from taskGroupName alone, so it is set to true.
	 */
	@SesamParameter(shortFields = "j", description = "Model.TaskEvents.Description.Task", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String taskName;

	@SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String taskGroupName;

	/**
	 * For ADD and MODIFY it is passed to the schedule check. For REMOVE a non-blank value replaces
	 * both the request body and the id, so deletion goes by schedule instead of by event id.
	 */
	@Length(max = 30)
	@SesamParameter(shortFields = "x", description = "Model.TaskEvents.Description.Schedule", cliCommandType = { "add",
			"modify", "remove" })
	@Getter
	@Setter
	private String scheduleName;

	@SesamParameter(shortFields = "p", description = "Cli.TaskEventParams.Description.Priority", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private Long priority;

	@SesamParameter(shortFields = "K", description = "Model.Description.Suppress", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private Boolean suppress;

	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String followUp;

	@SesamParameter(shortFields = "l", description = "Model.TaskEvents.Description.CfdiType", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private CfdiType fdiType;

	@SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String mediaPool;

	@SesamParameter(shortFields = "d", description = "Model.TaskEvents.Description.Drive", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private Long driveNum;

	@SesamParameter(shortFields = "S", description = "Model.Description.Interface", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String ifaceName;

	@SesamParameter(shortFields = "q", description = "Model.TaskEvents.Description.MaxSinceFull", cliCommandType = { "add",
			"modify" })
	@Length(max = 21)
	@Getter
	@Setter
	private String maxSinceFull;

	@SesamParameter(shortFields = "e", description = "Model.TaskEvents.Description.EnforceFull", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private Boolean enforceFull;

	@SesamParameter(shortFields = "M", description = "Model.TaskEvents.Description.Migrationtask", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String migrationTask;

	@SesamParameter(shortFields = "s", description = "Model.TaskEvents.Description.SsddFlag", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private Boolean ssddFlag;

	/**
	 * A non-blank value is copied into the reference saveset id and marks the reference type as
	 * FAILOVER, for ADD, MODIFY and START.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "v", description = "Model.TaskEvents.Description.FailoverEvent", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String failoverBackupEvent = null;

	/**
	 * On MODIFY the words reset or unset, in any letter case, clear the data mover to null instead
	 * of being sent as a name.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "h", description = "Model.TaskEvents.Description.DataMover", cliCommandType = { "add",
			"modify" })
	@Getter
	@Setter
	private String dataMover;

	@SesamParameter(shortFields = "O", description = "Model.TaskEvents.Description.Options")
	@Getter
	@Setter
	private String options;

	public TaskEventParams() {
		// The rule with setExecDelete and no command type forbids option x. Deletion with a
		// schedule therefore goes through the REMOVE rule instead, which posts to deleteBySchedule
		// with a PK_POST parameter. START posts a StartBackupDto to the start path and expects a
		// CUSTOM response, which printOutput handles.
		super(TaskEvents.class, TaskEventsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setObjectClass(StartBackupDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOption("x").setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteBySchedule").setParamType(CliParamType.PK_POST)
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObjectName() {
		return "taskevent";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		// The path argument is ignored. Only the command type picks the endpoint.
		if (!CliCommandType.START.equals(cmdType) && !CliCommandType.RESTART.equals(cmdType))
			return "v2/backupevents";
		return "v2/backups";
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {

		// Each case changes the object that was already built from the bound options. Only START
		// and REMOVE replace it with a different object.
		switch (cmd.getCommand()) {
		case ADD: {
			final TaskEvents obj = (TaskEvents) postObject;
			// The identifier given on the command line becomes the event name. The immediate flag
			// is forced off, and priority defaults to 1 when no -p was given.
			obj.setName(cmd.getIdparam());
			obj.setImmediateFlag(Boolean.FALSE);
			if (obj.getPriority() == null)
				obj.setPriority(1L);

			if (StringUtils.isNotBlank(taskName) || StringUtils.isNotBlank(taskGroupName)) {
				// The task name takes precedence over the group name as the stored object.
				final String object = StringUtils.isNotBlank(taskName) ? taskName : taskGroupName;
				final Boolean grpFlag = StringUtils.isNotBlank(taskGroupName);
				obj.setObject(object);
				obj.setGrpFlag(grpFlag);
			}

			if (StringUtils.isNotBlank(failoverBackupEvent)) {
				obj.setReferenceSsid(failoverBackupEvent);
				obj.setReferenceType(ReferenceType.FAILOVER);
			}

			// Runs after the body is filled and checks the -x schedule name with
			// requestUtils.checkSchedule. MODIFY makes the same call but passes true as the last
			// argument.
			requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
			break;
		}

		case MODIFY: {
			final TaskEvents obj = (TaskEvents) postObject;
			// For MODIFY the identifier must parse as a long; a name such as "nightly" throws
			// NumberFormatException here.
			obj.setId(Long.parseLong(cmd.getIdparam()));

			if (StringUtils.isNotBlank(taskName) || StringUtils.isNotBlank(taskGroupName)) {
				final String object = StringUtils.isNotBlank(taskName) ? taskName : taskGroupName;
				final Boolean grpFlag = StringUtils.isNotBlank(taskGroupName);
				obj.setObject(object);
				obj.setGrpFlag(grpFlag);
			}

			if (StringUtils.isNotBlank(failoverBackupEvent)) {
				obj.setReferenceSsid(failoverBackupEvent);
				obj.setReferenceType(ReferenceType.FAILOVER);
			}

			// Strings.CI.equalsAny compares without regard to case and returns false for a null
			// dataMover, so leaving the option out leaves the field untouched.
			if (Strings.CI.equalsAny(dataMover, "reset", "unset")) {
				obj.setDataMover(null);
			}

			requestUtils.checkSchedule(cmd, request, scheduleName, "x", true);
			break;
		}

		case START: {

			final StartBackupDto dto = (StartBackupDto) postObject;

			// Checked first, so the conflict is reported before any field of the request is
			// changed.
			if (StringUtils.isNotBlank(lifetime) && StringUtils.isNotBlank(dto.getScheduleName()))
				throw new CliInvalidParameterException("-Z", "time frame", " must not be set together with 'schedule'");

			// isNotEmpty is used here, so an identifier made only of spaces is still passed on as
			// the event id or name.
			if (StringUtils.isNotEmpty(cmd.getIdparam()))
				dto.setTaskEventIdOrName(cmd.getIdparam());

			// The request carries a group as a task name plus a flag. The group name is moved into
			// taskName, the group field is cleared and grpFlag is set.
			if (StringUtils.isNotBlank(dto.getTaskGroupName())) {
				dto.setTaskName(dto.getTaskGroupName());
				dto.setTaskGroupName(null);
				dto.setGrpFlag(true);
			}

			if (StringUtils.isNotBlank(duration))
				dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));

			if (StringUtils.isNotEmpty(lifetime)) {
				// A value such as "2:30" matches the pattern and is treated as a time span in
				// minutes. "2:5" does not match, because the minutes need two digits, so it falls
				// through to date parsing.
				final String pattern = "^\\d+:\\d{2}$";
				final Pattern regex = Pattern.compile(pattern);
				final Matcher matcher = regex.matcher(lifetime);
				if (matcher.find()) {
					dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
				} else {
					final Date lifetimeDate = HumanDate.toDate(lifetime);
					// compareTo(new Date()) < 1 rejects both a date that failed to parse and any
					// date at or before the current moment.
					if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1)
						throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
					dto.setEndTime(lifetimeDate);
				}
			}
			// This rule always describes a first start, so the restart marker is always false
			// here.
			dto.setIsRestart(false);
			if (StringUtils.isNotBlank(failoverBackupEvent)) {
				dto.setReferenceSsid(failoverBackupEvent);
				dto.setReferenceType(ReferenceType.FAILOVER.toString());
			}
			// The start endpoint is sent a one-element list, which is why printOutput reads the
			// reply as an array.
			postObject = Collections.singletonList(postObject);
			break;
		}

		// Pairs with postProcessId: with a schedule name, both the body and the id become that
		// name for the deleteBySchedule call.
		case REMOVE:
			if (StringUtils.isNotBlank(scheduleName))
				postObject = scheduleName;
			break;

		default:
			break;
		}

		return postObject;
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		// START always prints the primary key label. Every other command uses the inherited rule.
		if (CliCommandType.START.equals(cmdType)) {
			return true;
		} else {
			return super.isPrintPrimaryKeyLabel(cmdType, paramType);
		}
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out)
			throws Exception {
		assert cmd != null;

		if (CliCommandType.START.equals(cmd.getCommand())) {

			// Only the first element of the returned array is read; an empty array would throw
			// ArrayIndexOutOfBoundsException.
			final StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];

			// A server error inside an otherwise valid reply is raised as an exception with the
			// server's message.
			if (dto.getError() != null)
				throw new Exception(dto.getError().getMessage());

			// On success the saveset id is printed through CliRequestExecutorClient and 0 is
			// returned. Otherwise control falls through to the inherited output.
			if (dto.getSuccess()) {

				final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();

				out.append(executorClient.printSuccess(dto.getSavesetId()).getResults());
				return 0;
			}
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<CliOutputColumn> getOutputFields() {
		// The columns are listed in display order. Each has a field name and a default header, and
		// may add a mapped name and a value converter; the flag columns use
		// CliOutputBooleanConverter.
		final List<CliOutputColumn> outputFields = new ArrayList<>();

		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setMappedByNames("object").setDefaultHeader("Task (Group) Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpFlag").setMappedByNames("grp_flag").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("fdi_type").setDefaultHeader("FDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pool").setDefaultHeader("Media Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("label").setDefaultHeader("Label").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("maxSinceFull").setMappedByNames("max_since_full").setDefaultHeader("Max Since Full").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("enforceFull").setMappedByNames("enforce_full")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Enforce Full").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("migration_task").setDefaultHeader("Migration Tasks")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceSsid").setMappedByNames("reference_ssid").setDefaultHeader("Failover Backup Event")
				.setConverter((value, owner, timezone) -> {
					// The stored value is shown only when the row is a TaskEvents with reference
					// type FAILOVER and the value is a String. Any other reference, or a missing
					// one, prints the literal NULL.
					return owner instanceof TaskEvents && ReferenceType.FAILOVER.equals(((TaskEvents) owner).getReferenceType())
							&& value instanceof String ? (String) value : "NULL";
				}).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlineFlag").setMappedByNames("online_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Online Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("SSDD Flag").build());
		return outputFields;
	}

	@Override
	public String getOutput(final Object obj, final CommandRule cmdRule) {
		final String output;
		// For BACKUP and RESTART the result shown is the reference saveset id; every other command
		// shows the numeric id. The else branch also casts, so obj must be a TaskEvents in every
		// case.
		if (obj instanceof TaskEvents && (cmdRule.getCommandType() == CliCommandType.BACKUP || cmdRule.getCommandType() == CliCommandType.RESTART)) {
			output = ((TaskEvents) obj).getReferenceSsid();
		} else {
			output = String.valueOf(((TaskEvents) obj).getId());
		}
		return output;
	}

	@Override
	public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request, final CliParamType paramType)
			throws Exception {
		// Pairs with the REMOVE case in postProcessObject: a schedule name replaces the id, so the
		// command does not need an event id.
		if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(scheduleName))
			return scheduleName;
		else
			return super.postProcessId(cmd, idparam, request, paramType);
	}

	@Override
	public String exportSqlStatement() {
		// Template query for exporting one row; {#id} is a placeholder to be filled with the event
		// id.
		return "select * from task_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Holds the same single name that getObjectName returns.
		return new String[] { "taskevent" };
	}
}
