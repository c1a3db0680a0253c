/*
 * Exposes calendar events to the CLI through five command rules on the calendars resource. The
 * rules read, filter-list, add, modify and remove events. For ADD and MODIFY, postProcessObject
 * first normalizes the event's start and end dates with setStartEndDates. It then wraps the event
 * together with the command argument into the two-element array that is posted. Listing uses
 * CalendarEventsFilter, and output is shown through the seven columns defined in getOutputFields.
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
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.CalendarEventsFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEventParams extends GenericParams<CalendarEvents> {

	/**
	 * GET and REMOVE send the argument as a key, LIST posts a filter, and ADD and MODIFY post the
	 * event object.
	 */
	public CalendarEventParams() {
		super(CalendarEvents.class, CalendarEventsFilter.class, CommandRule
				.builder()
				.setCommandType(CliCommandType.GET)
				.setPath("getEvent")
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.MODEL)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("events")
				.setParamType(CliParamType.POST_FILTER)
				.setResponseType(CliCommandResponse.MODELS)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.ADD)
				.setPath("addEvent")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.MODIFY)
				.setPath("modify")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.REMOVE)
				.setPath("removeEvent")
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.OK)
				.build());
	}

	public AbstractFilter getFilter() {
		return new CalendarEventsFilter();
	}

	@Override
	public String getObject() {
		return "calendarevent";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "calendars";
	}

	/**
	 * The dates, active flag and comment columns carry snake_case mapped names, such as
	 * date_start. The active flag is rendered through CliOutputBooleanConverter.
	 */
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(7);
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("uuid")
				.setDefaultHeader("Uuid")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("calendar")
				.setDefaultHeader("Calendar")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("summary")
				.setDefaultHeader("Summary")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dateStart")
				.setMappedByNames("date_start")
				.setDefaultHeader("Date Start")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dateEnd")
				.setMappedByNames("date_end")
				.setDefaultHeader("Date End")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("active")
				.setMappedByNames("active_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Active Flag")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("usercomment")
				.setMappedByNames("user_comment")
				.setDefaultHeader("User Comment")
				.build());
		return outputFields;
	}

	/**
	 * Dates are fixed before wrapping, because after wrapping postObject is an Object[] and can no
	 * longer be cast to CalendarEvents. The posted body becomes [argument, event].
	 */
	@Override
	public Object postProcessObject(Object postObject,	CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			setStartEndDates((CalendarEvents)postObject);
			postObject = new Object[] { cmd.getIdparam(), postObject };
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// {#id} is a placeholder filled from outside this class, and the statement matches events
		// by their calendar's uuid.
		return "select * from calendar_events where calendar_uuid = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "calendarevent" };
	}

	/**
	 * Precedence runs singleDay first, then an all-day event with dateStart, then an all-day event
	 * with only dateEnd. Each sets both bounds to the full-day range that
	 * HumanDate.getFullDayRange returns. When none of these applies, both dates stay as given.
	 */
	private void setStartEndDates(CalendarEvents event) {
		if (event.getSingleDay() != null) {
			Date[] dateRange = HumanDate.getFullDayRange(event.getSingleDay());
			event.setDateStart(dateRange[0]);
			event.setDateEnd(dateRange[1]);
		} else if (event.getAllDay()) {
			if (event.getDateStart() != null) {
				Date[] dateRange = HumanDate.getFullDayRange(event.getDateStart());
				event.setDateStart(dateRange[0]);
				event.setDateEnd(dateRange[1]);
			} else if (event.getDateEnd() != null) {
				Date[] dateRange = HumanDate.getFullDayRange(event.getDateEnd());
				// When only dateEnd is given, the event spans that whole day.
				event.setDateEnd(dateRange[1]);
				// The start is set to a new Date holding the same time as the range start, rather
				// than to the range element itself.
				Date dateStart = new Date();
				dateStart.setTime(dateRange[0].getTime());
				event.setDateStart(dateStart);
			}
		}
	}

}
