/*
 * Handles listing of all events. The single LIST rule posts an AllEventsFilter to the "filter"
 * path of the allEvents REST resource. postProcessObject scans the raw command words for a sort
 * argument of the form field:direction and sets the filter's order field and ascending flag from
 * it. getOutputFields lists fourteen columns: three pass through a boolean converter, and one
 * reads the dotted field term.nextExec.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.restapi.dao.filter.AllEventsFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AllEventParams extends GenericParams<AllEvents> {

	public AllEventParams() {
		super(AllEvents.class, AllEventsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("filter")
						.setParamType(CliParamType.POST_FILTER)
						.setResponseType(CliCommandResponse.MODELS).build());
	}

	@Override
	public String getObject() {
		return "allevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// Every command type maps to the same REST name.
		assert cmdType != null;
		return "allEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		AllEventsFilter allEventsFilter = (AllEventsFilter) postObject;
		// Only words that do not start with "-" and that contain a colon count as sort arguments.
		String argument = parseSortParams(cmd.getPreCommand());
		if (StringUtils.isNotBlank(argument)) {
			// Example: "name:a" sets orderBy to "name" and asc to true; any other direction, such
			// as "d", gives descending. Matching words are joined with no separator, so with two
			// of them only the first two colon-separated parts are used.
			String paramsToSort[] = argument.split(":");
			allEventsFilter.orderBy = paramsToSort[0];
			allEventsFilter.asc = paramsToSort[1].equals("a") ? true : false;
		}
		return postObject;
	}
	
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(14);
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setMappedByNames("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("subTaskName").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Exec").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("poolName").setMappedByNames("media").setDefaultHeader("Media").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("interface").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpFlag").setMappedByNames("grp_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Group Flag").build());
		// A dotted field name that reaches nextExec under term.
		outputFields.add(CliOutputColumn.builder().setFieldName("term.nextExec").setMappedByNames("next_exec").setDefaultHeader("Next Execution").build());

		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The {#id} placeholder takes the event id in the export query.
		return "select * from all_events where id = {#id}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"allevent"};
	}

	/**
	 * Yields an empty string when no word qualifies, and the caller then leaves the filter's sort
	 * unset.
	 */
	private String parseSortParams(List<String> list) {
		return list.stream()//
				.filter(s -> (!s.startsWith("-") && s.contains(":"))) //
				.collect(Collectors.joining());
	}

}
