/*
 * Sets up the CLI handling of task group relations. The constructor maps each command type to a
 * REST call name, an argument style and a response kind. postProcessObject reshapes the parsed
 * input into the argument those calls expect. The -j, -n and -A options are filled in by the
 * parser and read back in postProcessObject, so parsing must finish before it runs. The other
 * methods supply the object and REST names, usage samples, help text, output columns and an export
 * query.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.restapi.dao.filter.TaskGroupRelationsFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TaskGroupRelationParams extends GenericParams<TaskGroupRelations> {
	/**
	 * Comma-separated task names, split without trimming by createListFromTaskParam; for example
	 * "task1,task2" gives the two names task1 and task2.
	 */
	@Parameter(names = "-j")
	public String tasks;

	@Parameter(names = "-n")
	private Long taskOrder;

	@Parameter(names = "-A", description = "remove all tasks from task group (no argument is required)")
	public boolean removeAllTasksFromTaskgroup = false;

	/**
	 * Two REMOVE rules are registered, removeByGroupAndTasks and removeByGroup. Only the first
	 * carries the option name "A", which is what tells the two apart.
	 */
	public TaskGroupRelationParams() {
		super(TaskGroupRelations.class, null,
				new CommandRule(CliCommandType.GET, "selectTasksByTaskGroup", CommandRuleParameter.PK,
						CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, "add", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT,
						CommandRuleResponse.OK),
				new CommandRule(CliCommandType.REMOVE, "removeByGroupAndTasks", CommandRuleParameter.POST_OBJECT,
						CommandRuleResponse.OK, new String[] { "A" }),
				new CommandRule(CliCommandType.REMOVE, "removeByGroup", CommandRuleParameter.POST_OBJECT,
						CommandRuleResponse.OK));

	}

	public String getObject() {
		return "taskGroupRelation";
	}

	public String getRestName() {
		return "taskGroupRelations";
	}

	public String[] getSample() {
		return new String[] { "add taskgrouprelation all_systemstate -j task1,task2 -n 1",
				"remove taskgrouprelation all_systemstate -j winfix_system" };
	}

	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("group", new CliOutputRule(false, 2, "group", "group.name"));
		writeRules.put("task", new CliOutputRule(false, 2, "task", "task.name"));
		writeRules.put("taskOrder", new CliOutputRule(false, 2, "taskOrder", "taskOrder"));
		return new CliObjectWriter(TaskGroupRelations.class, writeRules);
	}

	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case ADD:
			// ADD sends a three-slot array: the group from the id parameter, the -n order (null if
			// not given) and the task names. For example "add taskgrouprelation g -j a,b -n 1"
			// gives {"g", 1, ["a","b"]}.
			postObject = new Object[] { cmd.getIdparam(), taskOrder, createListFromTaskParam() };
			break;
		case REMOVE:

			// With -A the task slot is null, so only the group is passed. Otherwise the -j names
			// are sent, and they are null too when -j is absent.
			if (removeAllTasksFromTaskgroup) {
				postObject = new Object[] { cmd.getIdparam(), null };
			} else {
				postObject = new Object[] { cmd.getIdparam(), createListFromTaskParam() };
			}
			break;
		case MODIFY:
			((TaskGroupRelations) postObject).setGroup(new TaskGroups(cmd.getIdparam()));
			break;
		case LIST:
			TaskGroupRelationsFilter filter = (TaskGroupRelationsFilter) postObject;
			// With no id parameter the filter gets no group restriction.
			if (StringUtils.isNotEmpty(cmd.getIdparam())) {
				filter.setGroup(cmd.getIdparam());
			}
			break;
		default:
			break;
		}
		return postObject;
	}

	private String[] createListFromTaskParam() {
		if (tasks != null) {
			return tasks.split(",");
		}
		return null;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case ADD:
			out.println("   Create a new taskgroup relation.");
			out.println(
					"\t-n\tstart order  <[0-9]>\n\t-A\tremove all tasks from task group (no argument is required)\n\t-j [tasks]\tcomma separated task names");
			break;
		case GET:
			out.println("   Get a single taskgroup relation");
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
		return "select * from task_group_relations";
	}
}
