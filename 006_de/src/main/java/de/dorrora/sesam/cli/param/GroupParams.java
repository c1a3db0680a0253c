/*
 * Binds the generic CLI parameter handling to the Groups model and GroupsFilter, declaring the
 * group commands and their help texts. Groups are fetched and removed by key, listed without
 * parameters, and added or modified from a posted object.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.restapi.dao.filter.GroupsFilter;

import java.io.PrintStream;

public class GroupParams extends GenericParams<Groups>{

	public GroupParams(){
		super(Groups.class, GroupsFilter.class,
				new CommandRule(CliCommandType.GET, "getByName", CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK), 
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
				);
	}

	@Override
	public String getObject() {
		return "group";
	}

	@Override
	public String[] getSample() {
		return new String[]{
			"add group USER -s CLIENT_ADD,CLIENT_REMOVE",
			"modify group USER -a CLIENT_MODIFY,LOCATION_VIEW -r CLIENT_ADD",
			"remove group USER"	
		};
	}
	
	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only GET and ADD have a description; other command types print nothing.
		switch(type){
		case GET:
			out.println("   Get a single group");
			break;
		case ADD:
			out.println("   Create a new group.");
			break;
		default:
			break;
		};
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}

	@Override
	public String exportSqlStatement() {
		// The query selects a group by name, with {#name} as the placeholder for that name.
		return "select * from groups where name = {#name}";
	}


}
