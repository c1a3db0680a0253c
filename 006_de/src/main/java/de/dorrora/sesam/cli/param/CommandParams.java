/*
 * Describes command line handling of stored commands, which are addressed by name. Besides the
 * get, list, add, modify and remove rules, START calls createStart with a CommandEvents object.
 * For START, postProcessObject fills that event with the command name and sets forceObject to
 * "commandEvents", the REST name CommandEventParams also returns. For add and modify, it copies
 * the identifier into the command's name.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class CommandParams extends GenericParams<Commands> {

	public CommandParams() {
		// The START rule takes CommandEvents as its parameter class and again as its last
		// argument, and answers with the new primary key.
		super(Commands.class, null, 
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.START, "createStart", CommandEvents.class, CommandRuleResponse.PK, CommandEvents.class),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
				);
	}

	@Override
	public String getObject() {
		return "command";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// For ADD and MODIFY the parsed object is a Commands model, while for START it is a
		// CommandEvents, so each cast depends on the command type.
		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			((Commands)postObject).setName(cmd.getIdparam());
			
		} else if (cmd.getCommand() == CliCommandType.START) {
			((CommandEvents)postObject).setCommandName(cmd.getIdparam());
			// For example, "start command unload_drive" yields a CommandEvents whose command name
			// is unload_drive, with the parsed command redirected to commandEvents.
			cmd.forceObject = "commandEvents";
		}
		return postObject;
	}

	@Override
	public String[] getSample() {
		return new String[] { 
				 "add command unload_drive -c sesamx -u root -C \"/opt/sesam/bin/sesam/sm_loader unload\"",
				 "start command unload_drive"
			};
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// There are seven columns from name to options, each read from the property with the same
		// name as its key.
		Map<String,CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("name", new CliOutputRule(false, 0, "name","name"));
		writeRules.put("owner", new CliOutputRule(false, 0, "owner","owner"));
		writeRules.put("type", new CliOutputRule(false, 0, "type","type"));
		writeRules.put("host", new CliOutputRule(false, 0, "host","host"));
		writeRules.put("userName", new CliOutputRule(false, 0, "user_name","userName"));
		writeRules.put("command", new CliOutputRule(false, 0, "command","command"));
		writeRules.put("options", new CliOutputRule(false, 0, "options","options"));

		return new CliObjectWriter(Commands.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single command");
			break;
			
		case ADD:
			out.println("   Create a new command.");			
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
		// Keyed on name, matching the name identifier that add and modify use.
		return "select * from commands where name = {#name}";
	}

}
