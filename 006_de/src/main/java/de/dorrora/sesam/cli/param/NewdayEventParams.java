/*
 * Defines how the command line handles newday event records: which commands they accept, how they
 * are printed, and how posted objects and ids are adjusted before a request. Option values parsed
 * into the public fields are read later by postProcessObject and postProcessId. The command rules
 * and output rules are handed to the parent class, which carries out each command.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewdayEventParams extends GenericParams<NewdayEvents> {
	/**
	 * Used only by remove, where a non-blank value takes the place of the id argument.
	 */
	@Parameter(names = "-S")
	public String	schedule;
	/**
	 * Human-readable duration; on start it is converted to minutes for a new schedule.
	 */
	@Parameter(names = "-z", description = "Cli.BackupParams.Description.LifeTime")
	public String duration;



	/**
	 * Six rules: get, list, add and modify name no method, while start and remove each name one
	 * and list extra fields.
	 */
	public NewdayEventParams() {
		super(
				NewdayEvents.class,
				null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.START, "createStart", CommandRuleParameter.POST_OBJECT, new String[] { "duration", "lifetime", "dateStart", "dateEnd" }, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, new String[] { "schedule" }, CommandRuleResponse.OK)
				);
	}

	@Override
	public String getObject() {
		return "newdayevent";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		// Each rule gives a position, a column label and a property path; a nested path such as
		// schedule.name prints the linked record's name.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
		writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
		writeRules.put("paramsFix", new CliOutputRule(false, 2, "object", "paramsFix.name"));
		writeRules.put("exec", new CliOutputRule(false, 3, "exec", "exec", new CliOutputBooleanConverter()));
		writeRules.put("eol", new CliOutputRule(false, 4, "eol", "eol"));
		writeRules.put("schedule", new CliOutputRule(false, 5, "schedule", "schedule.name"));
		writeRules.put("priority", new CliOutputRule(false, 6, "priority", "priority"));
		writeRules.put("suppress", new CliOutputRule(false, 7, "suppress", "suppress", new CliOutputBooleanConverter()));
		writeRules.put("suppressFlags", new CliOutputRule(false, 8, "suppress_flags", "suppressFlags"));
		writeRules.put("followUp", new CliOutputRule(false, 9, "follow_up", "followUp"));
		writeRules.put("owner", new CliOutputRule(false, 10, "owner", "owner"));
		// These two rules have the first flag set and an empty label, unlike the eleven rules
		// above.
		writeRules.put("immediateFlag", new CliOutputRule(true, 11, "", "immediateFlag"));
		writeRules.put("object", new CliOutputRule(true, 12, "", "object"));


		return new CliObjectWriter(NewdayEvents.class, writeRules, executor);
	}

	@Override
	public String getRestName() {
		return "newdayEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		NewdayEvents obj = (NewdayEvents) postObject;
		// Commands without a case here return the object unchanged.
		switch (cmd.getCommand()) {
		case ADD:
			obj.setName(cmd.getIdparam());
			break;
		case START:
			obj.setName(cmd.getIdparam());

			// A blank duration leaves the posted schedule as it is; otherwise the schedule is
			// replaced by a new Schedules that carries only the duration.
			if(StringUtils.isNotBlank(duration)) {
				Schedules schedules = new Schedules();
				if (duration != null) {
					schedules.setDuration(HumanDate.toMin(duration));
				}
				((NewdayEvents) postObject).setSchedule(schedules);
			}
			break;
		case MODIFY:
			// The id argument must be numeric here, otherwise parseLong throws
			// NumberFormatException.
			obj.setId(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// {#id} is a placeholder in the query text.
		return "select * from newday_events where id = {#id}";

	}


	@Override
	public String postProcessId(CliParams cmd, String idparam) {

		// For example, "remove x -S night" yields "night"; without -S it yields "x".
		if(cmd.getCommand()== CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}

		return idparam;
	}




}
