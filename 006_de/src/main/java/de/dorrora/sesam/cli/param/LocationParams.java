/*
 * Configures CLI handling of location records. The constructor registers the GET, LIST, ADD,
 * MODIFY and REMOVE command rules with the GenericParams base. The overrides supply the object
 * word, sample lines, the printed column layout for Locations, help text and an export query. For
 * MODIFY, postProcessObject copies the id typed on the command line into the posted Locations
 * object.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class LocationParams extends GenericParams<Locations> {

	public LocationParams() {
		// GET and REMOVE name the methods getByName and remove and take the primary key, and LIST
		// takes no parameter. ADD posts an object and MODIFY uses GET_POST_OBJECT, and both answer
		// with a key.
		super(Locations.class, LocationsFilter.class,
				new CommandRule(CliCommandType.GET, "getByName",CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null,CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null,CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null,CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove",CommandRuleParameter.PK, CommandRuleResponse.OK));
	}
	
	public AbstractFilter getFilter() {
		return new LocationsFilter();
	}
	
	@Override
	public String getObject() {
		return "location";
	}

	@Override
	public String[] getSample() {
		return new String[]{
			"add location auto -L MUNICH",
			"add location auto -L SEP -p 3",
			"modify location 3 -L PARIS -j \"capital of france\"",
			"remove location 3",
		};
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// Keys are Locations property names, and the rules are numbered 0 to 5 from id through
		// usercomment. parent is read through the dotted path parent.id, and usercomment carries
		// the name comment. children and parentId get the single-boolean rule instead of a number.
		final Map<String, CliOutputRule> writeRules = new HashMap<>();
		writeRules.put("id",	new CliOutputRule(0));
		writeRules.put("name",	new CliOutputRule(1));
		writeRules.put("parent",	new CliOutputRule(false, 2, null, "parent.id"));
		writeRules.put("describe",	new CliOutputRule(3));
		writeRules.put("contact",	new CliOutputRule(4));
		writeRules.put("usercomment",new CliOutputRule(false, 5, "comment", (String)null));
		writeRules.put("children",	new CliOutputRule(true));
		writeRules.put("parentId",	new CliOutputRule(true));
		return new CliObjectWriter(Locations.class, writeRules);
	}
	
	@Override
	public Object postProcessObject(Object postObject, final CliParams cmd) {
		if(cmd.getCommand()==CliCommandType.MODIFY) {
			final Locations obj = (Locations)postObject;
			// Long.valueOf throws NumberFormatException for a non-numeric id, so only the numeric
			// form works here. For example, the id param "3" from "modify location 3 -L PARIS"
			// gives id 3L.
			obj.setId(Long.valueOf(cmd.getIdparam()));
		}
		return postObject;
	}

	@Override
	public void commandDescription(final CliCommandType type, final PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single location (id can be name or the numerical id)");
			break;
		case ADD:
			out.println("   Create a new Location.");
			out.println("   Locations can only be created with an automatically generated ID (custom IDs are no longer supported)");
			break;
		default:
			break;
		}
	}
	
	@Override
	public String getAdditionalInfo(){
		return null;
	}	
	
	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder is left in the string as is, and this method does no
		// substitution.
		return "select * from locations where name = {#name}";
	}
}
