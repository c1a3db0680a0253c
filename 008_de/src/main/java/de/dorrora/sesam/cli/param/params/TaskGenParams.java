/*
 * Builds the request that generates tasks from a description. The single ADD rule posts to the
 * generate path and prints the VMGroupRetvalDto response as text. postProcessObject first reads
 * the -a VM options into clearVMCache. It then completes the Tasks object and wraps it in a
 * TaskGenDto with the task groups, the input text from a file or standard input, and the flags
 * named in -O. Any command other than ADD returns the object unchanged.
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
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.security.PasswordController;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class TaskGenParams extends GenericParams<Tasks> {
    
    /**
     * These are the option words accepted in the comma list of -O; each sets one flag on the
     * TaskGenDto.
     */
    private static final String SOURCE_NOT_FOUND = "source_not_found";
    private static final String REMOVE_NON_EXISTING = "remove_non_existing";
    private static final String ADD_NON_EXISTING = "add_non_existing";
    private static final String REMOVE_ALL = "remove_all";
    private static final String REMOVE_ONLY = "remove_only";
    /**
     * A -f value of - means the input comes from standard input; although typed as Object, it
     * compares equal to the String through equals.
     */
    private static final Object INPUT = "-";

    @Parameter(names = "-c")
    public String clientName;

    @Parameter(names = "-f", description = "Cli.TaskGenParams.Description.TasksFile")
    public String tasksFile;
    
    @Parameter(names = "-O", description = "Cli.TaskGenParams.Description.Options")
    private String options;
    
    @Parameter(names = "-a", description = "Cli.TaskGenParams.Description.VmOption")
    private String vmOptions;

    @Parameter(names = "-G", description = "Model.Description.TaskGroup")
    private String taskGroup;

    @Parameter(names = "-g", description = "Cli.TaskGenParams.Description.TaskGroups")
    private String taskGroups;

    @Parameter(names = "-S", description = "Cli.TaskParams.Description.GenerateTask")
    private String generateTask;

    @Parameter(names = "-l", description = "Cli.TaskParams.Description.GenerateVMClient")
    public String nvMClientName;

    @Parameter(names = "-w", description = "Cli.TaskParams.Description.GenerateVMClientWithOs")
    public String operSystem;

    @Parameter(names = "-L", description = "Cli.TaskParams.Description.VMClientLocation")
    public String location;
    
    /**
     * Only parseVMOption sets this, and it keeps its value between calls unless -a names refresh
     * again.
     */
    boolean clearVMCache = false;
    
    public TaskGenParams() {
        // ADD is the only rule, so generate is the only command; the parsed params list the option
        // fields that go with it.
        super(Tasks.class, null,
                CommandRule.builder().setCommandType(CliCommandType.ADD)
                    .setPath("generate").setParamType(CliParamType.POST_OBJECT)
                    .setParsedParams("options", "vmOptions", "taskGroups", "taskGroup", "generateTask", "tasksFile", "nvMClientName", "operSystem", "location")
                    .setResponseClass(VMGroupRetvalDto.class)
                    .setResponseType(CliCommandResponse.TOSTRING)
                    .build());
    }
    
    @Override
    public String getObject() {
        return "task";
    }
    
    @Override
    public String getObjectLabel(CliCommandType cmdType) {
        return "taskgen";
    }
    
    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
        // This runs before the switch so that clearVMCache is current when the TaskGenDto is
        // built.
        parseVMOption(vmOptions);
        Tasks obj = (Tasks) postObject;
        if (cmd.getCommand() == CliCommandType.ADD) {
            obj.setName(cmd.getIdparam());
            if (StringUtils.isNotBlank(clientName)) {
                Clients client = new Clients();
                client.setName(clientName);
                obj.setClient(client);
            }
            // A non-empty crypt key is replaced by its encrypted form from PasswordController
            // before the object is posted.
            if (StringUtils.isNotEmpty(obj.getCryptKey())) {
                obj.setCryptKey(PasswordController.getInstance().encrypt(obj.getCryptKey()));
            }
        }
        switch (cmd.getCommand()) {
        case ADD: {
            TaskGenDto taskGenDto = new TaskGenDto();
            obj.setName(cmd.getIdparam());
            taskGenDto.setTask(obj);
            if(StringUtils.isNotBlank(taskGroup)) {
                taskGenDto.setTaskGroup(taskGroup);
            }
            // Example: -g g1,g2 becomes the list [g1, g2]. split keeps inner empty entries, so
            // g1,,g2 gives three.
            if (StringUtils.isNotBlank(taskGroups)) {
                taskGenDto.setTaskGroups(Arrays.asList(taskGroups.split(",")));
            }
            // VM data is attached only with -l; the operating system and location come from -w and
            // -L and may be null.
            if (StringUtils.isNotBlank(nvMClientName)) {
                VMDto vmDto = new VMDto();
                vmDto.setVmHost(nvMClientName);
                vmDto.setTaskGenOperSystemName(operSystem);
                vmDto.setTaskGenLocationName(location);
                obj.setVmDto(vmDto);
            }
            /*
             * input
             */
            String sInput = null;
            // The file is read with the platform default charset. On an IOException a status line
            // is printed and the process exits with code 2.
            if (StringUtils.isNotBlank(tasksFile) && !tasksFile.equals(INPUT)) {
                try {
                    sInput = FileUtils.readFileToString(new File(tasksFile), Charset.defaultCharset());
                } catch (IOException e1) {
                    System.out.println("STATUS=ERROR MSG=\"CLI: cannot read input " + tasksFile + ": " + e1.getMessage() + "\"");
                    System.exit(2);
                }
            } else if (StringUtils.isNotBlank(tasksFile) && tasksFile.equals(INPUT)) {
                // The stream is read one character at a time until read returns -1, using the
                // platform default charset; try-with-resources closes both readers.
                try (InputStreamReader br = new InputStreamReader(cmd.getInput()); StringWriter sw = new StringWriter()) {
                    int c = -1;
                    while ((c = br.read()) > -1) {
                        sw.write(c);
                    }
                    String inAsString = sw.toString();
                    if (StringUtils.isNotBlank(tasksFile) && !tasksFile.equals(INPUT)) {
                        sInput = FileUtils.readFileToString(new File(tasksFile), Charset.defaultCharset());
                    }
                    // Empty standard input is an error: a status line is printed and the process
                    // exits with code 2 instead of sending an empty input.
                    if (StringUtils.isEmpty(inAsString) && tasksFile.equals(INPUT)) {
                        System.out.println("STATUS=ERROR MSG=\"CLI: STDIN is empty\"");
                        System.exit(2);
                    }
                    sInput = inAsString;
                    // This marks the dto as fed from standard input; it stays unset when -f names
                    // a path.
                    taskGenDto.setReadFromStdIn(true);
                } catch (IOException e) {
                }
            }
            // Without -f the input stays null.
            taskGenDto.setInput(sInput);
            if (options != null) {
                // Example: -O remove_all,foo,source_not_found sets removeAll and sourceNotFound
                // and ignores foo; matching is case sensitive.
                StringTokenizer st = new StringTokenizer(options, ",");
                while (st.hasMoreTokens()) {
                    String option = st.nextToken();
                    switch (option) {
                    case SOURCE_NOT_FOUND:
                        taskGenDto.setSourceNotFound(true);
                        break;
                    case REMOVE_NON_EXISTING:
                        taskGenDto.setRemoveNonExisting(true);
                        break;
                    case REMOVE_ALL:
                        taskGenDto.setRemoveAll(true);
                        break;
                    case ADD_NON_EXISTING:
                        taskGenDto.setAddNonExistingVM(true);
                        break;
                    case REMOVE_ONLY:
                        taskGenDto.setRemoveOnly(true);
                        break;
                    default:
                        //Ignore
                    }
                }
            }
            taskGenDto.setRefreshVMCache(clearVMCache);
            return taskGenDto;
        }
        default: return postObject;
        }
    }
    /**
     * Reads a comma list of key=value pairs and uses only refresh, which turns on the cache
     * refresh when its value is true or 1 in any case. Example: refresh=TRUE sets true, while
     * refresh=yes or a bare refresh sets false. Other keys are skipped, and text after a second =
     * is dropped.
     */
    private void parseVMOption(String vmOption) {
        if (StringUtils.isBlank(vmOption)) {
            return;
        }
        for (String elem : Arrays.asList(vmOption.split(","))) {
            String[] iArgs = elem.split("=");
            String arg = iArgs[0];
            String val = iArgs.length > 1 ? iArgs[1] : null;
            if(arg.toLowerCase().equals("refresh")) {
                clearVMCache = val != null && val.toLowerCase().matches("true|1");
            }
        }
    }

    @Override
    public String exportSqlStatement() {
        return  "select * from tasks where task = {#name}";
    }
    
    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // This adds nothing to the superclass output.
        return super.getOutput(obj, cmdRule);
    }
    @Override
    public String[] getHandledObjectNames() {
        // Besides taskgen, this class also handles vspheretask.
        return new String[] {"taskgen", "vspheretask"};
    }
    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // No columns are defined; the TOSTRING rule prints the response as text.
        return Collections.emptyList();
    }
}
