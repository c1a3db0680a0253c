/*
 * Defines the command-line options, command rules and output columns for restore events, all sent
 * to the REST name "restoreEvents". Before a request is sent, postProcessObject fills defaults or
 * the id into the posted object and turns the -z duration and -Z lifetime texts into minutes.
 * postProcessId lets the -S schedule stand in for the id on remove. After the call, getOutput
 * picks the reference id for restore and start results and the numeric id otherwise, and
 * getOutputFields gives the columns for tabular output.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.dto.RestoreDto;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RestoreEventParams extends GenericParams<RestoreEvents> {

	/**
	 * On a REMOVE command a non-blank value replaces the positional id in postProcessId; it is
	 * also the parsed parameter of the removeBySchedule rule.
	 */
	@Parameter(names = { "-S" })
	public String schedule;
	/**
	 * Free-form time text, turned into minutes by HumanDate.timeNoSecondsStrToMinutes for START
	 * and RESTORE; null or blank means no duration is sent.
	 */
	@Parameter(names = { "-z" }, description = "Cli.ScheduleParams.Description.Duration")
	public String duration;
	/**
	 * Same handling as duration, but it fills the lifetime field; blank leaves it unset.
	 */
	@Parameter(names = { "-Z" }, description = "Cli.BackupParams.Description.LifeTime")
	private String lifetime;

	public RestoreEventParams() {
		// The two REMOVE rules differ: "remove" refuses the S and s options, while
		// "removeBySchedule" parses schedule. RESTORE posts a RestoreDto instead of a
		// RestoreEvents, and only START names duration and lifetime as parsed parameters.
		super(RestoreEvents.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setPath("find").setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.RESTORE).setPath("restore")
						.setObjectClass(RestoreDto.class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("createStart")
						.setParamType(CliParamType.POST_OBJECT).setParsedParams("duration","lifetime")
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("S","s").setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeBySchedule")
						.setParamType(CliParamType.PK).setParsedParams("schedule")
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "restoreevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The command type is not used beyond this check, so every command maps to the same REST
		// name.
		assert cmdType != null;
		return "restoreEvents";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		
		// Adjusts the object built from the options for the current command; commands not listed
		// pass through unchanged.
		switch(cmd.getCommand()) {
		case ADD:
			RestoreEvents obj = (RestoreEvents) postObject;
			// The positional argument becomes the event name, and only fields left null get
			// defaults: absolute flag false, MinMax.MAX and state "0,1".
			obj.setName(cmd.getIdparam());
			if (obj.getAbsoluteFlag() == null) {
				obj.setAbsoluteFlag(false);
			}
			if (obj.getMinMax() == null) {
				obj.setMinMax(MinMax.MAX);
			}
			if (obj.getState() == null) {
				obj.setState("0,1");
			}
			break;
		case MODIFY:
			((RestoreEvents) postObject).setId(Long.parseLong(cmd.getIdparam()));
			break;
		case START:
			RestoreEvents event = (RestoreEvents) postObject;
			// For START the positional argument names the restore task the event is created for.
			event.setRestoreTask(cmd.getIdparam());
			// A schedule-parameter object is attached only if at least one time option is given;
			// with just -z, the lifetime stays unset in the DTO.
			if(StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
				EventsScheduleParamDto dto = new EventsScheduleParamDto();
				if(StringUtils.isNotBlank(duration)) {
					dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				if(StringUtils.isNotBlank(lifetime)) {
					dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
				}
				event.setScheduleParams(dto);
			}
			// The event is wrapped as the first element of a two-element array with a null second
			// element, so the caller receives an array rather than the event.
			postObject = new Object[] { postObject, null };
			break;
		case RESTORE:
			// Same time conversion as START, but stored in a Schedules object on the RestoreDto.
			if(StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
				Schedules schedules = new Schedules();
				if(StringUtils.isNotBlank(duration)) {
					schedules.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				if(StringUtils.isNotBlank(lifetime)) {
					schedules.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
				}
				((RestoreDto) postObject).setSchedules(schedules);
			}
			// The tree type the restore takes when -t is not given.
			if (((RestoreDto) postObject).getTreeType() == null) {
				((RestoreDto) postObject).setTreeType(RestoreTreeType.DEEP);
			}
			break;
		default:
			break;
		}
		
		// Returns the possibly replaced object: the array for START, the adjusted input otherwise.
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// A new list is built on each call; the order of the adds is the column order.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		// restoreTask is shown under the header "Object" and is also mapped by the name "object".
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreTask").setMappedByNames("object")
				.setDefaultHeader("Object").build());
		// exec, suppress and absoluteFlag pass through CliOutputBooleanConverter; the other
		// columns have no converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule")
				.setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up")
				.setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num")
				.setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name")
				.setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetStart").setMappedByNames("saveset_start")
				.setDefaultHeader("Saveset Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetEnd").setMappedByNames("saveset_end")
				.setDefaultHeader("Saveset End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("minMax").setMappedByNames("min_max")
				.setDefaultHeader("Min Max").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start")
				.setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end")
				.setDefaultHeader("Date End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type")
				.setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pools")
				.setDefaultHeader("Media Pools").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaTolerance").setMappedByNames("media_tolerance")
				.setDefaultHeader("Media Tolerance").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPreference").setMappedByNames("media_preference")
				.setDefaultHeader("Media Preference").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("useSaveset").setMappedByNames("use_saveset")
				.setDefaultHeader("Use Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreCmd").setMappedByNames("restore_cmd")
				.setDefaultHeader("Restore Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type")
				.setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceId").setMappedByNames("reference_id")
				.setDefaultHeader("Reference ID").build());
		return outputFields;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// For RESTORE and START results the reference id is printed; for anything else the numeric
		// id is printed. obj must be a RestoreEvents, or the cast below throws ClassCastException.
		if(obj instanceof RestoreEvents && 
				( cmdRule.getType() == CliCommandType.RESTORE
				|| cmdRule.getType() == CliCommandType.START)) {
			return ((RestoreEvents)obj).getReferenceId();
		}
		return String.valueOf(((RestoreEvents)obj).getId());
	}
	@Override
	public String exportSqlStatement() {
		// The {#id} placeholder stands for the id of the event to export.
		return "select * from restore_events where id = {#id}";
	}
	
	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// For example, "remove -S x 5" returns "x" instead of "5"; a blank -S or any other command
		// keeps idparam.
		if(cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}
			return idparam;
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both "restore" and "restoreevent" are handled by this parameter class.
		return new String[] { 
				"restore",
				"restoreevent" };
	}

}
