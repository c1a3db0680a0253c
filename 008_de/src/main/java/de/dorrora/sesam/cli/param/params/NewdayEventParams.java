/*
 * Defines the command-line object "newdayevent", which maps CLI commands onto the "newdayEvents"
 * REST resource. The constructor registers six rules: get, list, add, modify, start and remove.
 * Each rule fixes how the id argument is sent and what kind of response is expected. Before a
 * request is sent, postProcessObject fills the posted event from the id argument and from the -z,
 * -Z and -B options. For remove, postProcessId swaps in the -S value as the id. The option fields
 * are set by JCommander parsing before either hook reads them.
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
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewdayEventParams extends GenericParams<NewdayEvents> {

	/**
	 * Read only by postProcessId, where a non-blank value replaces the id for remove.
	 */
	@Parameter(names = "-S")
	public String schedule;

	@Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
	public String duration;

	/**
	 * Unlike the other options this field is private, yet it is named in the start rule's parsed
	 * params like the public ones.
	 */
	@Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
	private String lifetime;

	@Parameter(names = "-B", description = "Cli.Description.DateFrom")
	public String dateFrom;

	public NewdayEventParams() {
		// No filter class is passed, unlike NotificationParams. Start posts to "createStart" and
		// remove to "remove", while get, list, add and modify use the resource itself. The
		// parsed-param names on the start and remove rules match the field names above.
		super(NewdayEvents.class, null,
				CommandRule.builder()
					.setCommandType(CliCommandType.GET)
					.setParamType(CliParamType.PK)
					.setResponseType(CliCommandResponse.MODEL)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.LIST)
					.setParamType(CliParamType.NONE)
					.setResponseType(CliCommandResponse.MODELS)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.ADD)
					.setParamType(CliParamType.POST_OBJECT)
					.setResponseType(CliCommandResponse.PK)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.MODIFY)
					.setParamType(CliParamType.GET_POST_OBJECT)
					.setResponseType(CliCommandResponse.PK)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.START)
					.setPath("createStart")
					.setParamType(CliParamType.POST_OBJECT)
					.setParsedParams("duration", "lifetime", "dateFrom")
					.setResponseType(CliCommandResponse.PK)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.REMOVE)
					.setPath("remove")
					.setParamType(CliParamType.PK)
					.setParsedParams("schedule")
					.setResponseType(CliCommandResponse.OK)
					.build()
			);
	}


	@Override
	public String getObject() {
		return "newdayevent";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		// The column reads the name of the parameter set (ParamsFix) that the event holds as its object.
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setMappedByNames("object").setDefaultHeader("Object").build());
		// Execution and Suppress values go through the boolean converter rather than being printed
		// raw.
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppressFlags").setMappedByNames("suppress_flags").setDefaultHeader("Suppress Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopFlags").setMappedByNames("stop_flags").setDefaultHeader("Stop Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		return outputFields;
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert only runs with assertions enabled. Every command type gets the same resource
		// name.
		assert cmdType != null;
		return "newdayEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		NewdayEvents event = (NewdayEvents) postObject;

		// Commands not listed here, such as get, list and remove, pass the object through
		// unchanged.
		switch (cmd.getCommand()) {
		case ADD:
			event.setName(cmd.getIdparam());
			// New events are always tied to this fixed ParamsFix value; the CLI has no option to
			// choose it.
			event.setParamsFix(new ParamsFix("SEP-SESAM"));
			break;
		case START:
			event.setName(cmd.getIdparam());

			// The schedule DTO is attached only if at least one of -z, -Z or -B is non-blank. If
			// all three are blank, scheduleParams stays as parsed.
			if(StringUtils.isNotBlank(duration)
					 || StringUtils.isNotBlank(lifetime)
					 || StringUtils.isNotBlank(dateFrom)) {
				EventsScheduleParamDto dto = new EventsScheduleParamDto();
				if (StringUtils.isNotBlank(duration)) {
					dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
				}
				if (StringUtils.isNotBlank(lifetime)) {
					dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
				}
				if(StringUtils.isNotBlank(dateFrom)) {
					// The one parsed date feeds two fields: the start date is
					// HumanDate.getStartOfDay of it, and the start time keeps the full parsed
					// value.
					Date startDate = HumanDate.toDate(dateFrom);
					dto.setStartDate(HumanDate.getStartOfDay(startDate));
					dto.setStartTime(startDate);
				}
				event.setScheduleParams(dto);
			}
			break;
		case MODIFY:
			// A non-numeric id argument makes Long.parseLong throw NumberFormatException before
			// any request is sent.
			event.setId(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from newday_events where id = {#id}";
	}

	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// For example, "remove 5 -S daily" returns "daily", while "remove 5" without -S keeps "5".
		// For any other command, -S is ignored here.
		if(cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}
		return idparam;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "newdayevent" };
	}

}
