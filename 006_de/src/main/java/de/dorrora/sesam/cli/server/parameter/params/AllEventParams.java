/*
 * Sets up the CLI object "allevent" as a list command: its single rule posts a filter to the
 * "find" path of the v2/events REST resource and expects a MODELS response. Before the request is
 * sent, postProcessObject reads a sort token from the command's pre-command arguments and writes
 * the column and direction into that filter. getOutputFields defines the table columns, maps
 * several model fields to other output names and renders the flag fields through a boolean
 * converter.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AllEventParams extends GenericParams<AllEvents> {

	public AllEventParams() {
		super(AllEvents.class, AllEventsFilter.class, CommandRule.builder().setCommandType(CliCommandType.LIST)
				.setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS)
				.build());
	}

	@Override
	public String getObjectName() {
		return "allevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The path is ignored, so every command type resolves to the same resource; the assert is
		// only checked when the JVM runs with assertions enabled.
		assert cmdType != null;
		return "v2/events";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) {
		AllEventsFilter allEventsFilter = (AllEventsFilter) postObject;
		// The sort token is found by parseSortParams, e.g. pre-command ["-f", "id:a"] gives
		// "id:a"; with no such token the result is empty and the filter keeps its defaults.
		String argument = parseSortParams(cmd.getPreCommand());
		if (StringUtils.isNotBlank(argument)) {
			// For "id:a" the text before the colon, "id", becomes orderBy and the text after it
			// decides the direction: only "a" gives ascending, so "id:d" sorts descending.
			String[] paramsToSort = argument.split(":");
			allEventsFilter.orderBy = paramsToSort[0];
			allEventsFilter.asc = paramsToSort[1].equals("a");
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("id")
				.setDefaultHeader("Id")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("object")
				.setMappedByNames("object")
				.setDefaultHeader("Object")
				.build());
		
		// Here the model field name and the name given to setMappedByNames differ: subTaskName is
		// paired with task, and below scheduleName with schedule and poolName with media.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("subTaskName")
				.setMappedByNames("task")
				.setDefaultHeader("Task")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("scheduleName")
				.setMappedByNames("schedule")
				.setDefaultHeader("Schedule")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("type")
				.setDefaultHeader("Type")
				.build());
		
		// Suppress, exec and grpFlag all pass through CliOutputBooleanConverter rather than
		// printing the raw value.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("suppress")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Suppress")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("priority")
				.setDefaultHeader("Priority")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("exec")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Exec")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("followUp")
				.setMappedByNames("follow_up")
				.setDefaultHeader("Follow Up")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("poolName")
				.setMappedByNames("media")
				.setDefaultHeader("Media")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("driveNum")
				.setMappedByNames("drive_num")
				.setDefaultHeader("Drive No")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("ifaceName")
				.setMappedByNames("interface")
				.setDefaultHeader("Interface")
				.build());
				
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("grpFlag")
				.setMappedByNames("grp_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Group Flag")
				.build());
		
		// This field name is a dotted path, term.nextExec, rather than a plain property name.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("term.nextExec")
				.setMappedByNames("next_exec")
				.setDefaultHeader("Next Execution")
				.build());
		
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from all_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "allevent" };
	}

	/**
	 * Every token that does not start with "-" and contains ":" is kept, and the kept tokens are
	 * joined with no separator, so two matches such as "id:a" and "type:d" become "id:atype:d".
	 */
	private String parseSortParams(List<String> list) {
		return list.stream().filter(s -> !s.startsWith("-") && s.contains(":")).collect(Collectors.joining());
	}
}
