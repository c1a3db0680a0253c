/*
 * Adapts the generic CLI handling to task events, which are sent as whole models on add and
 * modify. Besides get, list, add, modify and remove, it registers backup and restart commands that
 * post ImmediateBackupDto and RestartDto objects. The -s, -S, -D and -W fields are filled by
 * JCommander and read later. postProcessId uses -S to remove by schedule name, and
 * postProcessObject uses -s, -D and -W to complete a restart request. getOutput decides which
 * value is printed for a returned event.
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
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TaskEventParams extends GenericParams<TaskEvents> {
	
	/**
	 * Comma-separated saveset list for restart; each entry becomes one Results object.
	 */
	@Parameter(names="-s")
	public String savesets;
	
	/**
	 * Schedule name; on remove it replaces the id argument as the key, see postProcessId.
	 */
	@Parameter(names="-S")
	public String schedule;
	
	/**
	 * Restart day: "today" or "yesterday" in any case, or a date string parsed by
	 * HumanDate.toDate.
	 */
	@Parameter(names="-D")
	public String singleDay;
	
	/**
	 * Restart duration, converted to minutes through HumanDate.toMin.
	 */
	@Parameter(names="-W")
	public String duration;

	public TaskEventParams() {
		// Remove is registered twice, once calling "remove" with the extra strings "S" and "s" and
		// once calling "removeBySchedule". Backup and restart pass a DTO class instead of a
		// CommandRuleParameter.
		super(TaskEvents.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				// url is null because the model should be sent as whole
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				// url is null because the model should be sent as whole
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.BACKUP, "immediateBackupDto", ImmediateBackupDto.class, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "S", "s"),
				new CommandRule(CliCommandType.REMOVE, "removeBySchedule", CommandRuleParameter.PK, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.RESTART, "immediateRestart", RestartDto.class, CommandRuleResponse.OK)
				
		);
	}

	@Override
	public String getObject() {
		return "taskEvent";
	}

	@Override
	public String getRestName() {
		return "taskEvents";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
			// On add the id argument is the new event's name, while on modify it is the numeric
			// id. So "modify taskevent 12" parses 12, and a non-numeric id throws
			// NumberFormatException.
			case ADD:
				((TaskEvents)postObject).setName(cmd.getIdparam());
				break;
			case MODIFY:
				((TaskEvents)postObject).setId(Long.parseLong(cmd.getIdparam()));
				break;
			// Restart casts the posted object to RestartDto, the class registered for RESTART in
			// the constructor.
			case RESTART:
				if (StringUtils.isNotEmpty(savesets)) {
					// split keeps surrounding spaces, so "a, b" yields savesets "a" and " b".
					// Because the check above is isNotEmpty, a string of only spaces still yields
					// one entry.
					String[] arraySavesets = savesets.split(",");
					List<Results> lResults = new ArrayList<>();
					for (String saveset : arraySavesets) {
						lResults.add(new Results(saveset));
					}
					((RestartDto)postObject).setResults(lResults);
				}
				if (StringUtils.isNotBlank(singleDay)) {
					// The two keywords set flags instead of a date, so only other values reach the
					// date parser.
					if (singleDay.equalsIgnoreCase("today")) {
						((RestartDto)postObject).setDateFlagToday(true);
					} else if (singleDay.equalsIgnoreCase("yesterday")) {
						((RestartDto)postObject).setDateFlagYesterday(true);
					} else {
						((RestartDto)postObject).setSingleDay(HumanDate.toDate(singleDay));
					}
				}
				if (StringUtils.isNotBlank(duration)) {
					((RestartDto)postObject).setDuration(HumanDate.toMin(duration));
				}
				break;
			default:
				break;
		}
		return postObject;
	}

	@Override
	public String[] getSample() {
		return new String[] {
				"add taskevent auto -x cli_test_daily -j minus_ini -m DISK -l F",
				"add taskevent auto -x cli_test_daily -G all_systemstate -m TAPE -l C",
				"modify taskevent 12 -p 2",
				"remove taskevent 12"
		};
	}
	
	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put(	"id",			new CliOutputRule(false,  0, "id",				"id"));
		writeRules.put(	"name",			new CliOutputRule(false,  1, "name",			"name"));
		// Related models are read through dotted paths such as "object.name", so they print by
		// name, while the drive prints by id.
		writeRules.put(	"object",		new CliOutputRule(false,  2, "object",			"object.name"));
		writeRules.put(	"task",			new CliOutputRule(false,  3, "object",			"task.name"));
		writeRules.put(	"exec",			new CliOutputRule(false,  4, "exec",			"exec",	new CliOutputBooleanConverter()));
		writeRules.put(	"eol",			new CliOutputRule(false,  5, "eol",				"eol"));
		writeRules.put(	"schedule",		new CliOutputRule(false,  6, "schedule",		"schedule.name"));
		writeRules.put(	"priority",		new CliOutputRule(false,  7, "priority",		"priority"));
		writeRules.put(	"suppress",		new CliOutputRule(false,  8, "suppress",		"suppress",	new CliOutputBooleanConverter()));
		writeRules.put(	"followUp",		new CliOutputRule(false,  9, "follow_up",		"followUp"));
		writeRules.put(	"grpFlag",		new CliOutputRule(false, 10, "grp_flag",		"grpFlag",	new CliOutputBooleanConverter()));
		writeRules.put(	"owner",		new CliOutputRule(false, 11, "owner",			"owner"));
		writeRules.put(	"fdiType",		new CliOutputRule(false, 12, "fdi_type",		"fdiType"));
		writeRules.put(	"mediaPool",	new CliOutputRule(false, 13, "media_pool",		"mediaPool.name"));
		writeRules.put(	"media",		new CliOutputRule(false, 14, "label",			"media.name"));
		writeRules.put(	"drive",		new CliOutputRule(false, 15, "drive_num",		"drive.id"));
		writeRules.put(	"iface",		new CliOutputRule(false, 16, "i_name",			"iface.name"));
		writeRules.put(	"dataMover",	new CliOutputRule(false, 17, "data_mover",		"dataMover.name"));
		writeRules.put(	"maxSinceFull",	new CliOutputRule(false, 18, "max_since_full",	"maxSinceFull"));
		writeRules.put(	"migrationTask",new CliOutputRule(false, 19, "migration_tasks",	"migrationTask.name"));
		writeRules.put(	"referenceType",new CliOutputRule(false, 20, "reference_ssid",	"referenceType"));
		writeRules.put(	"onlineFlag",	new CliOutputRule(false, 21, "online_flag",		"onlineFlag",new CliOutputBooleanConverter()));
		writeRules.put(	"taskGroup",	new CliOutputRule(false, 22, "grp_name",		"taskGroup.name"));
		

		writeRules.put("immediateFlag", new CliOutputRule(true));
		writeRules.put("maxDuration", new CliOutputRule(true));
		writeRules.put("directoryList", new CliOutputRule(true));
		writeRules.put("task", new CliOutputRule(true));
		writeRules.put("taskGroup", new CliOutputRule(true));
		return new CliObjectWriter(TaskEvents.class, writeRules);
	}
	
	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// Backup and start print the event's reference ssid, while every other case prints the
		// numeric id.
		if (obj instanceof TaskEvents) {
			if (cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.BACKUP || cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.START) {
				return ((TaskEvents)obj).getReferenceSsid();
			}
		}
		return String.valueOf(((TaskEvents)obj).getId());
	}
	
	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// The schedule name replaces the id only on remove with a non-blank -S; in every other
		// case the id argument passes through.
		if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}
		return idparam;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
			case ADD:
				out.println("   Create a new task event.");
				out.println("     A task event can only be created with an automatically generated ID (custom IDs are no longer supported)");
				break;
			case GET:
				out.println("   Get a single task event");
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
		// The export selects by numeric id through the {#id} placeholder.
		return "select * from task_events where id = {#id}";
	}

}
