/*
 * Builds the REST request for adding and removing VM tasks on the vmService endpoint.
 * postProcessObject first runs parseVMOption, which sets clearVMCache from the -a option. For ADD
 * it then wraps the Tasks object in a VMGroupDto carrying the group, the option flags and a VM
 * list read from a file or standard input. parseVMDto turns that text into VMDto entries. For
 * REMOVE with source_not_found, the body becomes an argument array. clearVMCache is shared between
 * parseVMOption and the ADD branch, so parseVMOption must run first.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMGroupDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.model.type.TasksSubType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class VSphereTaskParams extends GenericParams<Tasks> {

    private static final String SOURCE_NOT_FOUND = "source_not_found";
    private static final String REMOVE_NON_EXISTING = "remove_non_existing";
    private static final String ADD_NON_EXISTING = "add_non_existing";
    private static final String REMOVE_ALL = "remove_all";
    private static final String REMOVE_ONLY = "remove_only";
    /**
     * Declared as Object, but the String equals calls still compare by content, so "-" matches.
     */
    private static final Object INPUT = "-";

    @Parameter(names = { "--checkExisting" }, description = "Cli.VSphereTaskParams.Description.CheckExisting")
    private boolean checkExisting = false;

    @Parameter(names = { "-G" }, description = "Model.Description.TaskGroup")
    private String taskGroup;

    @Parameter(names = { "-g" }, description = "Cli.VSphereTaskParams.Description.TaskGroups")
    private String taskGroups;

    @Parameter(names = { "-a" }, description = "Cli.VSphereTaskParams.Description.VmOption")
    private String vmOption = null;

    // File with the VM tasks, or "-" to read them from STDIN
    @Parameter(names = { "-f" }, description = "Cli.VSphereTaskParams.Description.VMTasksFile")
    public String vmTasksFile;

    @Parameter(names = { "-F" })
    public String force;

    @Parameter(names = "-O")
    private String options;

    /**
     * Set only by parseVMOption, and stays false unless -a contains refresh=true or refresh=1.
     */
    boolean clearVMCache = false;

    public VSphereTaskParams() {
        // Registers two rules: ADD posts the object to createVMtaskGroup and reads the answer as
        // VMGroupRetvalDto, while REMOVE calls cleanVMTask with no posted object and expects OK.
        super(Tasks.class, null,
                new CommandRule(CliCommandType.ADD, "createVMtaskGroup", CommandRuleParameter.POST_OBJECT,
                        new String[] { "options", "taskGroup", "taskGroups", "taskFolderTarget", "vmOption",
                                "vmTasksFile" },
                        CommandRuleResponse.TOSTRING, VMGroupRetvalDto.class),
                new CommandRule(CliCommandType.REMOVE, "cleanVMTask", CommandRuleParameter.NONE,
                        new String[] { "force", "options", "taskGroup", "vmOption" }, CommandRuleResponse.OK));
    }

    @Override
    public String getObject() {
        return "task";
    }

    @Override
    public String getObjectLabel() {
        return "vspheretask";
    }

    @Override
    public String getRestName() {
        return "vmService";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {

        // Has to run before the switch, because the ADD branch copies clearVMCache into the DTO.
        parseVMOption(vmOption);

        switch (cmd.getCommand()) {
        case ADD:
            VMGroupDto vmGroupDto = new VMGroupDto();
            // A missing sub type defaults to IMAGE, and the task name is taken from the command's
            // id parameter.
            if (((Tasks) postObject).getSubType() == null) {
                ((Tasks) postObject).setSubType(TasksSubType.IMAGE);
            }
            ((Tasks) postObject).setName(cmd.getIdparam());
            vmGroupDto.setTasks((Tasks) postObject);
            if (StringUtils.isNotBlank(taskGroup)) {
                vmGroupDto.setTaskGroup(new TaskGroups(taskGroup));
            }
            if (StringUtils.isNotBlank(taskGroups)) {
                // Splits on commas without trimming, so "g1,g2" gives ["g1","g2"] but "g1, g2"
                // keeps the space in " g2".
                vmGroupDto.setTaskGroups(Arrays.asList(taskGroups.split(",")));
            }

            if (options != null) {
               
                // Tokens must match exactly, and unknown ones are ignored; "remove_all,foo" sets
                // only removeAll. StringTokenizer skips empty tokens such as the one in "a,,b".
                StringTokenizer st = new StringTokenizer(options, ",");
                while (st.hasMoreTokens()) {
                    String option = st.nextToken();
                    if (option.equals(SOURCE_NOT_FOUND)) {
                        vmGroupDto.setSourceNotFound(true);
                    } else if (option.equals(REMOVE_NON_EXISTING)) {
                        vmGroupDto.setRemoveNonExistingVM(true);
                    }else if (option.equals(ADD_NON_EXISTING)) {
                        vmGroupDto.setAddNonExistingVM(true);
                    }
                    else if (option.equals(REMOVE_ALL)) {
                        vmGroupDto.setRemoveAll(true);
                    }
                    else if (option.equals(REMOVE_ONLY)) {
                        vmGroupDto.setRemoveOnly(true);
                    }
                }
            }
            
            vmGroupDto.setRefreshVMCache(clearVMCache);
            try {

                String sInput = null;
                // A path reads the whole file, "-" reads standard input, and a blank -f leaves
                // sInput null, which gives an empty VM list.
                if (StringUtils.isNotBlank(vmTasksFile) && !vmTasksFile.equals(INPUT)) {
                    sInput = FileUtils.readFileToString(new File(vmTasksFile));
                } else if (StringUtils.isNotBlank(vmTasksFile) && vmTasksFile.equals(INPUT)) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(cmd.getInput()));
                    StringWriter sw = new StringWriter();
                    int c = -1;
                    // Copies one character at a time until read returns -1 at the end of the
                    // stream.
                    while ((c = br.read()) > -1) {
                        sw.write(c);
                    }
                    String inAsString = sw.toString();

                    // Empty standard input prints a STATUS=ERROR line and ends the process with
                    // exit code 2.
                    if (StringUtils.isEmpty(inAsString) && vmTasksFile.equals(INPUT)) {
                        System.out.println("STATUS=ERROR MSG=\"CLI: STDIN is empty\"");
                        System.exit(2);
                    }

                    sInput = inAsString;
                    vmGroupDto.setReadFromStdIn(true);
                }

                vmGroupDto.setVms(parseVMDto(sInput));

            } catch (IOException e) {
                // A read failure is reported in the same STATUS format, also with exit code 2.
                System.out.println("STATUS=ERROR MSG=\"CLI: " + e.getMessage() + "\"");
                System.exit(2);
            }

            postObject = vmGroupDto;
            break;
        case REMOVE:
            // This is a substring check on the raw -O text. With "source_not_found", the target
            // becomes vmService and the body becomes [taskGroup, force flag, true].
            // Boolean.valueOf gives true only for "true" in any case, and false for null.
            // Otherwise the object passes through unchanged.
            if(options != null && options.contains(SOURCE_NOT_FOUND)) {
                
                cmd.forceObject = "vmService";
                postObject = new Object[] {taskGroup, Boolean.valueOf(force), true};
            }
            
            break;
        default:
            break;
        }

        return postObject;
    }

    /**
     * JSON is tried first: a list of objects, where each value of each object is written back to
     * JSON and read as a VMDto, and the keys are ignored. For example, [{"a":{…},"b":{…}}] gives
     * two VMs.
     */
    private List<VMDto> parseVMDto(String sInput) {
        List<VMDto> retVal = new ArrayList<>();

        if (StringUtils.isNotBlank(sInput)) {

            try {

                List<Map> mInput = JsonUtil.readList(sInput, Map.class);

                for (Map<?, ?> i : mInput) {

                    for (Object j : i.values()) {
                        String s = JsonUtil.writeString(j);
                        VMDto v = JsonUtil.read(s, VMDto.class);
                        retVal.add(v);
                    }

                }
            } catch (IOException e) {

                // Input that isn't JSON is split on the platform line separator, and each line
                // becomes a VMDto with only sesamPath set; "vm1\nvm2" gives two entries. Blank
                // input returns an empty list.
                for (String line : sInput.split(System.getProperty("line.separator"))) {

                    VMDto vm = new VMDto();
                    vm.setSesamPath(line);
                    retVal.add(vm);
                }

            }

        }

        return retVal;
    }

    /**
     * Reads comma-separated key=value pairs, and only the key refresh is used. A value of "true"
     * or "1", in any case, sets the flag. "refresh" alone or "refresh=yes" clears it, and the last
     * refresh wins. With "a=b=c", only "b" is taken as the value.
     */
    private void parseVMOption(String vmOption) {

        if (StringUtils.isBlank(vmOption)) {
            return;
        }

        for (String elem : Arrays.asList(vmOption.split(","))) {

            String[] iArgs = elem.split("=");
            String arg = iArgs[0];
            String val = iArgs.length > 1 ? iArgs[1] : null;

            if (arg.equals("refresh")) {
                clearVMCache = val != null && val.toLowerCase().matches("true|1");
            }
        }
    }

    @Override
    public String exportSqlStatement() {
        return null;
    }

}
