/*
 * Turns task commands into REST calls: the constructor binds each command type to a call name,
 * argument style and response kind, and postProcessObject adjusts or replaces the parsed object.
 * For ADD and MODIFY the task is named after the id parameter and linked to the -c client. ADD
 * then wraps the task in a five-slot array with the tasks read from the -N and -I files, the -G
 * group and the check-existing flag. Those file lines and the -S value are split by one regular
 * expression into client, backup type and source. START links a TaskEvents object to the named
 * task.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputBooleanYesNoConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.BackupType;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class TaskParams extends GenericParams<Tasks> {

    @Parameter(names = "-c")
    public String clientName;

    @Parameter(names = "-F")
    public String force;

    @Parameter(names = "-xslt")
    private String XSLT;

    @Parameter(names = "-O")
    private String options;

    /**
     * Also switched on by the check_existing token of -O; its value goes into slot 4 of the ADD
     * array.
     */
    @Parameter(names = "--checkExisting", description = "TODO?")
    private boolean checkExisting = false;

    /**
     * Has no option of its own; only the remove_non_existing token of -O turns it on. It decides
     * whether an empty -I list is sent as an empty array or as null.
     */
    private boolean removeNonExisting = false;

    @Parameter(names = "-G")
    private String taskGroup;

    @Parameter(names = "-S", description = "complete task (-S <client>/<backuptype/<source>)")
    private String generateTask;

    @Parameter(names = "-p")
    private String praefixName;

    @Parameter(names = "-t")
    private String taskTypeName = "Path";

    @Parameter(names = "-N")
    private String newTasksFilePath;

    @Parameter(names = "-I")
    private String allTasksFilePath;

    /**
     * The two REMOVE rules differ in call name and in the option name "F" on the first. START
     * takes a TaskEvents object rather than a Tasks.
     */
    public TaskParams() {
        super(Tasks.class, null, new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, "insert", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.START, "createStart", TaskEvents.class, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, new String[] { "F" }),
                new CommandRule(CliCommandType.REMOVE, "forceRemove", CommandRuleParameter.PK, CommandRuleResponse.OK));
    }

    public String getObject() {
        return "task";
    }

    public Object postProcessObject(Object postObject, CliParams cmd) {
        // general
        if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
            // The id parameter becomes the task name. The client is a new Clients carrying only
            // the -c name, and it is left untouched when -c is blank.
            Tasks obj = (Tasks) postObject;
            obj.setName(cmd.getIdparam());
            if (StringUtils.isNotBlank(clientName)) {
                Clients client = new Clients();
                client.setName(clientName);
                obj.setClient(client);
            }
        }

        if (cmd.getCommand() == CliCommandType.ADD) {
            Tasks obj = (Tasks) postObject;
            List<Tasks> newTasks = new ArrayList<>();
            List<Tasks> allTasks = new ArrayList<>();

            if (options != null) {
                // Tokens are compared exactly after splitting on commas, so " check_existing" with
                // a leading space does not match. These flags are only ever turned on here, never
                // off.
                List<String> listOfOptions = Arrays.asList(options.split(","));
                if (listOfOptions.contains("check_existing")) {
                    checkExisting = true;
                }
                if (listOfOptions.contains("remove_non_existing")) {
                    removeNonExisting = true;
                }
            }

            // -S overwrites the client, type and source of the task being added, including a
            // client already set from -c above.
            if (StringUtils.isNotBlank(generateTask)) {
                fillTaskByPattern(obj, generateTask);
            }

            if (StringUtils.isNotBlank(newTasksFilePath)) {
                String str = null;
                try {
                    // Each line of the file is one task URI, and lines the pattern rejects are
                    // dropped. A read failure is rethrown as IllegalArgumentException naming the
                    // -N path.
                    str = FileUtils.readFileToString(new File(newTasksFilePath));
                    fillTasksByString(obj, newTasks, str.split("\n"));
                } catch (IOException e) {
                    throw new IllegalArgumentException("Cannot read file given with -N: " + newTasksFilePath, e);
                }
            }

            // -I goes through the same parsing but fills a separate list, which ends up in slot 2.
            if (StringUtils.isNotBlank(allTasksFilePath)) {
                String str = null;
                try {
                    str = FileUtils.readFileToString(new File(allTasksFilePath));
                    fillTasksByString(obj, allTasks, str.split("\n"));
                } catch (IOException e) {
                    throw new IllegalArgumentException("Cannot read file given with -I: " + allTasksFilePath, e);
                }
            }



            // Slots: 0 is the task itself, 1 is the -N tasks or null when there are none, 2 is the
            // -I tasks, 3 is the -G group name and 4 is the check-existing flag.
            Object[] post = new Object[5];
            post[0] = postObject;
            post[1] = newTasks.isEmpty() ? null : newTasks.toArray(new Tasks[0]);
            // Slot 2 example: an -I file with no matching lines gives null, or an empty Tasks
            // array when remove_non_existing was given. Any matching lines give the array of
            // tasks.
            post[2] = allTasks.isEmpty() ? removeNonExisting ? new Tasks[0] : null : allTasks.toArray(new Tasks[0]);
            post[3] = taskGroup;
            post[4] = checkExisting;

            return post;
        }

        if (cmd.getCommand() == CliCommandType.START) {
            ((TaskEvents) postObject).setTask(new Tasks(cmd.getIdparam()));
            cmd.forceObject = "taskEvents";
        }
        return postObject;
    }

    /**
     * Parses each identifier into a fresh Tasks. Each match gets the name of obj, which is the id
     * parameter set earlier in postProcessObject, so every generated task shares that one name.
     */
    private void fillTasksByString(Tasks obj, List<Tasks> tasks, String[] taskIdentifiers) {
        for (String s : taskIdentifiers) {
            Tasks t = new Tasks();
            if (fillTaskByPattern(t, s)) {
                t.setName(obj.getName());
                tasks.add(t);
            }
        }
    }

    /**
     * Reads as: an optional leading / or \, then the client up to the next separator, then the
     * backup type up to the next one, then the rest as source. / and \ both count as separators.
     */
    private final String taskDataPatternStr = "[/\\\\]{0,1}([^/\\\\]*)[/\\\\]([^/\\\\]*)[/\\\\](.*)";

    private final Pattern taskDataPattern = Pattern.compile(taskDataPatternStr);

    /**
     * Uses find rather than matches, so the match may start anywhere in the string. Trace for
     * "/beifus/Path/c:\src": group 1 is "beifus", group 2 is "Path", group 3 is "c:\src". A string
     * with fewer than two separator characters fails, returns false and leaves obj unchanged.
     */
    private boolean fillTaskByPattern(Tasks obj, String taskUri) {
        Matcher matcher = taskDataPattern.matcher(taskUri);
        if (matcher.find()) {
            obj.setClient(new Clients(matcher.group(1)));
            obj.setType(new TaskTypes(BackupType.fromString(matcher.group(2))));
            obj.setSource(matcher.group(3));
            return true;
        }
        return false;
    }

    @Override
    public String[] getSample() {
        return new String[] { "add task minus_ini -c minus -s C:/programme/sepsesam/var/ini",
                "add task minus_secret -c minus -s C:/users -k mysecret -E a",
                "add task sep_{{client}}_{{source}}_{{count}} -c minus -s C:/users -k mysecret -E a",
                "add task minus_secret -c beifus -s C:/tmp -G taskgroup01",
                "modify task minus_ini -x \"C:\\temp\"",
                "add task sep_complete -S \"/beifus/Path/c:\\src\"",
                "remove task minus_ini", "remove -F YES task minus_ini" };
    }

    /**
     * Each rule gets a consecutive index from 0 to 28. The last string argument is a path into
     * Tasks, and dotted paths such as type.name and client.id reach into linked objects. Two flag
     * columns use the yes/no converter and two use CliOutputBooleanConverter.
     */
    @Override
    public CliObjectWriter getObjectWriter() {
        Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
        writeRules.put("name", new CliOutputRule(false, 0, "task", "name"));
        writeRules.put("type", new CliOutputRule(false, 1, "backup_type", "type.name"));
        writeRules.put("subType", new CliOutputRule(false, 2, "sub_type", "subType"));
        writeRules.put("client", new CliOutputRule(false, 3, "client", "client.id"));
        writeRules.put("source", new CliOutputRule(false, 4, "source", "source"));
        writeRules.put("exclude", new CliOutputRule(false, 5, "exclude", "exclude"));
        writeRules.put("excludeType", new CliOutputRule(false, 6, "exclude_type", "excludeType"));
        writeRules.put("userComment", new CliOutputRule(false, 7, "comment", "userComment"));
        writeRules.put("resultsSts", new CliOutputRule(false, 8, "results_sts", "resultsSts"));
        writeRules.put("taskSts", new CliOutputRule(false, 9, "task_sts", "taskSts"));
        writeRules.put("backupCmd", new CliOutputRule(false, 10, "backup_cmd", "backupCmd"));
        writeRules.put("backupOptions", new CliOutputRule(false, 11, "backup_options", "backupOptions"));
        writeRules.put("restoreOptions", new CliOutputRule(false, 12, "restore_optiopns", "restoreOptions"));
        writeRules.put("prepost", new CliOutputRule(false, 13, "prepost", "prepost"));
        writeRules.put("rPrepost", new CliOutputRule(false, 14, "r_prepost", "rPrepost"));
        writeRules.put("nfsMount", new CliOutputRule(false, 15, "nfs_mount", "nfsMount", new CliOutputBooleanYesNoConverter()));
        writeRules.put("multiSource", new CliOutputRule(false, 16, "multi_source", "multiSource"));
        writeRules.put("multiSourceType", new CliOutputRule(false, 17, "multi_source_type", "multiSourceType"));
        writeRules.put("fileSystem", new CliOutputRule(false, 18, "filesystem", "fileSystem", new CliOutputBooleanYesNoConverter()));
        writeRules.put("granularity", new CliOutputRule(false, 19, "granularity", "granularity"));
        writeRules.put("bsrFlag", new CliOutputRule(false, 20, "bsr_flag", "bsrFlag"));
        writeRules.put("compressFlag", new CliOutputRule(false, 21, "compress_flag", "compressFlag", new CliOutputBooleanConverter()));
        writeRules.put("cryptFlag", new CliOutputRule(false, 22, "crypt_flag", "cryptFlag"));
        writeRules.put("cryptKey", new CliOutputRule(false, 23, "crypt_key", "cryptKey"));
        writeRules.put("cryptSavekeyFlag", new CliOutputRule(false, 24, "crypt_savekey_flag", "cryptSavekeyFlag", new CliOutputBooleanConverter()));
        writeRules.put("snapshotFlags", new CliOutputRule(false, 25, "snapshot_flags", "snapshotFlags"));
        writeRules.put("dataMover", new CliOutputRule(false, 26, "data_mover", "dataMover"));
        writeRules.put("userName", new CliOutputRule(false, 27, "user_name", "userName"));
        writeRules.put("password", new CliOutputRule(false, 28, "password", "password"));
        return new CliObjectWriter(Tasks.class, writeRules);
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        // Command types other than GET, ADD and REMOVE print nothing.
        switch (type) {
            case GET:
                out.println("   Get a single task");
                break;
            case ADD:
                out.println("   Create a new task.\n\n    -S '<client>/<backuptype/<source>' generates a complete task\n");
                break;
            case REMOVE:
                out.println("If parameter '-F true' is set at remove action, task will be removed with its dependencies");
                break;
        }
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    /**
     * The query carries a {#name} placeholder in place of a literal task name.
     */
    public String exportSqlStatement() {
        return "select * from tasks where task = {#name}";
    }

    private String formatSource(String source, BackupType taskType) {
        String retVal = source;
        if (taskType == BackupType.HYPERV) {
            retVal = retVal.replaceAll("/" + BackupType.HYPERV + ":/", "");
        } else if (taskType.equals(BackupType.NSS_FILE_SYSTEM)) {
            retVal = cutStringAfterTokenPos(retVal, 1);
        } else if (taskType.equals(BackupType.IFOLDER)) {
            retVal = cutStringAfterTokenPos(retVal, 1);
        } else if (taskType.equals(BackupType.EDIRECTORY)) {
            retVal = cutStringAfterTokenPos(retVal, 1);
        }
        return retVal;
    }

    private String cutStringAfterTokenPos(String retVal, int pos) {
        if (retVal.startsWith("/")) {
            pos += 1;
        }
        try {
            retVal = retVal.substring(retVal.indexOf("/", pos));
        } catch (Exception e) {
            retVal = "/";
        }
        return retVal;
    }
}
