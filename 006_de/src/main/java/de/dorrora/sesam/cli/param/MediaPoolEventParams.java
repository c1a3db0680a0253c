/*
 * Configures CLI handling of mediapool events, reached under the REST name mediapoolsEvents.
 * Besides the usual GET, LIST, ADD and MODIFY rules, it registers START (createStart), INIT (init)
 * and two REMOVE rules, remove and removeBySchedule. Before a request, postProcessObject stamps
 * the id argument into the event as its name, numeric id or pool, depending on the command.
 * postProcessId swaps the id for the -S schedule value on REMOVE when one is given.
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
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MediaPoolEventParams extends GenericParams<MediapoolsEvents> {

	public MediaPoolEventParams() {
		// The two REMOVE rules differ only in their method and in the extra "S" and "s" arguments
		// on the first one, the same letter as the -S option declared further down.
		super(MediapoolsEvents.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null,CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.START, "createStart",CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.INIT, "init",CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove",CommandRuleParameter.PK, CommandRuleResponse.OK,"S", "s"),
				new CommandRule(CliCommandType.REMOVE, "removeBySchedule",CommandRuleParameter.PK, CommandRuleResponse.OK)
			);
	}

	@Override
	public String getObject() {
		return "mediapoolevent";
	}

	@Override
	public String getRestName() {
		return "mediapoolsEvents";
	}

	@Override
	public String[] getSample() {
		return new String[]{
				"add mediaevent auto -m DISK -x media -a init",
		};
	}

	@Override
	public CliObjectWriter getObjectWriter() {

		// Indexes run from 0 to 20. exec, suppress, grpFlag and checkFlag pass through
		// CliOutputBooleanConverter. pool is read as pool.name and carries the name object, while
		// the property object itself gets the single-boolean rule, as does immediateFlag.
		final Map<String, CliOutputRule> writeRules = new HashMap<>();
		writeRules.put("id",			new CliOutputRule(false, 0, "id", "id"));
		writeRules.put("name",			new CliOutputRule(false, 1, "name", "name"));
		writeRules.put("pool",			new CliOutputRule(false, 2, "object", "pool.name"));
		writeRules.put("exec",			new CliOutputRule(false, 3, "exec", "exec", new CliOutputBooleanConverter()));
		writeRules.put("eol",			new CliOutputRule(false, 4, "eol", "eol"));
		writeRules.put("schedule",		new CliOutputRule(false, 5, "schedule", "schedule.name"));
		writeRules.put("priority",		new CliOutputRule(false, 6, "priority", "priority"));
		writeRules.put("suppress",		new CliOutputRule(false, 7, "suppress", "suppress", new CliOutputBooleanConverter()));
		writeRules.put("followUp",		new CliOutputRule(false, 8, "follow_up", "followUp"));
		writeRules.put("owner",			new CliOutputRule(false, 9, "owner", "owner"));
		writeRules.put("grpFlag",		new CliOutputRule(false,10, "grp_flag", "grpFlag", new CliOutputBooleanConverter()));
		writeRules.put("action",		new CliOutputRule(false,11, "action", "action"));
		writeRules.put("drive",			new CliOutputRule(false,12, "drive", "drive.id"));
		writeRules.put("mCount",		new CliOutputRule(false,13, "m_count", "mCount"));
		writeRules.put("label",			new CliOutputRule(false,14, "label", "label"));
		writeRules.put("loader",		new CliOutputRule(false,15, "loader", "loader.id"));
		writeRules.put("slotRange",		new CliOutputRule(false,16, "slot_range", "slotRange"));
		writeRules.put("emergency",		new CliOutputRule(false,17, "emergency", "emergency"));
		writeRules.put("initFlags",		new CliOutputRule(false,18, "init_flags", "initFlags"));
		writeRules.put("checkFlag",		new CliOutputRule(false,19, "check_flag", "checkFlag", new CliOutputBooleanConverter()));
		writeRules.put("mediaType",		new CliOutputRule(false,20, "media_type", "mediaType"));
		writeRules.put("immediateFlag",	new CliOutputRule(true));
		writeRules.put("object",		new CliOutputRule(true));

		return new CliObjectWriter(MediapoolsEvents.class, writeRules);
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParams cmd) {
		// The cast comes before any command check, so every command routed here must supply a
		// MediapoolsEvents object.
		final MediapoolsEvents obj = (MediapoolsEvents)postObject;
		if(cmd.getCommand()==CliCommandType.ADD) {
			// For ADD the id argument becomes the event name, so the sample "add mediaevent auto
			// ..." would produce an event named auto.
			obj.setName(cmd.getIdparam());
		} else if(cmd.getCommand()==CliCommandType.MODIFY) {
			// Long.parseLong throws NumberFormatException for a non-numeric id, so MODIFY accepts
			// only the numeric id.
			obj.setId(Long.parseLong(cmd.getIdparam()));
		} else if(cmd.getCommand()==CliCommandType.START) {
			// START treats the id argument as a pool name and attaches a new MediaPools built from
			// it.
			obj.setPool(new MediaPools(cmd.getIdparam()));
		}
		if(cmd.getCommand()==CliCommandType.START) {
			// Only START returns a two-element array, whose second slot is null; every other
			// command returns the event itself.
			return new Object[]{obj, null};  // Used for start only
		} else {
			return obj;
		}
	}

	@Override
	public void commandDescription(final CliCommandType type, final PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single mediapool event");
			break;
		case ADD:
			out.println("   Create a new mediapool event.");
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
		return "select * from mediapools_events where id = {#id}";
	}
	
	/**
	 * Schedule value given with -S; only postProcessId reads it, and only for REMOVE.
	 */
	@Parameter(names = "-S")
	public String schedule;

	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// POST-Handle schedule parameter for MediapoolEvent remove
		if(cmd.getCommand()==CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		} else {
			return idparam;
		}
	}

}
