/*
 * Defines the command-line options for task-group relations and turns them into REST request
 * bodies and filtered results. The constructor registers one command rule each for GET, LIST, ADD,
 * MODIFY and REMOVE. getRestName then picks the resource each command targets. Before a request is
 * sent, postProcessObject builds its body from the -j, -n and -A fields. After the response
 * arrives, postProcessResults narrows GET output to a single group.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupRelationParams extends GenericParams<TaskGroupRelations> {

	/**
	 * Comma-separated task names: ADD and REMOVE split them into an array, while MODIFY stores the
	 * raw string on the relation.
	 */
	@Parameter(names = "-j")
	public String tasks;

	@Parameter(names = "-n")
	private Long taskOrder;

	/**
	 * When set, REMOVE sends null in place of the task list.
	 */
	@Parameter(names = "-A", description = "Cli.TaskGroupRelationParams.Description.RemoveAllTasksFromTaskgroup")
	public boolean removeAllTasksFromTaskgroup = false;

	public TaskGroupRelationParams() {
		// GET and LIST both call getAll, and GET is narrowed to one group afterwards in
		// postProcessResults.
		super(TaskGroupRelations.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setPath("getAll")
						.setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("getAll")
						.setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("addTasks")
						.setParamType(CliParamType.POST_OBJECT).setDisallowOptions("tasks")
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeTasks")
						.setParamType(CliParamType.POST_OBJECT).setParsedParams("removeAllTasksFromTaskgroup")
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "taskgrouprelation";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert (cmdType != null);
		// MODIFY, GET and LIST target the relation resource; the other commands go through task groups.
		if (CliCommandType.MODIFY.equals(cmdType) || CliCommandType.GET.equals(cmdType) || CliCommandType.LIST.equals(cmdType)) {
			return "taskGroupRelations";
		}
		return "taskGroups";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// The order in which columns are added is the order in which they are displayed.
		List<CliOutputColumn> outputFields = new ArrayList<CliOutputColumn>(3);
		outputFields.add(CliOutputColumn.builder().setFieldName("taskOrder").setDefaultHeader("Task Order").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("group").setDefaultHeader("Group").build());
		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case ADD: {
			// ADD posts a three-element array: the group name, the split task names, and the -n order,
			// which stays null if -n is absent.
			Object[] createObj = new Object[3];
			createObj[0] = cmd.getIdparam();
			createObj[1] = createListFromTaskParam();
			createObj[2] = taskOrder;
			postObject = createObj;
			break;
		}
		case REMOVE: {
			// REMOVE posts [group, tasks], and the second element is null either with -A or when
			// -j was not given.
			Object[] createObj = new Object[2];
			createObj[0] = cmd.getIdparam();
			if (removeAllTasksFromTaskgroup) {
				createObj[1] = null;
			} else {
				createObj[1] = createListFromTaskParam();
			}
			postObject = createObj;
			break;
		}
		case MODIFY: {
			// MODIFY edits the parsed relation in place, overwriting its group, task and order
			// with the command-line values, including null for any option that is absent.
			TaskGroupRelations r = (TaskGroupRelations) postObject;
			r.setGroup(cmd.getIdparam());
			r.setTask(tasks);
			r.setTaskOrder(taskOrder);
			break;
		}
		default:
			break;
		}
		return postObject;
	}

	@Override
	public Object[] postProcessResults(Object[] result, CliParams cmd, CommandRule cmdRule) {
		switch (cmd.getCommand()) {
		case GET:
			// The server returns every relation, so only those whose group equals the id parameter
			// are kept. For example, with id G1 and groups G1, G2, G1, two relations remain.
			TaskGroupRelations[] objs = (TaskGroupRelations[]) result;
			ArrayList<TaskGroupRelations> listresult = new ArrayList<TaskGroupRelations>();
			for (TaskGroupRelations obj : objs) {
				if (obj.getGroup().equals(cmd.getIdparam())) {
					listresult.add(obj);
				}
			}
			// This yields an Object[], not a TaskGroupRelations[].
			return listresult.toArray();
		default:
			return result;
		}
	}

	/**
	 * For example, "a,b" becomes ["a","b"], and "a,,b" keeps an empty middle element. The method
	 * returns null when -j is absent.
	 */
	private String[] createListFromTaskParam() {
		if (this.tasks != null) {
			return this.tasks.split(",");
		}
		return null;
	}

	@Override
	public String exportSqlStatement() {
		// Exports the whole relation table without any group filter.
		return "select * from task_group_relations";

	}

	@Override
	public String[] getHandledObjectNames() {
		// Matches the name returned by getObject.
		return new String[] { "taskgrouprelation" };
	}
}
