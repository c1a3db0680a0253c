/*
 * Describes the restore task object for the command line: which commands it accepts, how parsed
 * options are folded into the RestoreTasks body before it is sent, and how fetched restore tasks
 * are printed. The constructor registers the command rules with the superclass. postProcessObject
 * then runs on the object built for a command and reads the option fields filled in by
 * command-line parsing, so those fields must already be set when it is called. getObjectWriter,
 * commandDescription, getSample and exportSqlStatement supply the output layout, help text and an
 * export query keyed on the task name.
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
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RestoreTaskParams extends GenericParams<RestoreTasks> {

	/**
	 * Password and blocking date carry SesamField annotations with the short letters P and K
	 * instead of JCommander Parameter annotations, so JCommander does not bind them through these
	 * annotations.
	 */
	@SesamField(shortFields = "P", description = "password")
	public String password;

	@SesamField(shortFields = "K", description = "blocking date")
	public String blockingDate;

	@Parameter(names = "-s", description = "saveset reference to results")
	public String saveset;

	/**
	 * Boxed Long, so an absent -n stays null and postProcessObject can tell it apart from an
	 * explicit zero.
	 */
	@Parameter(names = "-n", description = "count of task")
	public Long count;

	@Parameter(names = "-j", description = "task reference to tasks")
	public Tasks task;

	@Parameter(names = "-D", description = "sesam date")
	public String sesamDate;

	/**
	 * Raw restore mode text; postProcessObject converts it with RestoreMode.fromString and derives
	 * the overwrite and rename flags from the result.
	 */
	@Parameter(names = "-O")
	public String mode;
	
	public RestoreTaskParams() {
		// Two REMOVE rules are registered: they differ in the method name they carry and in the
		// extra {"F"} array on the first one. START uses the same POST_OBJECT parameter kind as
		// ADD but names createImmediate.
		super(RestoreTasks.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.START, "createImmediate", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, new String[] { "F" }),
				new CommandRule(CliCommandType.REMOVE, "forceRemove", CommandRuleParameter.PK, CommandRuleResponse.OK)
		);
	}

	@Override
	public String getObject() {
		return "restoreTask";
	}

	@Override
	public String getRestName() {
		return "restoreTasks";
	}

	@Override
	public String[] getSample() {
		return new String[] {
			"add restoretask r_task01 -j SESAM_BACKUP -l s -R /tmp -f \"/var/opt/sesam/var/sel/SESAM_BACKUP-20120215_104140.sel\"",
			"add restoretask r_task01 -s SF20130212092413594@eWZnqU_gvbq -R /tmp/restore",
			"add restoretask r_task01 -R SEP-DC/clivm -r datastore1-esxix -E esx01.example -j qsbox1_cloudcomputix_2_CGBlockTe -a online,recover -m 1",
			"add restoretask rest01 -O over -R SEP-DC/CGTestVM -s SC20111207112045074@jClw-k-NaJW -r datastore2-esxix -E esx01.example -a recover -m 0",
			"modfiy restoretask r_task01 -i \"comment for rTask\"",
			"remove restoretask r_task01"
		};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Only ADD and MODIFY get the full mapping. START only needs the name, and every other
		// command passes the object through unchanged.
		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			RestoreTasks obj = (RestoreTasks) postObject;
			// The task name always comes from the command's id parameter, replacing any name
			// already on the object.
			obj.setName(cmd.getIdparam());

			// With no -O, the mode, overwrite and rename fields keep whatever values the object
			// already had.
			if (StringUtils.isNotEmpty(mode)) {
				RestoreMode rmode = RestoreMode.fromString(mode);
				// Each mode sets three fields together so they stay consistent: OVERWRITE gives
				// overwrite true and rename false, NO_OVERWRITE gives both false, and NEW_VERSION
				// gives overwrite false and rename true. Any other RestoreMode value leaves all
				// three untouched.
				switch (rmode) {
				case OVERWRITE:
					obj.setOverwrite(true);
					obj.setMode(new RestoreModeType(RestoreMode.OVERWRITE));
					obj.setRename(false);
					break;
				case NO_OVERWRITE:
					obj.setOverwrite(false);
					obj.setMode(new RestoreModeType(RestoreMode.NO_OVERWRITE));
					obj.setRename(false);
					break;
				case NEW_VERSION:
					obj.setOverwrite(false);
					obj.setMode(new RestoreModeType(RestoreMode.NEW_VERSION));
					obj.setRename(true);
					break;
				default:
					break;
				}	
			}

			// A fresh Results is built and handed to setResult on every ADD or MODIFY, even when
			// none of -s, -n or -j was given; in that case it carries only its default field
			// values.
			Results results = new Results();
			if (StringUtils.isNotEmpty(saveset)) {
				results.setName(saveset);
			}
			if (count != null) {
				results.setCnt(count);
			}
			if (task != null) {
				// the built Results names its task
				results.setTask(task.getName());
			}
			obj.setResult(results);
		} else if (cmd.getCommand() == CliCommandType.START) {
			((RestoreTasks)postObject).setName(cmd.getIdparam());
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// Keys are model property names. Each rule holds false, a position, a snake_case label and
		// a property path, and dotted paths such as client.id or parentTask.name reach into a
		// nested object. Because HashMap keeps no insertion order, the positions 0 to 36 are the
		// only ordering the rules carry.
		writeRules.put("name", new CliOutputRule(false, 0, "r_task", "name"));
		writeRules.put("type", new CliOutputRule(false, 1, "restore_type", "type"));
		writeRules.put("genmode", new CliOutputRule(false, 2, "genmode", "genmode", new CliOutputBooleanConverter()));
		writeRules.put("listmode", new CliOutputRule(false, 3, "listmode", "listmode"));
		writeRules.put("mapMode", new CliOutputRule(false, 4, "map_mode", "mapMode"));
		writeRules.put("treeType", new CliOutputRule(false, 5, "tree_type", "treeType"));
		writeRules.put("mode", new CliOutputRule(false, 6, "mode", "mode"));
		writeRules.put("overwrite", new CliOutputRule(false, 7, "overwrite", "overwrite"));
		writeRules.put("attachClient", new CliOutputRule(false, 8, "attach_client", "attachClient"));
		writeRules.put("rename", new CliOutputRule(false, 9, "rename", "rename", new CliOutputBooleanConverter()));
		writeRules.put("original", new CliOutputRule(false, 10, "original", "original", new CliOutputBooleanConverter()));
		writeRules.put("recover", new CliOutputRule(false, 11, "recover", "recover"));
		writeRules.put("onlinemode", new CliOutputRule(false, 12, "onlinemode", "onlinemode"));
		writeRules.put("startmode", new CliOutputRule(false, 13, "startmode", "startmode"));
		writeRules.put("client", new CliOutputRule(false, 14, "client_id", "client.id"));
		writeRules.put("targetPath", new CliOutputRule(false, 15, "target", "targetPath"));
		writeRules.put("targetServer", new CliOutputRule(false, 16, "target_server", "targetServer"));
		writeRules.put("targetStore", new CliOutputRule(false, 17, "target_store", "targetStore"));
		writeRules.put("userName", new CliOutputRule(false, 18, "user_name", "userName"));
		writeRules.put("subtaskFlag", new CliOutputRule(false, 19, "subtask_flag", "subtaskFlag", new CliOutputBooleanConverter()));
		writeRules.put("pathFlag", new CliOutputRule(false, 20, "path_flag", "pathFlag", new CliOutputBooleanConverter()));
		writeRules.put("dumpFlag", new CliOutputRule(false, 21, "dump_flag", "dumpFlag", new CliOutputBooleanConverter()));
		writeRules.put("parentTask", new CliOutputRule(false, 22, "parentTask", "parentTask.name"));
		writeRules.put("iFace", new CliOutputRule(false, 23, "i_name", "iFace"));
		writeRules.put("filter", new CliOutputRule(false, 24, "filter", "filter"));
		writeRules.put("relocSource", new CliOutputRule(false, 25, "reloc_source", "relocSource"));
		writeRules.put("rPrepost", new CliOutputRule(false, 26, "r_prepost", "rPrepost"));
		writeRules.put("makeStamp", new CliOutputRule(false, 27, "make_stamp", "makeStamp"));
		writeRules.put("eol", new CliOutputRule(false, 28, "eol", "eol"));
		writeRules.put("dataMover", new CliOutputRule(false, 29, "data_mover", "dataMover"));
		writeRules.put("restoreCmd", new CliOutputRule(false, 30, "restore_cmd", "restoreCmd"));
		writeRules.put("cryptFlag", new CliOutputRule(false, 31, "crypt_flag", "cryptFlag"));
		writeRules.put("cryptKey", new CliOutputRule(false, 32, "crypt_key", "cryptKey"));
		writeRules.put("usercomment", new CliOutputRule(false, 33, "comment", "usercomment"));
		writeRules.put("result", new CliOutputRule(false, 34, "result", "result.name"));
		writeRules.put("drive", new CliOutputRule(false, 35, "drive", "drive.id"));
		writeRules.put("options", new CliOutputRule(false, 36, "options", "options"));
		return new CliObjectWriter(RestoreTasks.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only GET and ADD have a description; other command types print nothing.
		switch (type) {
		case GET:
			out.println("   Get a restore task");
			break;
		case ADD:
			out.println("   Create a new restore task.");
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
		// {#name} is a placeholder for the task name, matched against the r_task column that the
		// name rule above also uses as its label.
		return "select * from restore_tasks where r_task = {#name}";
	}
}
