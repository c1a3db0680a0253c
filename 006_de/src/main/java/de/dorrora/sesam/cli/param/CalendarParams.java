/*
 * Manages calendars through GET, LIST, ADD, MODIFY and REMOVE rules; LIST, ADD and MODIFY give no
 * method name, while GET uses getByName and REMOVE uses removeByNameOrId. For ADD and MODIFY,
 * postProcessObject writes the id parameter into the calendar's name on the posted object itself,
 * unlike event handling, which wraps the body in an array.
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
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.CalendarsFilter;

import java.util.HashMap;
import java.util.Map;

public class CalendarParams extends GenericParams<Calendars> {
	public CalendarParams() {
		super(Calendars.class, CalendarsFilter.class,
				new CommandRule(CliCommandType.GET, "getByName", CommandRuleParameter.PK, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "removeByNameOrId", CommandRuleParameter.PK,
						CommandRuleResponse.OK));
	}

	/**
	 * Each call builds a fresh, unconfigured filter.
	 */
	public AbstractFilter getFilter() {
		return new CalendarsFilter();
	}
	
	@Override
	public String getObject() {
		return "calendar";
	}

	@Override
	public String getRestName() {
		return "calendars";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		// Four columns use the short form with only an integer; activeFlag uses the full form so
		// that it can carry a boolean converter.
		writeRules.put("uuid", new CliOutputRule(0));
		writeRules.put("name", new CliOutputRule(1));
		writeRules.put("summary", new CliOutputRule(2));
		writeRules.put("dateCreated", new CliOutputRule(3));
		writeRules.put("activeFlag",
				new CliOutputRule(false, 4, "active_flag", "activeFlag", new CliOutputBooleanConverter()));
		writeRules.put("userComment", new CliOutputRule(5));

		return new CliObjectWriter(Calendars.class, writeRules, executor);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {

		switch (cmd.getCommand()) {
		// The cast requires that the posted object is a Calendars instance for ADD and MODIFY.
		case ADD: {
			Calendars obj = (Calendars) postObject;
			// The name given on the command line replaces any name in the posted body.
			obj.setName(cmd.getIdparam());
			break;
		}
		case MODIFY: {
			Calendars obj = (Calendars) postObject;
			obj.setName(cmd.getIdparam());
			break;
		}
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// The export selects calendars by the name column using the {#name} placeholder.
		return "select * from calendars where name = {#name}";
	}

}
