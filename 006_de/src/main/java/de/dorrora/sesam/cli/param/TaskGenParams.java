/*
 * Turns the options of a task-generation CLI command into the object sent to the server.
 * JCommander fills the flag fields, and the constructor registers one ADD rule named "generate"
 * that posts an object and expects a VMGroupRetvalDto back. For ADD, postProcessObject names the
 * posted Tasks after the id parameter, attaches a client by name and encrypts any crypt key. It
 * then wraps the task in a TaskGenDto together with the task group, the input text from a file or
 * stdin, and flags parsed from the comma-separated -O options. Other commands pass the object
 * through unchanged.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.security.PasswordController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class TaskGenParams extends GenericParams<Tasks> {

	/**
	 * Exact tokens accepted in the -O list; for example "-O source_not_found,remove_all" sets two
	 * flags on the DTO.
	 */
	private static final String SOURCE_NOT_FOUND = "source_not_found";
	private static final String REMOVE_NON_EXISTING = "remove_non_existing";
	private static final String REMOVE_ALL = "remove_all";

	@Parameter(names = "-c")
	public String clientName;

	@Parameter(names = "-f", description = "Cli.TaskGenParams.Description.VMTasksFile")
	public String tasksFile;

	@Parameter(names = "-O", description = "Cli.TaskGenParams.Description.Options")
	private String options;
	@Parameter(names = "-G", description = "Model.Description.TaskGroup")
	private String taskGroup;
	@Parameter(names = "-S", description = "Cli.TaskParams.Description.GenerateTask")
	private String generateTask;
	@Parameter(names = "-t", description = "Cli.TaskParams.Description.TaskTypeName")
	private String taskTypeName = null;
	@Parameter(names = "-z")
	public String duration;
	@Parameter(names = "-Z")
	private String lifetime;
	@Parameter(names = "-I")
	private String allTasksFilePath;

	public TaskGenParams() {
		super(Tasks.class, null,
				new CommandRule(CliCommandType.ADD, "generate", CommandRuleParameter.POST_OBJECT,
						new String[] { "options", "checkExisting", "taskGroup", "generateTask", "taskTypeName",
								"allTasksFilePath", "newTasksFilePath" },
						CommandRuleResponse.TOSTRING, VMGroupRetvalDto.class));
	}

	@Override
	public String getObject() {
		return "task";
	}

	@Override
	public String getObjectLabel() {
		return "taskgen";
	}

	/**
	 * Used as the -f value, this selects stdin instead of a file path; equals() works here because
	 * the runtime type is String.
	 */
	private static final Object INPUT = "-";

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		Tasks obj = (Tasks) postObject;
		if (cmd.getCommand() == CliCommandType.ADD) {
			obj.setName(cmd.getIdparam());
			if (StringUtils.isNotBlank(clientName)) {
				Clients client = new Clients();
				client.setName(clientName);
				obj.setClient(client);
			}
			// Only a non-empty key is encrypted, so a null or empty key is sent as it is.
			if (StringUtils.isNotEmpty(obj.getCryptKey())) {
				obj.setCryptKey(PasswordController.getInstance().encrypt(obj.getCryptKey()));
			}
		}
		switch (cmd.getCommand()) {
		case ADD:
			TaskGenDto taskGenDto = new TaskGenDto();
			((Tasks) postObject).setName(cmd.getIdparam());
			taskGenDto.setTask((Tasks) postObject);

			if (StringUtils.isNotBlank(taskGroup)) {
				taskGenDto.setTaskGroup(taskGroup);
			}

			// read the input from the given file or from stdin ("-")
			try {
				// Without -f the input stays null. A failed read prints a status line and ends
				// the process with exit code 2.
				String sInput = null;
				// Any non-blank value other than "-" is treated as a path and read whole with the
				// platform default charset.
				if (StringUtils.isNotBlank(tasksFile) && !tasksFile.equals(INPUT)) {
					sInput = FileUtils.readFileToString(new File(tasksFile));
				} else if (StringUtils.isNotBlank(tasksFile) && tasksFile.equals(INPUT)) {
					// Reads one character at a time until read() returns -1, so all of stdin is
					// buffered before the DTO is filled.
					BufferedReader br = new BufferedReader(new InputStreamReader(cmd.getInput()));
					StringWriter sw = new StringWriter();
					int c = -1;
					while ((c = br.read()) > -1) {
						sw.write(c);
					}
					String inAsString = sw.toString();

					if (StringUtils.isNotBlank(tasksFile) && !tasksFile.equals(INPUT)) {
						sInput = FileUtils.readFileToString(new File(tasksFile));
					}

					// An empty stdin is treated as an error: a status line is printed and the
					// process exits with code 2 instead of sending empty input.
					if (StringUtils.isEmpty(inAsString) && tasksFile.equals(INPUT)) {
						System.out.println("STATUS=ERROR MSG=\"CLI: STDIN is empty\"");
						System.exit(2);
					}

					sInput = inAsString;
					// Marks the input as coming from stdin for the receiver of the DTO.
					taskGenDto.setReadFromStdIn(true);
				}
				taskGenDto.setInput(sInput);
			} catch (IOException e) {
				System.out.println("STATUS=ERROR MSG=\"CLI: cannot read input " + tasksFile + ": " + e.getMessage() + "\"");
				System.exit(2);
			}

			if (options != null) {
				// Tokens are split on commas only and are not trimmed, so " remove_all" matches
				// nothing; unknown tokens are ignored, and repeated ones just set the same flag
				// again.
				StringTokenizer st = new StringTokenizer(options, ",");
				while (st.hasMoreTokens()) {
					String option = st.nextToken();
					if (option.equals(SOURCE_NOT_FOUND)) {
						taskGenDto.setSourceNotFound(true);
					}
					if (option.equals(REMOVE_NON_EXISTING)) {
						taskGenDto.setRemoveNonExisting(true);
					}
					if (option.equals(REMOVE_ALL)) {
						taskGenDto.setRemoveAll(true);
					}
				}
			}

			// For ADD the DTO replaces the Tasks object as the posted payload.
			return taskGenDto;
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String getAdditionalInfo() {
		// Help text listing the placeholders that can be used in generated task names.
		return "Rythm engine name generation shortcuts:" + "{{CLIENT_SHORT}}   get client without domain\n"
				+ "{{TASK_TYPE_SHORT}}   get shortname of tasktype\n"
				+ "{{SOURCE_LAST_ITEM}}   get last source segment separated by slash\n"
				+ "{{SOURCE_ITEM[<pos>]}}   get segment pos separated by slash (negative pos as pos from back)\n"
				+ "\nAll description fields (UUID,folder,Guest OS,...) from output of list (-f -) can be used for task name {{<field>}}";
	}

	@Override
	public String exportSqlStatement() {

		// Query on the tasks table keyed by the task column, with the {#name} placeholder left in
		// the returned string.
		return "select * from tasks where task = {#name}";
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// Delegates unchanged to GenericParams.
		return super.getOutput(obj, cmdRule);
	}

}
