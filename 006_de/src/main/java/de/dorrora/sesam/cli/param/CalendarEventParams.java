/*
 * Handles calendar events with rules for GET, LIST, ADD, MODIFY and REMOVE against the calendars
 * REST name. postProcessObject pairs the event body with the id parameter for ADD and MODIFY, and
 * getObjectWriter lists the columns used to print event models.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.CalendarEventsFilter;

import java.util.HashMap;
import java.util.Map;

public class CalendarEventParams extends GenericParams<CalendarEvents> {
	public CalendarEventParams() {
		super(CalendarEvents.class, CalendarEventsFilter.class,
				new CommandRule(CliCommandType.GET, "getEvent", CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, "events", CommandRuleParameter.POST_OBJECT,
						CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, "addEvent", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, "changeEvent", CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "removeEvent", CommandRuleParameter.PK, CommandRuleResponse.OK));
	}
	
	/**
	 * Returns a new, empty filter on each call.
	 */
	public AbstractFilter getFilter () {
		return new CalendarEventsFilter();
	}

	@Override
	public String getObject() {
		return "calendarevent";
	}

	@Override
	public String getRestName() {
		return "calendars";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		
		// uuid and calendar both use 0 as their integer.
		writeRules.put("uuid", new CliOutputRule(false, 0, "uuid", "uuid"));
		writeRules.put("calendar", new CliOutputRule(false, 0, "calendar", "calendar"));
		writeRules.put("summary", new CliOutputRule(false, 1, "summary", "summary"));
		writeRules.put("dateStart", new CliOutputRule(false, 2, "date_start", "dateStart"));
		writeRules.put("dateEnd", new CliOutputRule(false, 3, "date_end", "dateEnd"));
		writeRules.put("active", new CliOutputRule(false, 4, "active_flag", "active", new CliOutputBooleanConverter()));
		writeRules.put("comment", new CliOutputRule(false, 5, "user_comment", "comment"));

		return new CliObjectWriter(CalendarEvents.class, writeRules, executor);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case ADD:
			// ADD and MODIFY send a two-element array, id parameter first and event body second,
			// instead of the bare body; GET, LIST and REMOVE pass postObject through unchanged.
			postObject = new Object[] { cmd.getIdparam(), postObject };
			break;
		case MODIFY:
			postObject = new Object[] { cmd.getIdparam(), postObject };
			break;
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// {#id} is compared against calendar_uuid, so the export selects the events of one
		// calendar.
		return "select * from calendar_events where calendar_uuid = {#id}";
	}

}
