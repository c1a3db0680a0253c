/*
 * Defines how the command line handles task groups. Command rules map get, list, add, modify,
 * start and three remove variants onto REST calls. Fields bound to short options carry the user's
 * values, and postProcessObject reshapes the request object for each command before it is sent.
 * Start requests go to the backups endpoint, and printOutput reads their array reply to print the
 * saveset on success. Because the instance fields are read inside postProcessObject, they must be
 * set before it is called.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.dto.TaskGroupDto;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.backupgroups.dto.ModifyTaskGroupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;

import java.util.ArrayList;
import java.util.Arrays;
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

public class TaskGroupParams extends GenericParams<TaskGroups> {

	/**
	 * Registers one rule per command. The rule that only sets execDelete disallows -F and -j, the
	 * "deleteForced" remove rule disallows -j, and the "removeTasks" remove rule posts an object
	 * and answers OK.
	 */
	public TaskGroupParams() {
		super(TaskGroups.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setResponseType(CliCommandResponse.MODELS)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start")
						.setObjectClass(TaskGroupDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.PK).setDisallowOptions(Arrays.asList("F", "j")).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteForced")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).setDisallowOption("j").build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeTasks")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build()
				);
	}

	@Override
	public String getObjectName() {
		return "taskgroup";
	}

	/**
	 * The path argument is not consulted, so every non-START command, including each remove
	 * variant, resolves to v2/backupgroups. The assert only fires when assertions are enabled.
	 */
	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert(cmdType != null);
		if (CliCommandType.START.equals(cmdType)) {
			return "v2/backups";
		}
		return "v2/backupgroups";
	}
	
	/**
	 * Read only by the START branch, where timeNoSecondsStrToMinutes converts it. The field is
	 * public as well as having Lombok accessors.
	 */
	@SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = "start")
	@Getter
	@Setter
	public String duration;
	/**
	 * Accepted either as a relative h:mm value or as an absolute end date, which must lie in the
	 * future.
	 */
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "start")
	@Getter
	@Setter
	private String lifetime;
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.TaskGroups.Description.Usercomment")
	@Getter
	@Setter
	private String usercomment;
	@Length(max = 255)
	@SesamParameter(shortFields = "h", description = "Model.TaskGroups.Description.DataMover", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private String dataMover;
	@SesamParameter(shortFields = "H", description = "Model.TaskGroups.Description.DataMoverGroupId", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private String dataMoverGroupId;
	@SesamParameter(shortFields = "P", description = "Model.TaskGroups.Description.Prepost")
	@Getter
	@Setter
	private PrePost prepost;
	/**
	 * Shares the short option "j" with tasksToRemove; the cliCommandType values keep them apart
	 * (add/modify here, remove there).
	 */
	@SesamParameter(shortFields = "j", description = "Cli.TaskGroupRelationParams.Description.Tasks", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	public String tasks;
	@SesamParameter(shortFields = "j", description = "Cli.TaskGroupRelationParams.Description.TasksToRemove", cliCommandType = "remove")
	@Getter
	@Setter
	public String tasksToRemove;
	@SesamParameter(shortFields = "n", description = "Model.TaskGroupRelations.Description.TaskOrder")
	@Getter
	@Setter
	private Long startOrder;
	@SesamParameter(shortFields = "b", description = "Model.TaskGroups.Description.Exec", defaultValue = "true")
	@Getter
	@Setter
	private Boolean exec;
	@SesamParameter(shortFields = "F", description = "Model.TaskGroups.Description.ForceRemove", cliCommandType = "remove", defaultValue = "1")
	@Getter
	@Setter
	private Boolean forceRemove;
	
	/**
	 * Each case returns the body to send, so the type returned differs by command: a TaskGroups
	 * object, a single-element list, or an Object array.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			final TaskGroups obj = (TaskGroups) postObject;
			// The group name comes from the command's id parameter, not from an option.
			obj.setName(cmd.getIdparam());
			// A null tasks option yields null rather than an empty array, so the task list is left
			// unset.
			obj.setTasks(createListFromTaskParam(tasks));
			obj.setStartOrder(startOrder);
			if (cmd.getCommand() == CliCommandType.MODIFY) {
				// Only on modify, the words "reset" or "unset" (any case) clear the data mover by
				// sending null.
				if (Strings.CI.equalsAny(dataMover, "reset", "unset")) {
					obj.setDataMover(null);
				}
			}
			// The group is resolved through requestUtils. If it resolves to null, the object's
			// dataMoverGroupId is left as it was.
			if (StringUtils.isNotBlank(dataMoverGroupId)) {
				Long locationId = requestUtils.resolveLocation(cmd, dataMoverGroupId, request);
				if (locationId != null) {
					obj.setDataMoverGroupId(locationId);
				}
			}
			return obj;
		case START:
			// The grp flag set below marks this event as one for a group, named by the id
			// parameter.
			TaskEvents event = ((TaskGroupDto) postObject).toTaskEvents();
			event.setObject(cmd.getIdparam());
			event.setGrpFlag(Boolean.TRUE);
			// Schedule parameters are attached only when at least one of duration or lifetime is
			// non-blank; otherwise the event keeps no schedule override.
			if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
				EventsScheduleParamDto eventDto = new EventsScheduleParamDto();
				if (StringUtils.isNotBlank(duration)) {
					eventDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				Long endTime = null;
				Date lifetimeDate = null;
				// lifetime is either a relative duration (h:mm) or an absolute end date in the future
				if (StringUtils.isNotEmpty(lifetime)) {
					// Requires digits, a colon, then exactly two digits: "2:30" or "12:05" match,
					// "2:5" does not and is treated as a date.
					String pattern = "^\\d+:\\d{2}$";
				    Pattern regex = Pattern.compile(pattern);
					Matcher matcher = regex.matcher(lifetime);
					if(matcher.find()){
						eventDto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
					} else {
						lifetimeDate = HumanDate.toDate(lifetime);
						// Date.compareTo returns zero or less for dates at or before now, so "< 1"
						// rejects both past dates and the current instant. An unparsable value
						// rejects with the same error.
						if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1) {
							throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
						}
					}
				} 
				if (lifetimeDate != null) {
					// Converts the absolute end date into minutes from the DTO's start time, or
					// from now when no start time is set.
					endTime = HumanDate.calculateMinutesDifference(((TaskGroupDto) postObject).getStartTime() != null ? ((TaskGroupDto) postObject).getStartTime() : new Date(), lifetimeDate);
				}
				// There are three outcomes. With no lifetime, endTime is null and a null lifetime
				// is set. With a relative lifetime, endTime is null, so the minutes set above are
				// kept. With an absolute date, the computed minutes replace the lifetime only when
				// smaller than the DTO's lifetime: 90 against 120 sets 90, while 180 against 120
				// leaves it unset.
				if (lifetime == null || (endTime != null && endTime.longValue() < ((TaskGroupDto) postObject).getLifetime())) {
					eventDto.setLifeTime(endTime);
				}
				eventDto.setStartDate(((TaskGroupDto) postObject).getStartTime());
				event.setScheduleParams(eventDto);
			}
			// Wrapped as a one-element list; printOutput reads the reply as an array and uses
			// element 0.
			return Collections.singletonList(BackupDtoConverter.convert(event));
		case REMOVE:
			// With tasksToRemove set, the body is the group name paired with the task names.
			// Otherwise control falls through to default and returns postObject unchanged.
			if (StringUtils.isNotEmpty(tasksToRemove)) {
				final ModifyTaskGroupDto modifyTaskGroupDto = ModifyTaskGroupDto.builder().withTaskNames(createListFromTaskParam(tasksToRemove)).build();
				return new Object[]{cmd.getIdparam(), modifyTaskGroupDto};
			}
		default:
			return postObject;
		}
	}
	
	/**
	 * Only START replies get special handling. An error in the first result throws with its
	 * message, and success prints the saveset id. A result with neither an error nor success falls
	 * back to the generic printer.
	 */
	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception{
		if (CliCommandType.START == cmd.getCommand()) {
			final StartBackupResultDto resDto = response.read(StartBackupResultDto[].class)[0];
			if (resDto.getError() != null) {
				throw new Exception(resDto.getError().getMessage());
			}
			if (resDto.getSuccess()) {
				CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
				out.append(executorClient.printSuccess(resDto.getSavesetId()).getResults());
				return 0;
			}
		} 
		return super.printOutput(cmd, listParams, response, out);
	}

	/**
	 * Each column names a model field, and where set, alternative source names such as grp_name
	 * for name.
	 */
	@Override
	public List<CliOutputColumn> getOutputFields() {
		final List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields
				.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("grp_name").setDefaultHeader("Name").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment", "comment").setDefaultHeader("Note").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("dataMoverGroupId").setMappedByNames("data_mover_group_id").setDefaultHeader("Data Mover Group").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("resultsSts").setMappedByNames("results_sts").setDefaultHeader("Results State").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("prepost").setDefaultHeader("Prepost").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("prepostSwitch").setMappedByNames("prepost_switch").setDefaultHeader("Prepost Switch").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setDefaultHeader("Execution").build());
 		return outputFields;
	}
	
	@Override
	public String exportSqlStatement() {
		// Selects the task_groups row whose grp_name matches the {#name} placeholder.
		return "select * from task_groups where grp_name = {#name}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "taskgroup" };
	}
	
	/**
	 * Splits on commas without trimming, so "a, b" yields "a" and " b", and an empty string yields
	 * one empty name.
	 */
	private String[] createListFromTaskParam(String tasks) {
		if (tasks != null) {
			return tasks.split(",");
		}
		return null;
	}
}
