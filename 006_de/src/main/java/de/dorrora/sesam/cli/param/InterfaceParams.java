/*
 * Configures the command-line handling of interfaces with GET, LIST, ADD and REMOVE only, so there
 * is no MODIFY path. For ADD, postProcessObject takes the interface name from the id argument, and
 * getObjectWriter prints just the name and client id.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Interfaces;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class InterfaceParams extends GenericParams<Interfaces> {

	public InterfaceParams() {
		super(Interfaces.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
	
				);
	}


	@Override
	public String getObject() {
		return "interface";
	}

	@Override
	public String getRestName() {
		return "interface";
	}

	@Override
	public String[] getSample() {
		String[] sample = { "add interface ifhost.example -c ifhost",
				"remove interface ifhost" };
		return sample;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// The cast runs before the switch, so every command's post object must be an Interfaces or
		// null.
		Interfaces obj = (Interfaces) postObject;
		switch (cmd.getCommand()) {
		case ADD:
			// The id argument becomes the name unparsed, e.g. "add interface ifhost.example -c
			// ifhost" yields the name "ifhost.example".
			obj.setName(cmd.getIdparam());
			break;
		default:
			break;
		}
		return postObject;

	}

	@Override
	public CliObjectWriter getObjectWriter() {

		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("name", new CliOutputRule(false, 0,"name", "name"));
		// client.id reads the id of the nested client object and is printed under the label
		// client.
		writeRules.put("client", new CliOutputRule(false, 1, "client", "client.id"));

		return new CliObjectWriter(Interfaces.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case ADD:
			out.println("   Create a new interface.");
			break;
		case GET:
			out.println("   Get a single interface");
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
		// Unlike the numeric lookups in the other files, the row is chosen by i_name through the
		// {#name} token.
		return "select * from interfaces where i_name = {#name}";
	}

}
