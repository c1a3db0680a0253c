/*
 * Defines the command-line handling of the "allevent" object, which supports only listing,
 * filtered through AllEventsFilter. The REST name "allEvents" differs from the command-line object
 * name. postProcessObject returns its input unchanged. getObjectWriter maps nested properties such
 * as task.name and term.nextExec to output columns, and passes the three flag columns through a
 * boolean converter.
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
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.restapi.dao.filter.AllEventsFilter;

import java.util.HashMap;
import java.util.Map;

public class AllEventParams extends GenericParams<AllEvents> {
	
	public AllEventParams() {
		// Only the list rule is registered, and it sends no parameter, so no other command is
		// available for this object.
		super(AllEvents.class, AllEventsFilter.class,
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS));
	}

	@Override
	public String getObject() {
		return "allevent";
	}
	
	@Override
	public String getRestName() {
		// This is overridden because the REST resource is spelled "allEvents", while getObject
		// returns "allevent".
		return "allEvents";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Nothing needs changing, since the one list command posts no object.
		return postObject;
	}
	
	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
		// The column headings differ from the properties they read: "object" shows task.name, and
		// "task" shows subTask.name.
		writeRules.put("task", new CliOutputRule(false, 1, "object", "task.name"));
		writeRules.put("subTask", new CliOutputRule(false, 2, "task", "subTask.name"));
		writeRules.put("schedule", new CliOutputRule(false, 3, "schedule", "schedule.name"));
		writeRules.put("type", new CliOutputRule(false, 4, "type", "type"));
		// The suppress, exec and grpFlag columns go through CliOutputBooleanConverter; all other
		// columns print values without a converter.
		writeRules.put("suppress", new CliOutputRule(false, 5, "suppress", "suppress", new CliOutputBooleanConverter()));
		writeRules.put("priority", new CliOutputRule(false, 6, "priority", "priority"));
		writeRules.put("exec", new CliOutputRule(false, 7, "exec", "exec", new CliOutputBooleanConverter()));
		writeRules.put("followUp", new CliOutputRule(false, 8, "follow_up", "followUp"));
		writeRules.put("media", new CliOutputRule(false, 9, "media", "pool.name"));
		// The drive_num column shows the id of the event's drive, and next_exec below reads
		// term.nextExec.
		writeRules.put("drive", new CliOutputRule(false, 10, "drive_num", "drive.id"));
		writeRules.put("iFace", new CliOutputRule(false, 11, "interface", "iFace.name"));
		writeRules.put("grpFlag", new CliOutputRule(false, 12, "grp_flag", "grpFlag", new CliOutputBooleanConverter()));
		writeRules.put("term", new CliOutputRule(false, 13, "next_exec", "term.nextExec"));
		return new CliObjectWriter(AllEvents.class, writeRules, executor);
	}

	@Override
	public String exportSqlStatement() {
		// The event is selected by its id through the {#id} placeholder.
		return "select * from all_events where id = {#id}";
	}
}
