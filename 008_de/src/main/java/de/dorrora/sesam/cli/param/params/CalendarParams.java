/*
 * Gives the CLI "calendar" object its commands on the calendars resource. GET looks a calendar up
 * by posting a CalendarsFilter to "filter". LIST takes no parameters, and ADD and MODIFY post a
 * Calendars object. REMOVE sends the argument to removeByNameOrId. In every case postProcessObject
 * copies the command argument into the name of the posted calendar or filter.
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
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.CalendarsFilter;

import java.util.ArrayList;
import java.util.List;

public class CalendarParams extends GenericParams<Calendars> {

	/**
	 * LIST and ADD set no path, so they use whatever default CommandRule supplies for a missing
	 * path. GET answers with a list even though it selects by name.
	 */
	public CalendarParams() {
		super(Calendars.class, CalendarsFilter.class, CommandRule
				.builder()
				.setCommandType(CliCommandType.GET)
				.setPath("filter")
				.setParamType(CliParamType.POST_FILTER)
				.setResponseType(CliCommandResponse.MODELS)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.LIST)
				.setParamType(CliParamType.NONE)
				.setResponseType(CliCommandResponse.MODELS)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.ADD)
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.MODIFY)
				.setPath("update")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.REMOVE)
				.setPath("removeByNameOrId")
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.OK)
				.build());
	}

	public AbstractFilter getFilter() {
		return new CalendarsFilter();
	}

	@Override
	public String getObject() {
		return "calendar";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "calendars";
	}

	/**
	 * Six columns are defined. The comment field is read from the user_comment name, and the
	 * active flag is rendered through CliOutputBooleanConverter.
	 */
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(6);
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("uuid")
				.setDefaultHeader("Uuid")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("name")
				.setDefaultHeader("Name")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("summary")
				.setDefaultHeader("Summary")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dateCreated")
				.setMappedByNames("date_created")
				.setDefaultHeader("Date Created")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("active")
				.setMappedByNames("active_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Active Flag")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("comment")
				.setMappedByNames("user_comment")
				.setDefaultHeader("User Comment")
				.build());

		return outputFields;
	}

	/**
	 * The cast depends on the command's rule. ADD and MODIFY post a Calendars, and GET posts a
	 * CalendarsFilter. For example, "get calendar holidays" posts a filter whose name is
	 * "holidays". Other commands pass through untouched.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			Calendars obj = (Calendars) postObject;
			obj.setName(cmd.getIdparam());
			break;
		case GET:
			CalendarsFilter filter = (CalendarsFilter) postObject;
			filter.setName(cmd.getIdparam());
			break;
		default:
			break;
		}
		return postObject;
	}

	/**
	 * Export selects by the {#name} placeholder, not by uuid.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from calendars where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "calendar" };
	}

}
