/*
 * Adapts the generic CLI handling to task groups. Get, list, add, modify and remove work on the
 * TaskGroups model. Start instead posts a TaskEvents object to "createStart", which
 * postProcessObject ties to the named group before switching the target object to task events. The
 * output shows the group's name, comment, result status and prepost fields, with the tasks given a
 * rule built only with true.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class TaskGroupParams extends GenericParams<TaskGroups> {

	/**
	 * Here modify answers with OK rather than a primary key, unlike the schedule and task event
	 * rules.
	 */
	public TaskGroupParams() {
		super(TaskGroups.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				// url is null because the model should be sent as whole
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.START, "createStart", TaskEvents.class, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
		);
		
	}

	@Override
	public String getObject() {
		return "taskGroup";
	}

	@Override
	public String getRestName() {
		return "taskGroups";
	}
	
	@Override
	public String[] getSample() {
		return new String[] { 
			"add taskgroup all_systemstate -i \"System state of all Windows hosts\""
		};
	}
	
	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put(	"name",			new CliOutputRule(false, 0, "grp_name",				"name"));
		writeRules.put(	"userComment",	new CliOutputRule(false, 1, "text",					"userComment"));
		writeRules.put(	"resultsSts",	new CliOutputRule(false, 2, "results_sts",			"resultsSts"));
		writeRules.put(	"prepost",		new CliOutputRule(false, 3, "prepost",				"prepost"));
		writeRules.put(	"prepostSwitch",new CliOutputRule(false, 4, "prepost_switch",		"prepostSwitch"));

		writeRules.put("tasks", new CliOutputRule(true));
		return new CliObjectWriter(TaskGroups.class, writeRules);
	}

	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Add and modify both take the group name from the command's id argument.
		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			TaskGroups obj = (TaskGroups)postObject;
			obj.setName(cmd.getIdparam());
		} else if (cmd.getCommand() == CliCommandType.START) {
			((TaskEvents)postObject).setTaskGroup(new TaskGroups(cmd.getIdparam()));
			// The value matches TaskEventParams.getRestName, because the object posted on start is
			// a task event, not a task group.
			cmd.forceObject = "taskEvents";
		}
		return postObject;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
			case GET:
				out.println("   Get a single task group");
				break;
			case ADD:
				out.println("   Create a new task group.");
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
		// The export selects by group name, which is stored in the grp_name column.
		return "select * from task_groups where grp_name = {#name}";
	}
}
