/*
 * Describes how the CLI handles the "command" object. The constructor registers one rule per
 * supported command type, each giving the REST path, how parameters are sent and how the response
 * is read. Before the body is posted, postProcessObject copies the id parameter into the name for
 * ADD and MODIFY. For START it replaces the posted Commands with a one-element list of
 * StartCommandDto, built from an immediate CommandEvents. getOutput reduces a START result array
 * to one event id and leaves every other result to the inherited formatting.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommandParams extends GenericParams<Commands> {

	public CommandParams() {
		// START posts to "v2/commands/start" and its response is read as StartCommandResultDto[]. REMOVE posts to
		// "remove" with the primary key only.
		super(Commands.class, null, CommandRule.builder().setCommandType(CliCommandType.GET)
				.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start")
						.setParamType(CliParamType.POST_OBJECT).setDisallowOptions("duration", "lifetime")
						.setResponseClass(StartCommandResultDto[].class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "command";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {

		// Only ADD, MODIFY and START change the body; every other command type leaves through
		// default and returns postObject unchanged.
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			((Commands) postObject).setName(cmd.getIdparam());
			break;
		case START:
			CommandEvents commandEvents = new CommandEvents();
			// The event is always marked immediate; only its optional schedule parameters vary
			// between calls.
			commandEvents.setImmediateFlag(true);
			Commands commands = (Commands) postObject;
			// A name already in the object wins, and the id parameter only fills a blank one, e.g.
			// name "" with idparam "nightly" gives "nightly", while name "a" with idparam "b"
			// stays "a".
			if (StringUtils.isBlank(commands.getName()) && StringUtils.isNotBlank(cmd.getIdparam())) {
				commands.setName(cmd.getIdparam());
			}
			commandEvents.setCommandName(commands.getName());
			// A schedule block is attached only when duration or lifetime is set; each text value
			// is converted to minutes by HumanDate, and an unset one is left off the dto.
			if (StringUtils.isNotBlank(commands.getDuration()) || StringUtils.isNotBlank(commands.getLifetime())) {
				EventsScheduleParamDto dto = new EventsScheduleParamDto();
				if (StringUtils.isNotBlank(commands.getDuration())) {
					dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(commands.getDuration()));
				}
				if (StringUtils.isNotBlank(commands.getLifetime())) {
					dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(commands.getLifetime()));
				}
				commandEvents.setScheduleParams(dto);
			}
			// START sends the start of a CommandEvents rather than Commands, so the object name is
			// forced to "v2/commands" to match the body that is actually posted.
			cmd.forceObject = "v2/commands";
			// After fromCommandEvent builds the start body, duration and lifetime are copied onto
			// it explicitly from the schedule params, but only when a schedule block exists.
			StartCommandDto start = StartCommandDto.fromCommandEvent(commandEvents);
			if (commandEvents.getScheduleParams() != null) {
				start.setDuration(commandEvents.getScheduleParams().getDuration());
				start.setLifetime(commandEvents.getScheduleParams().getLifeTime());
			}
			// The body becomes a list holding exactly one start entry.
			postObject = List.of(start);
			break;
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// Expects at least one result; only the first entry's event id is printed, e.g. a single
		// result with event id 42 prints "42".
		if (obj instanceof StartCommandResultDto[]) {
			return String.valueOf(((StartCommandResultDto[]) obj)[0].getEventId());
		}
		return super.getOutput(obj, cmdRule);
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// Columns are printed in insertion order; user_name is registered as a mapped name for the
		// userName field.
		List<CliOutputColumn> outputFields = new ArrayList<CliOutputColumn>(7);

		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("host").setDefaultHeader("Host").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name")
				.setDefaultHeader("User Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("command").setDefaultHeader("Command").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());

		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// Selects the commands row whose name matches the {#name} placeholder.
		return "select * from commands where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "command" };
	}
}
