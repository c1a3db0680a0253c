/*
 * Sets up how the command line handles migration tasks, with get, list, add, modify and remove
 * rules, each bound to an operation on the migrationTasks REST resource. The -B and -E options
 * hold start and end dates as text. postProcessObject turns them into RelativeDate values and, for
 * add and modify, names the task after the command's id parameter. The other overrides give
 * samples, help text, the output columns and an export query that matches tasks by name.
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
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.type.RelativeDate;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MigrationTaskParams extends GenericParams<MigrationTasks> {

	/**
	 * Raw -B text; ADD always wraps it in a RelativeDate, while MODIFY does so only when it is
	 * non-empty.
	 */
	@Parameter(names={"-B"})
	public String dateStart;

	@Parameter(names={"-E"})
	public String dateEnd;

	public MigrationTaskParams() {
		// Unlike the event parameters, there is a single REMOVE rule with no extra arguments, and
		// no START or MIGRATE rule.
		super(MigrationTasks.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK)
		);
	}

	@Override
	public String getObject() {
		return "migrationTask";
	}

	@Override
	public String getRestName() {
		return "migrationTasks";
	}

	@Override
	public String[] getSample() {
		return new String[] {
				"add migrationtask DISK2TAPE -m DISK -M TAPE -d 1 -D 2",
				"add migrationtask DISK2TAPE -m DISK -j DAILYTAPE -d 1 -D 2"
		};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// The cast comes before the switch, so postObject must be a MigrationTasks whatever the
		// command is.
		MigrationTasks obj = (MigrationTasks) postObject;
		switch (cmd.getCommand()) {
		case ADD:
			// ADD names the task after the id parameter (DISK2TAPE in the samples) and sets both
			// dates even when -B or -E was left out.
			obj.setName(cmd.getIdparam());
			obj.setDateStart(new RelativeDate(dateStart));
			obj.setDateEnd(new RelativeDate(dateEnd));
			break;
		case MODIFY:
			// MODIFY also applies the id parameter as the name, and it replaces a date only when
			// the matching option holds text.
			obj.setName(cmd.getIdparam());
			if(StringUtils.isNotEmpty(dateStart)) {
				obj.setDateStart(new RelativeDate(dateStart));
			}
			if(StringUtils.isNotEmpty(dateEnd)) {
				obj.setDateEnd(new RelativeDate(dateEnd));
			}
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// Most keys are property names, but target_drive and submit_flag use underscored keys; the
		// last argument is the path read from the task, and dotted paths print a related object's
		// name or id.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		writeRules.put("name", new CliOutputRule(false, 0, "name", "name"));
		writeRules.put("sourcePool", new CliOutputRule(false, 1, "source_pool", "sourcePool.name"));
		writeRules.put("targetPool", new CliOutputRule(false, 2, "target_pool", "targetPool.name"));
		writeRules.put("sourceDrive", new CliOutputRule(false, 3, "source_drive", "sourceDrive.id"));
		writeRules.put("target_drive", new CliOutputRule(false, 4, "target_drive", "targetDrive.id"));
		writeRules.put("sesamDate", new CliOutputRule(false, 5, "sesam_date", "sesamDate"));
		writeRules.put("savesetCnt", new CliOutputRule(false, 6, "saveset_cnt", "savesetCnt"));
		writeRules.put("dateStart", new CliOutputRule(false, 7, "date_start", "dateStart"));
		writeRules.put("dateEnd", new CliOutputRule(false, 8, "date_end", "dateEnd"));
		writeRules.put("absoluteFlag", new CliOutputRule(false, 9, "absolute_flag", "absoluteFlag", new CliOutputBooleanConverter()));
		writeRules.put("savesetName", new CliOutputRule(false, 10, "saveset", "savesetName"));
		writeRules.put("grpflag", new CliOutputRule(false, 11, "grpflag", "grpflag", new CliOutputBooleanConverter()));
		writeRules.put("task", new CliOutputRule(false, 12, "task", "task.name"));
		writeRules.put("taskGroup", new CliOutputRule(false, 13, "task_group", "taskGroup.name"));
		writeRules.put("backupState", new CliOutputRule(false, 14, "backup_state", "backupState"));
		writeRules.put("cfdiType", new CliOutputRule(false,15, "cfdi_type", "cfdiType"));
		writeRules.put("media", new CliOutputRule(false, 16, "media", "media.name"));
		writeRules.put("genmode", new CliOutputRule(false, 17, "genmode", "genmode", new CliOutputBooleanConverter()));
		writeRules.put("migratedFlag", new CliOutputRule(false, 18, "migrated_flag", "migratedFlag", new CliOutputBooleanConverter()));
		writeRules.put("original", new CliOutputRule(false, 19, "original", "original"));
		writeRules.put("client", new CliOutputRule(false, 20, "client", "client.id"));
		writeRules.put("iface", new CliOutputRule(false, 21, "iface", "iface"));
		writeRules.put("filter", new CliOutputRule(false, 22, "filter", "filter"));
		writeRules.put("submit_flag", new CliOutputRule(false, 23, "submit_flag", "submit_flag", new CliOutputBooleanConverter()));
		writeRules.put("makeStamp", new CliOutputRule(false, 24, "make_stamp", "makeStamp"));
		writeRules.put("eol", new CliOutputRule(false, 25, "eol", "eol"));
		writeRules.put("migrationCmd", new CliOutputRule(false, 26, "migration_cmd", "migrationCmd"));
		writeRules.put("options", new CliOutputRule(false, 27, "options", "options"));
		writeRules.put("usercomment", new CliOutputRule(false, 28, "user_comment", "usercomment"));

		return new CliObjectWriter(
				MigrationTasks.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case ADD:
			out.println("   Create a new migration task.");
			break;
		case GET:
			out.println("   Get a migration task");
			break;
		// LIST help tells the user that only one of the -j, -G, -s and -c filter options may be
		// given.
		case LIST:
			out.println("   Just one of the following 4 filter options can be set. "
					+ "-j(task), -G(taskgroup), -s(saveset), -c(client)");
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
		// The {#name} token is left in the text for the caller to fill, and export matches
		// migration_tasks rows by name.
		return "select * from migration_tasks where name = {#name}";
	}

}
