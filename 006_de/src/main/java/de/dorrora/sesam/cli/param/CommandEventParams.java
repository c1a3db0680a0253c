/*
 * Describes command line handling of command events, which are addressed by numeric id and printed
 * with their command task, schedule and execution settings. The -S option holds a schedule value.
 * For remove, postProcessId substitutes that value for the identifier, and the REMOVE rules
 * include removeBySchedule. For modify, postProcessObject copies the identifier into the object's
 * id, and getRestName routes requests to commandEvents.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.CommandEvents;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CommandEventParams extends GenericParams<CommandEvents> {
	
	/**
	 * JCommander fills this from -S, and postProcessId uses it during REMOVE.
	 */
	@Parameter(names = "-S")
	public String schedule;

	public CommandEventParams() {
		// No filter class is given. The first REMOVE rule lists the letters "S" and "s", and the
		// second rule names removeBySchedule.
		super(CommandEvents.class, null, 
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "S", "s"),
				new CommandRule(CliCommandType.REMOVE, "removeBySchedule", CommandRuleParameter.PK, CommandRuleResponse.OK)
			);
	}

	@Override
	public String getObject() {
		return "commandevent";
	}

	@Override
	public String[] getSample() {
		return new String[] { 
				"add commandevent auto -j unload_drive -x UnloadDrive_Mo-Fr", 
				"remove migrationevent 33",
				"remove commandevent 12" 
			};
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String,CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// Columns are placed 0 to 13. Dotted paths read the names of the related command task and
		// schedule, and exec and suppress go through CliOutputBooleanConverter.
		writeRules.put("id", 			new CliOutputRule(false, 0, "id",			"id"));
		writeRules.put("name", 			new CliOutputRule(false, 1, "name",			"name"));
		writeRules.put("commandTask",	new CliOutputRule(false, 2, "object",		"commandTask.name"));
		writeRules.put("exec",			new CliOutputRule(false, 3, "exec",			"exec", new CliOutputBooleanConverter()));
		writeRules.put("eol",			new CliOutputRule(false, 4, "eol",			"eol"));
		writeRules.put("schedule",		new CliOutputRule(false, 5, "schedule",		"schedule.name"));
		writeRules.put("priority", 		new CliOutputRule(false, 6, "priority",		"priority"));
		writeRules.put("suppress",		new CliOutputRule(false, 7, "suppress",		"suppress", new CliOutputBooleanConverter()));
		writeRules.put("followUp", 		new CliOutputRule(false, 8, "follow_up",	"followUp"));
		writeRules.put("owner", 		new CliOutputRule(false, 9, "owner",		"owner"));
		writeRules.put("type", 			new CliOutputRule(false, 10, "type",		"type"));
		writeRules.put("host", 			new CliOutputRule(false, 11, "host",		"host"));
		writeRules.put("userName", 		new CliOutputRule(false, 12, "user_name",	"userName"));
		writeRules.put("options", 		new CliOutputRule(false, 13, "options",		"options"));
		
		// These two properties get rules from the single-argument constructor with true, without a
		// column position or label.
		writeRules.put("immediateFlag",	new CliOutputRule(true));
		writeRules.put("object",		new CliOutputRule(true));

		return new CliObjectWriter(CommandEvents.class, writeRules);
	}

	@Override
	public String getRestName() {
		return "commandEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		CommandEvents obj = (CommandEvents) postObject;
		
		switch (cmd.getCommand()) {
		case MODIFY:
			// The identifier must be a decimal number that fits a long, so "12" gives id 12;
			// otherwise Long.parseLong throws NumberFormatException.
			obj.setId(Long.parseLong(cmd.getIdparam()));
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single commandevent");
			break;
			
		case ADD:
			out.println("   Create a new commandevent.");
			out.println("A commandevent can only be created with an automatically generated ID (custom IDs are no longer supported)");
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}
	
	@Override
	public String exportSqlStatement() {
		// The export is keyed on id, matching events being addressed by their numeric id.
		return "select * from command_events where id = {#id}";
	}
	
	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// When remove is called with a nonblank -S value, that value replaces the identifier; any
		// other command, or a blank -S, keeps idparam.
		if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}
		return idparam;
	}
}
