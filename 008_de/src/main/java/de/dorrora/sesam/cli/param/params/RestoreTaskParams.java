/*
 * Defines the command-line options and behaviour for restore tasks: getting, listing, adding,
 * modifying, starting and removing them. The constructor registers one command rule per supported
 * command, and getRestName chooses the REST resource each command talks to. Before a request is
 * sent, postProcessObject fills the posted RestoreTasks from the -s, -n, -j and -O fields, which
 * JCommander sets from the command line, or replaces the body entirely for START. getOutput and
 * getOutputFields then turn the server's reply into printed text or table columns.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.security.PasswordController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RestoreTaskParams extends GenericParams<RestoreTasks> {

	/**
	 * Backup result name used as the restore source; it becomes the name of the Results attached
	 * to the task, and add refuses to run when it is blank.
	 */
	@Parameter(names = "-s")
	public String saveset;

	/**
	 * Optional value copied into the attached Results' cnt; left unset there when the option is
	 * absent.
	 */
	@Parameter(names = "-n", description = "Cli.RestoreTaskParams.Description.Count")
	public Long count;

	/**
	 * Optional value copied into the attached Results' task; it is also one of the parsed params
	 * named in the ADD and MODIFY rules.
	 */
	@Parameter(names = "-j", description = "Cli.RestoreTaskParams.Description.Task")
	public String task;

	/**
	 * Text parsed with RestoreMode.fromString in postProcessObject; only OVERWRITE, NO_OVERWRITE
	 * and NEW_VERSION change the task.
	 */
	@Parameter(names = "-O", description = "Cli.RestoreTaskParams.Description.Mode")
	public String mode;

	public RestoreTaskParams() {
		// Two REMOVE rules differ only in path, remove versus forceRemove, and in the first
		// disallowing option F. The START rule's response class, an array of
		// StartRestoreResultDto, is what getOutput recognises when formatting the start result.
		super(RestoreTasks.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("createTask").setParamType(CliParamType.POST_OBJECT).setParsedParams("mode", "task").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setParsedParams("mode", "task").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setParamType(CliParamType.POST_OBJECT).setResponseClass(StartRestoreResultDto[].class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove").setParamType(CliParamType.PK).setDisallowOptions("F").setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemove").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build()
				);
	}

	@Override
	public String getObject() {
		// Same name that getHandledObjectNames returns.
		return "restoretask";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert is checked only when assertions are enabled; otherwise a null type fails both
		// comparisons and gets restoreTasks.
		assert (cmdType != null);
		// ADD and START use the v2/restores resource (with paths createTask and start), while GET,
		// LIST, MODIFY and REMOVE use restoreTasks.
		if(CliCommandType.ADD == cmdType || CliCommandType.START == cmdType) {
			return "v2/restores";
		} else {
			return "restoreTasks";
		}
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		// Only add and modify edit the posted task in place; START swaps in a new body below, and
		// every other command gets postObject back unchanged.
		if(cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			RestoreTasks obj = (RestoreTasks) postObject;
			// The task name always comes from the command's id parameter, overriding any name
			// already in the object.
			obj.setName(cmd.getIdparam());
			// Each mode sets overwrite, mode and rename together so the three stay consistent; for
			// example, NEW_VERSION gives overwrite NO_OVERWRITE, mode NEW_VERSION and rename true.
			if(StringUtils.isNotEmpty(mode)) {
				RestoreMode rmode = RestoreMode.fromString(mode);
				switch(rmode) {
					case OVERWRITE:
						obj.setOverwrite(RestoreOverwriteMode.OVERWRITE);
						obj.setMode(RestoreMode.OVERWRITE);
						obj.setRename(false);
						break;
					case NO_OVERWRITE:
						obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
						obj.setMode(RestoreMode.NO_OVERWRITE);
						obj.setRename(false);
						break;
					case NEW_VERSION:
						obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
						obj.setMode(RestoreMode.NEW_VERSION);
						obj.setRename(true);
						break;
					// Any other RestoreMode value leaves overwrite, mode and rename as they were.
					default:
						break;
				}
			} else if(CliCommandType.ADD.equals(cmd.getCommand())) {
				obj.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
				obj.setMode(RestoreMode.NO_OVERWRITE);
				obj.setRename(false);
			}
			if(CliCommandType.ADD.equals(cmd.getCommand())) {
				// Generation mode defaults to true on add only when the input did not set it, so
				// an explicit false is kept.
				if(obj.getGenmode()==null) {
					obj.setGenmode(true);
				}
				// Checked only for add, after the mode handling, so a missing -s stops the command
				// before any request is made; modify may run without it.
				if(StringUtils.isBlank(saveset)) {
					throw new CliParameterMissingException("Parameter -s is missing. No backup result can be determined as restore source.");
				}
			}
			// The task's result is always replaced by a new Results holding only the options given
			// here; on modify with none of -s, -n or -j, it is an empty Results.
			Results results = new Results();
			if(StringUtils.isNotEmpty(saveset)) {
				results.setName(saveset);
			}
			if(count!=null) {
				results.setCnt(count);
			}
			if(task!=null) {
				results.setTask(task);
			}
			obj.setResult(results);
			// encrypt the key unless it can already be decrypted
			if(StringUtils.isNotBlank(obj.getCryptKey())) {
				String cryptKey = PasswordController.getInstance().decrypt(obj.getCryptKey());
				// A blank decryption result is taken to mean the stored key is plain text, so it
				// is encrypted and written back; a key that decrypts is left as is.
				if(StringUtils.isBlank(cryptKey)) {
					obj.setCryptKey(PasswordController.getInstance().encrypt(obj.getCryptKey()));
				}
			}
			// The selection file path is read from the task object itself, not from a command-line
			// option.
			if(StringUtils.isNotBlank(obj.getSelFile())) {
				try {
					// Each line of the selection file becomes one entry, in file order; an empty
					// file gives an empty list. A read failure is passed on to the caller.
					List<String> fileData = Files.readAllLines(Paths.get(obj.getSelFile()));
					List<LisInfo> selectedFiles = new ArrayList<>(fileData.size());
					for(String data : fileData) {
						// Each entry keeps the selection file path alongside its own line text.
						selectedFiles.add(new LisInfo(obj.getSelFile(), data));
					}
					obj.setSelectedFiles(selectedFiles);
				} catch (IOException e) {
					throw e;
				}
			}
		} else {
			// Starting sends a one-element list holding a StartRestoreDto named after the id
			// parameter, in place of the parsed object.
			if(cmd.getCommand() == CliCommandType.START) {
				return List.of(StartRestoreDto.builder().withName(cmd.getIdparam()).build());
			}
		}
		return postObject;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// The START reply arrives as this array type; only element 0 is read, so one result is
		// expected and only its event id is printed.
		if (obj instanceof StartRestoreResultDto[]) {
			return String.valueOf(((StartRestoreResultDto[]) obj)[0].getEventId());
		}
		// Any other reply uses the inherited formatting with the columns from getOutputFields.
		return super.getOutput(obj, cmdRule);
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// Columns are printed in list order. Each pairs a model field path with a header, and some
		// give alternative names through setMappedByNames. Dotted paths read nested values:
		// result.name is the saveset that postProcessObject stores in the Results, listed under
		// saveset and backup_id. Flag columns use CliOutputBooleanConverter for their values.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("r_task").setDefaultHeader("Restore Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setMappedByNames("restore_type").setDefaultHeader("Restore Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("genmode").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Generation Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mapMode").setMappedByNames("map_mode").setDefaultHeader("Map Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("treeType").setMappedByNames("tree_type").setDefaultHeader("Tree Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mode").setDefaultHeader("Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("overwrite").setDefaultHeader("Overwrite").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("attachClient").setMappedByNames("attach_client").setDefaultHeader("Attach Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rename").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Rename").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("original").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Original").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("recover").setDefaultHeader("Recover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlinemode").setDefaultHeader("Online Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startmode").setDefaultHeader("Start Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client.id").setMappedByNames("client_id").setDefaultHeader("Client ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPath").setMappedByNames("target").setDefaultHeader("Target").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetServer").setMappedByNames("target_server").setDefaultHeader("Target Server").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetStore").setMappedByNames("target_store").setDefaultHeader("Target Store").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetFolder").setMappedByNames("target_folder").setDefaultHeader("Target Folder").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetNetwork").setMappedByNames("target_network").setDefaultHeader("Target Network").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetResource").setMappedByNames("target_resource").setDefaultHeader("Target Resource").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("subtaskFlag").setMappedByNames("subtask_flag").setConverter(new  CliOutputBooleanConverter()).setDefaultHeader("Sub Task Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pathFlag").setMappedByNames("path_flag").setConverter(new  CliOutputBooleanConverter()).setDefaultHeader("Path Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dumpFlag").setMappedByNames("dump_flag").setConverter(new  CliOutputBooleanConverter()).setDefaultHeader("Dump Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("parentTask").setMappedByNames("parentTask").setDefaultHeader("Parent Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filter").setDefaultHeader("Filter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("relocSource").setMappedByNames("reloc_source").setDefaultHeader("Relocation Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rPrepost").setMappedByNames("r_prepost").setDefaultHeader("Restore Prepost").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("makeStamp").setMappedByNames("make_stamp").setDefaultHeader("Make Stamp").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreCmd").setMappedByNames("restore_cmd").setDefaultHeader("Restore Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag").setDefaultHeader("Encryption Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key").setDefaultHeader("Encryption Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment").setDefaultHeader("Note").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("result.name").setMappedByNames("saveset", "backup_id").setDefaultHeader("Backup ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("result.task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("result.sesamDate").setMappedByNames("saveset_date", "sesam_Date").setDefaultHeader("Backup Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive").setDefaultHeader("Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pools").setDefaultHeader("Media Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("srvOptions").setMappedByNames("srv_options").setDefaultHeader("Server Options").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement()
	{
		// Selects the row whose r_task matches the {#name} placeholder; r_task is also the name
		// listed for the name column.
		return "select * from restore_tasks where r_task = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Matches getObject, so this class handles only the restoretask object name.
		return new String[] { "restoretask" };
	}

}
