/*
 * Turns an argument vector, or each line of a command file, into one REST call and prints the
 * reply as STATUS lines, object listings or raw JSON. doMain parses the global options with
 * CliParams and then either prints the general help or hands the parsed command to runCommand,
 * once per usable line when a command file is given. runCommand maps the object word to a
 * GenericParams subclass, picks the first CommandRule for the requested action whose disallowed
 * options are absent, and builds the request path or body from the rule's parameter type. It then
 * calls the server and renders the reply according to the rule's response type. Return codes are 0
 * for success, 1 for most failures, -1 for rejected parameters or a false result and -11 for I/O
 * errors.
 */
package de.dorrora.sesam.cli;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import de.dorrora.sesam.cli.param.AccountParams;
import de.dorrora.sesam.cli.param.BrowserParams;
import de.dorrora.sesam.cli.param.CacheParams;
import de.dorrora.sesam.cli.param.ClientParams;
import de.dorrora.sesam.cli.param.CommandEventParams;
import de.dorrora.sesam.cli.param.CommandParams;
import de.dorrora.sesam.cli.param.DataStoreParams;
import de.dorrora.sesam.cli.param.DriveGroupParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.param.GroupParams;
import de.dorrora.sesam.cli.param.HwDriveParams;
import de.dorrora.sesam.cli.param.HwLoaderParams;
import de.dorrora.sesam.cli.param.InterfaceParams;
import de.dorrora.sesam.cli.param.LicenseParams;
import de.dorrora.sesam.cli.param.LoaderDeviceParams;
import de.dorrora.sesam.cli.param.LoaderInventoryParams;
import de.dorrora.sesam.cli.param.LocationParams;
import de.dorrora.sesam.cli.param.LogParams;
import de.dorrora.sesam.cli.param.MediaParams;
import de.dorrora.sesam.cli.param.MediaPoolEventParams;
import de.dorrora.sesam.cli.param.MediaPoolParams;
import de.dorrora.sesam.cli.param.MigrationEventParams;
import de.dorrora.sesam.cli.param.MigrationTaskParams;
import de.dorrora.sesam.cli.param.NotificationParams;
import de.dorrora.sesam.cli.param.OperSystemParams;
import de.dorrora.sesam.cli.param.RestartParams;
import de.dorrora.sesam.cli.param.RestoreEventParams;
import de.dorrora.sesam.cli.param.RestoreTaskParams;
import de.dorrora.sesam.cli.param.ResultParams;
import de.dorrora.sesam.cli.param.SQLParams;
import de.dorrora.sesam.cli.param.ScheduleParams;
import de.dorrora.sesam.cli.param.ScriptingParams;
import de.dorrora.sesam.cli.param.TaskEventParams;
import de.dorrora.sesam.cli.param.TaskGroupParams;
import de.dorrora.sesam.cli.param.TaskGroupRelationParams;
import de.dorrora.sesam.cli.param.TaskParams;
import de.dorrora.sesam.cli.param.UserParams;
import de.dorrora.sesam.cli.param.VSphereParams;
import de.dorrora.sesam.cli.param.VersionParams;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputFormat;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliUtils;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.cli.util.ListParameter;
import de.dorrora.sesam.client.rest.JsonHttpRequest;
import de.dorrora.sesam.client.rest.JsonResult;
import de.dorrora.sesam.model.Entity;
import de.dorrora.sesam.model.dto.CliDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.SQLOutputFormat;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Everything except listParam is static; the lookup table is filled once when the class is
 * initialized and is read both by the general help listing and by runCommand.
 */
@SuppressWarnings("javadoc")
public class CliMain {

    public ListParameter listParam = new ListParameter();

    /**
     * Maps a lower-case object word to its parameter class. runCommand lower-cases the user's word
     * before looking it up, so "Client" and "client" both resolve to ClientParams. Several keys
     * share one class, and some keys are action-like shortcuts rather than object names.
     */
    private static final HashMap<String, Class<? extends GenericParams<?>>> lookup = new HashMap<>();

    static {
        // Singular and plural spellings point to the same class, so "account" and "accounts"
        // behave identically; the same pattern repeats for most objects below.
        lookup.put("account", AccountParams.class);
        lookup.put("accounts", AccountParams.class);
        // "backup" is a shortcut word that is handled by the task event parameters, which is how
        // "backup -j TEST_BACKUP" in the help examples starts a backup.
        lookup.put("backup", TaskEventParams.class);

        lookup.put("client", ClientParams.class);
        lookup.put("clients", ClientParams.class);

        lookup.put("cache", CacheParams.class);

        lookup.put("command", CommandParams.class);
        lookup.put("commands", CommandParams.class);
        lookup.put("commandevent", CommandEventParams.class);
        lookup.put("commandevents", CommandEventParams.class);

        lookup.put("datastore", DataStoreParams.class);
        lookup.put("datastores", DataStoreParams.class);

        // The help listing derives names from class names, so this object is listed as "browser"
        // there and "dir" itself is not shown.
        lookup.put("dir", BrowserParams.class);

        lookup.put("drivegroup", DriveGroupParams.class);
        lookup.put("drivegroups", DriveGroupParams.class);

        // Mapped to the HwDrive class; the help listing renames "hwdrive" to "drive" so that it
        // matches this key.
        lookup.put("drive", HwDriveParams.class);
        lookup.put("drives", HwDriveParams.class);

        lookup.put("group", GroupParams.class);
        lookup.put("groups", GroupParams.class);

        lookup.put("loader", HwLoaderParams.class);
        lookup.put("loaders", HwLoaderParams.class);

        // "init" is a shortcut handled by the media pool event parameters, as used by "init -d 1
        // -m DISK" in the help examples.
        lookup.put("init", MediaPoolEventParams.class);

        lookup.put("interface", InterfaceParams.class);
        lookup.put("interfaces", InterfaceParams.class);

        lookup.put("inventory", LoaderInventoryParams.class);

        lookup.put("license", LicenseParams.class);

        lookup.put("loaderdevice", LoaderDeviceParams.class);
        lookup.put("loaderdevices", LoaderDeviceParams.class);

        lookup.put("location", LocationParams.class);
        lookup.put("locations", LocationParams.class);

        lookup.put("log", LogParams.class);

        // Three more aliases for the account parameters; none of them appears in the help listing,
        // which shows only "account".
        lookup.put("mailer", AccountParams.class);
        lookup.put("mail", AccountParams.class);
        lookup.put("mailaccount", AccountParams.class);

        lookup.put("media", MediaParams.class);
        lookup.put("medias", MediaParams.class);

        lookup.put("mediapool", MediaPoolParams.class);
        lookup.put("mediapools", MediaPoolParams.class);
        lookup.put("mediaevent", MediaPoolEventParams.class);
        lookup.put("mediapoolevent", MediaPoolEventParams.class);
        lookup.put("mediapoolevents", MediaPoolEventParams.class);


        // "migrate" and "migration" are shortcuts for migration events, alongside the explicit
        // event spellings.
        lookup.put("migrate", MigrationEventParams.class);
        lookup.put("migration", MigrationEventParams.class);
        lookup.put("migrationevent", MigrationEventParams.class);
        lookup.put("migrationevents", MigrationEventParams.class);
        lookup.put("migrationtask", MigrationTaskParams.class);
        lookup.put("migrationtasks", MigrationTaskParams.class);

        lookup.put("notification", NotificationParams.class);
        lookup.put("notifications", NotificationParams.class);

        // Three spellings for the operating-system object; the help listing shows only
        // "opersystem".
        lookup.put("oper_system", OperSystemParams.class);
        lookup.put("opersystem", OperSystemParams.class);
        lookup.put("os", OperSystemParams.class);

        lookup.put("restart", RestartParams.class);
        lookup.put("restarts", RestartParams.class);

        lookup.put("result", ResultParams.class);
        lookup.put("results", ResultParams.class);

        lookup.put("restore", RestoreEventParams.class);
        // "resetcbt" is routed to the vSphere parameters rather than to a restore class, even
        // though it is grouped with the restore entries.
        lookup.put("resetcbt", VSphereParams.class);
        lookup.put("restoreevent", RestoreEventParams.class);
        lookup.put("restoreevents", RestoreEventParams.class);
        lookup.put("restoretask", RestoreTaskParams.class);
        lookup.put("restoretasks", RestoreTaskParams.class);

        lookup.put("schedule", ScheduleParams.class);
        lookup.put("schedules", ScheduleParams.class);
        lookup.put("script", ScriptingParams.class);

        lookup.put("sql", SQLParams.class);
        // "show" is a second word for the log parameters.
        lookup.put("show", LogParams.class);

        lookup.put("task", TaskParams.class);
        lookup.put("tasks", TaskParams.class);
        lookup.put("taskevent", TaskEventParams.class);
        lookup.put("taskevents", TaskEventParams.class);
        lookup.put("taskgroup", TaskGroupParams.class);
        lookup.put("taskgroups", TaskGroupParams.class);

        lookup.put("taskgrouprelation", TaskGroupRelationParams.class);
        lookup.put("taskgrouprelations", TaskGroupRelationParams.class);

        lookup.put("user", UserParams.class);
        lookup.put("users", UserParams.class);

        lookup.put("vsphere", VSphereParams.class);
        lookup.put("version", VersionParams.class);
    }

    /**
     * The int returned by doMain is not passed on to System.exit here, so the process exit status
     * does not carry it; exec is the entry point that hands the code back.
     */
    public static void main(String[] args) {
        doMain(args, System.out, System.err);
    }

    /**
     * Runs the same logic as main with caller-supplied streams and returns the result code wrapped
     * in a CliDto.
     */
    public static CliDto exec(String[] args, PrintStream out, PrintStream err) {
        final int retVal = doMain(args, out, err);
        final CliDto cliDto = new CliDto();
        cliDto.setExitCode(retVal);
        return cliDto;
    }

    /**
     * Returns 0 after help output, after a successful single command or after a command file whose
     * failing lines were all marked as ignorable. Parse problems return 1, and otherwise the code
     * comes from runCommand.
     */
    public static int doMain(String[] args, PrintStream out, PrintStream err) {
        // A null or empty argument array is treated like "-h", so calling with no arguments prints
        // the general help instead of failing.
        if (!(args != null && args.length != 0)) {
            args = new String[] { "-h" };
        }
        CliParams cmd = null;
        try {
            cmd = new CliParams(args);
        } catch (IllegalParameterException ipe) {
            // For an invalid value CliParams reports the parameter name first; when that name is
            // "command", the second entry is the unsupported action word and is echoed back, e.g.
            // "Action 'foo' not supported".
            if (ipe.getLogMessage() == IllegalParameterException.IPEMessage.INVALID_VALUE) {
                if (ipe.getParameter()[0].equals("command")) {
                    err.println("STATUS=ERROR MSG=\"CLI: Action '" + ipe.getParameter()[1] + "' not supported\"");
                } else {
                    err.println("STATUS=ERROR MSG=\"CLI: Invalid Parameter '" + ipe.getParameter()[0] + "'\"");
                }
                return 1;
            } else {
                err.println("STATUS=ERROR MSG=\"CLI: " + ipe.getLongMessage() + "\"");
                return 1;
            }
        } catch (ParameterException pe) {
            // A JCommander ParameterException does not end the run: the arguments are reparsed as
            // "-h" so that cmd is non-null and the code goes on to the help check below.
            err.println("Invalid Parameter");

            try {
                cmd = new CliParams("-h");
            } catch (IllegalParameterException e) {
                return 1;
            }
        }
        // Help is shown when asked for explicitly, or when the action or the object is missing and
        // no command file path was given; a file path alone is enough to continue.
        if (cmd.getBaseParams().isHelp() || ((cmd.getCommand() == null || cmd.getObj() == null) && StringUtils.isEmpty(cmd.getBaseParams().getPath()))) {
            StringBuilder sb = new StringBuilder();
            cmd.usage(sb);
            out.println(sb.toString());
            out.println("Available commands:");
            for (CliCommandType cct : CliCommandType.values()) {
                out.println("\t" + cct.name().toLowerCase());
            }
            out.println("Objects:\n");
            ArrayList<String> objs = new ArrayList<>();
            // Object names are derived from the parameter class names: TaskEventParams gives
            // "taskevent" and SQLParams gives "sql". Alias keys such as "backup" or "mail"
            // therefore never appear in this list.
            for (Class<?> clazz : lookup.values()) {
                String cur = clazz.getSimpleName();
                cur = cur.substring(0, cur.indexOf("Params")).toLowerCase();
                // HwLoaderParams and HwDriveParams would otherwise be listed as "hwloader" and
                // "hwdrive", which are not keys in the lookup table.
                if (cur.equals("hwloader")) {
                    cur = cur.replaceAll("hwloader", "loader");
                }
                if (cur.equals("hwdrive")) {
                    cur = cur.replaceAll("hwdrive", "drive");
                }
                // Many keys share one class, so each derived name is added only once; for example,
                // both "client" and "clients" yield a single "client".
                boolean add = true;
                for (String s : objs) {
                    if (s.equals(cur)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    objs.add(cur);
                }
            }
            // HashMap iteration order is unspecified, so sorting keeps the printed list stable
            // between runs.
            Collections.sort(objs);
            for (String s : objs) {
                out.println("\t" + s);
            }
            out.println("Help:");
            printSample(out,
                    "help          show global CLI help",
                    "help <cliobj>\tshow specific CLI help for object");
            printSample(out,
                    "update        update client");
            out.println("Example:");
            printSample(out,
                    "-v 2 add task samplehost_etc -c samplehost.example -s /etc",
                    "add location auto -L location_name -j \"test comment\"",
                    "modify location 0 -j \"add description\"",
                    "-f \"c:\\tmp\\addnewclient.cli\"",
                    "help",
                    "help client",
                    "help task");
            out.println("Shortcuts:\n\tAliases of frequently used CLI commands.");
            out.println("Examples:");
            printInfoSample(out, "Init media from a pool", "init -d 1 -m DISK");
            printInfoSample(out, "Init media", "init -d 1 -t DISK00002");
            printInfoSample(out, "Start backup of a task", "backup -j TEST_BACKUP -m DISK");
            printInfoSample(out, "Start backup of a task group", "backup -G SYSTEM -m Month -l D");
            printInfoSample(out, "Start restore of a saveset", "restore -s SI20100802094346345 -R /tmp");
            printInfoSample(out, "Start migration of a saveset", "migrate -s SI20100802094346345 -D 1 -M DISK");
            return 0;
        }

        int ret;

        // Command file mode: each line of the file is run as its own command, and the global
        // options given on the real command line apply to every line.
        if (StringUtils.isNotEmpty(cmd.getBaseParams().getPath())) {
            File f = new File(cmd.getBaseParams().getPath());
            if (!f.exists()) {
                CliUtils.printError(err, "Command file '" + f.getAbsolutePath() + "' not found.");
                return 1;
            }
            if (!f.canRead()) {
                CliUtils.printError(err, "Command file '" + f.getAbsolutePath() + "' not readable.");
                return 1;
            }
            // An empty file is reported as an error rather than being treated as a run with no
            // commands.
            if (f.length() == 0) {
                CliUtils.printError(err, "Command file '" + f.getAbsolutePath() + "' empty.");
                return 1;
            }
            FileInputStream fin = null;
            List<String> lines = null;
            try {
                fin = new FileInputStream(f);
                // IOUtils.readLines without a charset argument decodes with the platform default
                // encoding.
                lines = IOUtils.readLines(fin);
            } catch (IOException e) {
                CliUtils.printError(err, "Fatal error while reading '" + f.getAbsolutePath() + "'.");
                e.printStackTrace();
                return 1;
            } finally {
                // Errors while closing are ignored because the lines have already been read
                // completely at this point.
                try {
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException e) {}
            }

            for (String line : lines) {
                CliParams filecmd = null;
                boolean ignoreError = false;
                line = line.trim();
                // A leading "-" marks a line whose failure must not stop the file; it is removed
                // before parsing, so "-remove task x" runs as "remove task x".
                if (line.startsWith("-")) {
                    ignoreError = true;
                    line = line.substring(1);
                }
                // Comments, "sleep" lines and blank lines come back as null and are skipped
                // without being echoed.
                String[] lineArgs = translateCommandline(line);
                if (lineArgs == null) {
                    continue;
                }
                // Echoes each command before it runs, so its output can be matched to the line
                // that produced it.
                out.println("sm_cmd " + line);
                try {
                    filecmd = new CliParams(lineArgs);
                } catch (IllegalParameterException ipe) {
                    // A line that cannot be parsed stops the whole file with 1, even when it
                    // carried the ignore marker; the marker only covers failures returned by
                    // runCommand.
                    if (ipe.getLogMessage() == IllegalParameterException.IPEMessage.INVALID_VALUE) {
                        if (ipe.getParameter()[0].equals("command")) {
                            err.println("STATUS=ERROR MSG=\"CLI: Action '" + ipe.getParameter()[1] + "' not supported\"");
                        } else {
                            err.println("STATUS=ERROR MSG=\"CLI: Invalid Parameter '" + ipe.getParameter()[0] + "'\"");
                        }
                        return 1;
                    } else {
                        err.println("STATUS=ERROR MSG=\"CLI: " + ipe.getLongMessage() + "\"");
                        return 1;
                    }
                } catch (ParameterException pe) {
                    err.println("Invalid Parameter in command: " + line);
                    return 1;
                }
                // Copies the outer base parameters into the line's parameters so that every line
                // runs with the options given on the real command line.
                filecmd.getBaseParams().set(cmd.getBaseParams());
                ret = runCommand(filecmd, out, err);
                // The first failing line without the ignore marker ends processing and its code
                // becomes the result; the following lines are not run.
                if (!ignoreError && ret != 0) {
                    return ret;
                }
            }
            // Ignored failures leave no trace in the result, so a file whose only failures were on
            // marked lines still returns 0.
            return 0;
        } else {
            // Single command mode: the parsed arguments are dispatched directly.
            return runCommand(cmd, out, err);
        }
    }

    /**
     * Splits one command-file line into arguments, or returns null when the line yields nothing to
     * run. Tokens are separated by single spaces, and a double-quoted run of tokens becomes one
     * argument with its quotes removed.
     */
    static String[] translateCommandline(String line) {
        line = line.trim();
        // Lines starting with "#" after trimming are comments.
        if (line.startsWith("#")) {
            return null;
        }
        // Splitting on a single space produces empty tokens for runs of spaces; they are dropped
        // in the loop below. A blank line splits into one empty token, so it ends up at the
        // actual.isEmpty() check rather than the length test.
        String[] parts = line.split(" ");
        if (parts.length == 0) {
            return null;
        }
        // "sleep" pauses the run without issuing a command. "sleep 5" waits 5000 ms, while "sleep"
        // alone or "sleep x" waits the default 1 second.
        if ("sleep".equals(parts[0])) {
            int seconds = 1;
            if (parts.length > 0) {
                try {
                    // With no argument, parts[1] throws ArrayIndexOutOfBoundsException; it is
                    // caught here together with NumberFormatException, so seconds keeps its
                    // default of 1.
                    seconds = Integer.parseInt(parts[1]);
                } catch (Exception ignore) {
                }
            }
            try {
                // An interrupt ends the pause early and is swallowed, so processing continues with
                // the next line.
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
            }
            return null;
        }
        ArrayList<String> actual = new ArrayList<>();
        boolean escape = false;
        StringBuilder cur = new StringBuilder();
        for (String tok : parts) {
            tok = tok.trim();
            if (tok.isEmpty()) {
                continue;
            }
            // Inside a quote, each further token is joined with one space, so repeated spaces
            // inside quotes collapse to one. When a token ends with a quote, the leading and
            // trailing quote characters are cut off: "\"add", "description\"" becomes "add
            // description".
            if (escape) {
                cur.append(" ").append(tok);
                if (tok.endsWith("\"")) {
                    actual.add(cur.substring(1, cur.length() - 1));
                    escape = false;
                }
            } else if (tok.startsWith("\"")) {
                // a quoted single word is complete on its own
                if (tok.length() > 1 && tok.endsWith("\"")) {
                    actual.add(tok.substring(1, tok.length() - 1));
                    continue;
                }
                // An opening quote without a closing one in the same token starts collection. If
                // the line ends before a closing quote, the collected text is never added.
                escape = true;
                cur = new StringBuilder();
                cur.append(tok);
            } else {
                // Tokens outside quotes are taken as they are, including any quote characters that
                // appear inside them.
                actual.add(tok);
            }
        }
        // A line made only of spaces produces no tokens and is skipped like a comment.
        if (actual.isEmpty()) {
            return null;
        }
        return actual.toArray(new String[actual.size()]);
    }

    /**
     * Resolves the parameter class, then takes the first CommandRule that matches the action and
     * is not excluded by its disallowed options. It then issues the REST request and prints the
     * reply. Returns 1 when no class or rule can be found.
     */
    private static int runCommand(CliParams cmd, PrintStream out, PrintStream err) {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        StringBuilder paramClassName = new StringBuilder();
        paramClassName.append("de.dorrora.sesam.cli.param.");
        // Fallback class name: the object "foo" gives de.dorrora.sesam.cli.param.FooParams. It is
        // loaded only when the lookup has no entry.
        paramClassName.append(Character.toUpperCase(cmd.getObj().charAt(0)));
        paramClassName.append(cmd.getObj().substring(1));
        paramClassName.append("Params");
        // The lookup table takes precedence; the fallback class name built above is tried only for
        // words that are not keys there, and it keeps the user's spelling apart from the first
        // letter.
        Class<?> cpClass = lookup.get(cmd.getObj().toLowerCase());
        try {
            if (cpClass == null) {
                cpClass = cl.loadClass(paramClassName.toString());
            }
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            CliUtils.printError(err, "Unable to find object: " + cmd.getObj() + " (" + paramClassName + ")");
            return 1;
        }
        // Guards against a fallback class that exists but is not a GenericParams subclass, since
        // it is cast to GenericParams below.
        if (!(GenericParams.class.isAssignableFrom(cpClass))) {
            CliUtils.printError(err, "Unable to find valid object '" + cmd.getObj() + "'");
            return 1;
        }
        GenericParams<?> cp = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any other shape fails
            // here with a stack trace and code 1.
            cp = (GenericParams<?>) cpClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return 1;
        }
        // For "help <object> [action]", the id parameter holds the optional action name. Help
        // always returns 0, even when printing it throws.
        if (cmd.getCommand() == CliCommandType.HELP) {
            try {
                printHelp(out, cp, cmd.getIdparam());
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
            return 0;
        }

        // Binds the option arguments that follow the command to the fields of the parameter
        // object. Unknown options are accepted, so options this class does not declare do not
        // raise an error here.
        JCommander paramJC = new JCommander(cp);
        paramJC.setAcceptUnknownOptions(true);
        paramJC.parse(cmd.getPostCommand().toArray(new String[cmd.getPostCommand().size()]));

        // Several rules may share an action type; the first one not excluded by its disallowed
        // options is used and the method returns from inside it, so later rules are tried only
        // when earlier ones are skipped.
        for (CommandRule cmdRule : cp.getCommands()) {
            if (cmd.getCommand() == cmdRule.getType()) {
                if (cmdRule.getDisallowOption() != null && cmdRule.getDisallowOption().length > 0) {
                    boolean skip = false;
                    for (String s : cmdRule.getDisallowOption()) {
                        // Disallowed options may be listed with or without the dash; they are
                        // compared against the arguments in their dashed form.
                        if (!s.startsWith("-")) {
                            s = "-" + s;
                        }
                        // Only even positions up to size-2 are compared, treating the arguments as
                        // option/value pairs: for [-a, x, -b, y], "-a" and "-b" are checked. An
                        // option standing last, or one that follows a flag without a value, is not
                        // seen.
                        for (int i = 0; i < (cmd.getPostCommand().size() - 1); i += 2) {
                            String c = cmd.getPostCommand().get(i);
                            if (c.equals(s)) {
                                skip = true;
                            }
                        }
                    }
                    // Moves on to the next rule of the same action; if every candidate is skipped,
                    // the loop ends and the action is reported as not supported.
                    if (skip) {
                        continue;
                    }
                }
                // From here on cmdRule is whatever useCustomRule returns, and that rule's path,
                // parameter type and response type drive the request.
                cmdRule = cmd.useCustomRule(cmd, cmdRule, cp);
                final JsonHttpRequest request = new JsonHttpRequest(cmd.getBaseParams().getLogLevel());
                request.setKeepAlive(false);
                // Credentials are sent only when a user name is given; otherwise the request goes
                // out without authentication.
                if (StringUtils.isNotEmpty(cmd.getBaseParams().getUser())) {
                    request.setAuthentication(cmd.getBaseParams().getUser(), cmd.getBaseParams().getPassword());
                }

                String server = cmd.getBaseParams().getServer(), path;
                int port = cmd.getBaseParams().getPort();

                path = cmdRule.getPath();

                try {
                    JsonResult response;
                    Object postObject = null;
                    // The id is post-processed by the parameter class first; PK and
                    // GET_POST_OBJECT URL-encode the result before placing it in the path.
                    String idParam = cp.postProcessId(cmd, cmd.getIdparam());

                    switch (cmdRule.getParamType()) {
                        // Read-modify-write: the current object is fetched with a GET under the id
                        // path, the command's options are applied to it, and the result is sent in
                        // the second call to the same path.
                        case GET_POST_OBJECT:
                            String getPath = path;
                            idParam = uriEncode(idParam);
                            if (getPath == null) {
                                getPath = idParam;
                            } else {
                                // The id becomes the first path segment, e.g. id "a/b" with rule
                                // path "x" gives "a%2Fb/x", because the slash is encoded.
                                getPath = idParam + "/" + getPath;
                            }

                            response = request.call(server, port, cp.getRestName(), getPath, null, null);
                            if (response.restError != null) {
                                CliUtils.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), response.restError.toServiceException(), response.restError);
                                return 1;
                            } else {
                                // A reply that deserializes to null is reported as object not
                                // found, using the encoded id.
                                postObject = response.read(cp.getModelClass());

                                if (postObject == null) {
                                    CliUtils.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), new ObjectNotFoundException(cmd.getObj(), idParam), null);
                                    return 1;
                                }
                            }
                            // fillModel receives the fetched object together with the raw argument
                            // list.
                            postObject = cp.fillModel(postObject, cmd.getPostCommand());
                            path = getPath;
                            request.setKeepAlive(false);
                            break;

                        // Builds a new model object from the arguments, e.g. for add commands.
                        case POST_OBJECT:
                            postObject = cp.getModel(cmd.getPostCommand());
                            break;

                        // The body type comes from the rule rather than from the parameter class's
                        // model.
                        case POST_CUSTOM_OBJECT:
                            postObject = cp.getCustomModel(cmdRule.getCustomObjectClass(), cmd.getPostCommand());
                            break;

                        // Builds a filter object from the arguments to send as the request body.
                        case POST_FILTER:
                            postObject = cp.getFilter(cmd.getPostCommand());
                            break;

                        // The id goes into the URL only and no body is sent, e.g. id "42" with
                        // path "info" gives "42/info", or just "42" when the rule has no path.
                        case PK:
                            idParam = uriEncode(idParam);
                            if (path == null) {
                                path = idParam;
                            } else {
                                path = idParam + "/" + path;
                            }
                            break;

                        // The processed id itself is sent as the request body, not encoded into
                        // the URL.
                        case PK_POST:
                            postObject = idParam;
                            break;

                        // The raw id argument, not the post-processed one, is used as the SQL
                        // query text.
                        case SQL_EXPORT:
                            SqlParamDto param = new SqlParamDto();
                            postObject = param;
                            param.setOutput(SQLOutputFormat.EXPORT);
                            param.setQuery(cmd.getIdparam());
                            break;

                        default:
                            break;
                    }
                    try {
                        // Compares the action with the rule returned by useCustomRule, not with
                        // the rule matched in the loop.
                        if (cmd.getCommand() == cmdRule.getType()) {
                            postObject = cp.postProcessObject(postObject, cmd);
                        }
                    } catch (CliParameterMissingException pme) {
                        CliUtils.printError(err, pme.getLocalizedMessage());
                        // Missing or invalid parameters found in post-processing return -1, unlike
                        // the 1 used for lookup and server errors.
                        return -1;
                    } catch (CliInvalidParameterException e) {
                        CliUtils.printError(err, e.getLocalizedMessage());
                        return -1;
                    }
                    request.setKeepAlive(false);
                    // forceObject on the command overrides the REST name of the parameter class.
                    // Files from the command are attached only when the rule allows attachments.
                    response = request.call(server, port, (cmd.forceObject != null ? cmd.forceObject : cp.getRestName()), path, postObject, cmdRule.canAttach() ? cmd.getFiles() : null);

                    if (response != null) {
                        if (response.restError != null) {
                            ServiceException se = response.restError.toServiceException();
                            // Removing an object the server reports as not found is treated as
                            // success, so a command file can remove things that may already be
                            // gone without stopping.
                            if (cmd.getCommand() == CliCommandType.REMOVE && se instanceof ObjectNotFoundException) {
                                ObjectNotFoundException onfe = (ObjectNotFoundException) se;
                                String param = (String) onfe.getParameter()[0];
                                // A capitalised plural name is turned into a lower-case singular
                                // for the message: "Clients" becomes "client". Other names are
                                // printed unchanged.
                                if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
                                    param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
                                }
                                out.println("STATUS=SUCCESS MSG=\"CLI: " + param + " '" + onfe.getParameter()[1] + "' not found in DB\"");
                                return 0;
                            }

                            CliUtils.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
                            return 1;
                        }
                        // A rule without a response type prints nothing and returns 0.
                        CommandRuleResponse resp = cmdRule.getRepsonseType();
                        if (resp == null) {
                            resp = CommandRuleResponse.NONE;
                        }
                        Object o, output;
                        ListParameter params;
                        JCommander jcOutput;
                        CliObjectWriter writer;
                        switch (resp) {
                            // The reply is read as a Boolean. If it cannot be read, result stays
                            // true and a null reply also counts as success; only an explicit false
                            // is reported as not found.
                            case OK:
                                Boolean result = true;
                                try {
                                    result = response.read(Boolean.class);
                                } catch (Exception e) {
                                }
                                // A false result on remove is reported as success with a not-found
                                // note, returning 0; for any other action the same note is an
                                // error returning -1.
                                if (result != null && !result) {
                                    if (cmd.getCommand() == CliCommandType.REMOVE) {
                                        out.println("STATUS=SUCCESS MSG=\"CLI: " + cp.getObject() + " '" + cmd.getIdparam() + "' not found in DB\"");
                                        return 0;
                                    }
                                    out.println("STATUS=ERROR MSG=\"CLI: " + cp.getObject() + " '" + cmd.getIdparam() + "' not found in DB\"");
                                    return -1;
                                }
                                out.println("STATUS=SUCCESS MSG=\"\"");
                                return 0;
                            case NONE:
                                return 0;
                            // Prints one value from the reply. The parameter class's getOutput is
                            // preferred; otherwise, for an Entity, the primary key is printed. For
                            // any other object, string concatenation prints "null".
                            case PK:
                                o = null;
                                if (cmdRule.getCustomResponseClass() != null) {
                                    o = response.read(cmdRule.getCustomResponseClass());
                                } else {
                                    o = response.read(cp.getModelClass());
                                }
                                output = cp.getOutput(o, cmdRule);
                                if (output == null && (o instanceof Entity)) {
                                    Entity<?> e = (Entity<?>) o;
                                    if (e.getPK() == null) {
                                        output = "null";
                                    } else {
                                        output = e.getPK().toString();
                                    }
                                }
                                out.println("STATUS=SUCCESS MSG=\"" + output + "\"");
                                return 0;
                            // Single-object reply: list options are parsed from the arguments
                            // without validation so output formatting can be chosen.
                            case MODEL:
                                params = new ListParameter();
                                jcOutput = new JCommander(params);
                                jcOutput.parseWithoutValidation(cmd.getPostCommand().toArray(new String[0]));
                                // With JSON output selected, the server's reply text is printed as
                                // it is and not deserialized.
                                if (params.format == CliOutputFormat.JSON) {
                                    out.println(response.result);
                                    return 0;
                                }
                                if (cmdRule.getCustomResponseClass() != null) {
                                    o = response.read(cmdRule.getCustomResponseClass());
                                } else {
                                    o = response.read(cp.getModelClass());
                                }
                                writer = cp.getObjectWriter();
                                // The object writer expects a collection, so the single object is
                                // wrapped in a one-element list.
                                writer.write(Arrays.asList(o), params, out, err);
                                return 0;
                            // Multi-object reply; list options such as the output format are
                            // parsed from the same arguments, ignoring unknown ones.
                            case MODELS:
                                params = new ListParameter();
                                jcOutput = new JCommander(params);
                                jcOutput.setAcceptUnknownOptions(true);
                                jcOutput.parse(cmd.getPostCommand().toArray(new String[0]));
                                if (params.format == CliOutputFormat.JSON) {
                                    out.println(response.result);
                                    return 0;
                                }
                                // Array.newInstance(type, 0).getClass() yields the array class of
                                // the model, e.g. Task[] for Task, so the reply is deserialized as
                                // an array.
                                Object o2Array[] = (Object[]) response.read(Array.newInstance(cp.getModelClass(), 0).getClass());
                                writer = cp.getObjectWriter();
                                writer.write(o2Array, params, out, err);
                                return 0;
                            // Like MODELS, but each element is printed through its toString on its
                            // own line instead of going through the object writer.
                            case MODELSTOSTRING:
                                params = new ListParameter();
                                jcOutput = new JCommander(params);
                                jcOutput.setAcceptUnknownOptions(true);
                                jcOutput.parse(cmd.getPostCommand().toArray(new String[0]));
                                if (params.format == CliOutputFormat.JSON) {
                                    out.println(response.result);
                                    return 0;
                                }
                                Object o3Array[] = (Object[]) response.read(Array.newInstance(cp.getModelClass(), 0).getClass());
                                for (Object ot : o3Array) {
                                    out.println(ot.toString());
                                }
                                return 0;
                            // The parameter class renders the whole reply itself.
                            case CUSTOM:
                                cp.printOutput(cmd, response, out);
                                return 0;
                            // A String[] reply is joined with newlines, a String reply is taken
                            // from the raw bytes, and any other type is deserialized and printed
                            // through toString.
                            case TOSTRING:
                                o = null;
                                if (cmdRule.getCustomResponseClass() == String[].class) {
                                    String[] r = response.read(String[].class);
                                    StringBuffer sb = new StringBuffer();
                                    if (r != null) {
                                        for (String s : r) {
                                            if (sb.length() != 0) {
                                                sb.append('\n');
                                            }
                                            sb.append(s);
                                        }
                                    }
                                    o = sb.toString();
                                } else if (cmdRule.getCustomResponseClass() == String.class) {
                                    // new String(byte[]) decodes with the platform default
                                    // charset, not with a charset taken from the reply.
                                    o = new String(response.bres);
                                } else if (cmdRule.getCustomResponseClass() != null) {
                                    o = response.read(cmdRule.getCustomResponseClass());
                                } else {
                                    o = response.read(cp.getModelClass());
                                }
                                out.println(o.toString());
                                return 0;
                            // Any other response type prints the JsonResult object itself.
                            default:
                                out.println(response);
                                return 0;
                        }

                    } else {
                        // A null response from request.call is reported as a fatal error with code
                        // 1.
                        CliUtils.printError(err, cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
                        return 1;
                    }
                } catch (IOException e) {
                    CliUtils.printError(err, e.getMessage());
                    // I/O failures in either call return -11.
                    return -11;
                }
            }
        }
        // Reached when no rule has the requested action type or when every matching rule was
        // skipped for a disallowed option.
        CliUtils.printError(err, "Action '" + cmd.getCommand().name().toLowerCase() + "' not supported");
        return 1;
    }

    /**
     * URLEncoder turns "/" into "%2F" and a space into "+", so "my host" becomes "my+host". UTF-8
     * is a charset every JVM must support, so the fallback branch, which encodes only slashes, is
     * not reached in practice.
     */
    private static String uriEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.replaceAll("\\/", "%2F");
        }
    }

    /**
     * With a known action name, prints the usage and options of that one rule. Otherwise it prints
     * an overview of all actions for the object, headed by "Unknown command" when an unrecognised
     * name was given. Additional info and the sample are printed in both cases.
     */
    private static void printHelp(PrintStream out, GenericParams<?> cp, String helpcmd) throws InstantiationException, IllegalAccessException {
        CommandRule cmd = null;
        if (helpcmd != null) {
            for (CommandRule cur : cp.getCommands()) {
                // Action names match case-insensitively, and only the first rule of that type is
                // described, even when later rules share the type.
                if (cur.getType().name().equalsIgnoreCase(helpcmd)) {
                    cmd = cur;
                    break;
                }
            }
        }

        if (helpcmd != null && cmd != null) {
            out.print("Usage:  sm_cmd ");
            out.print(cmd.getType().name().toLowerCase());
            if (cmd.getRepsonseType() == CommandRuleResponse.MODELS) {
                out.print(" [LIST-OPTIONS]");
            }
            out.print(" ");
            out.print(cp.getObject());
            switch (cmd.getParamType()) {
                case NONE:
                case SQL_EXPORT:
                    out.println();
                    break;

                case GET_POST_OBJECT:
                    out.println(" ID [OPTIONS...]");
                    break;

                case POST_OBJECT:
                case POST_FILTER:
                    out.println(" [OPTIONS...]");
                    break;

                case POST_CUSTOM_OBJECT:
                    out.println(" [OPTIONS...]");
                    break;

                case PK:
                case PK_POST:
                    out.println(" ID");
                    break;
            }

            if (cmd.getRepsonseType() == CommandRuleResponse.MODELS) {
                out.println(" List-Options:");
                ListParameter.printHelp(out);
            }
            // The options to list depend on which class the arguments are bound to for this
            // parameter type; PK, PK_POST, SQL_EXPORT and NONE have no option class.
            Class<?> optionClass = null;
            switch (cmd.getParamType()) {
                case POST_OBJECT:
                case GET_POST_OBJECT:
                    optionClass = cp.getModelClass();
                    break;
                case POST_CUSTOM_OBJECT:
                    optionClass = cmd.getCustomObjectClass();
                    break;
                case POST_FILTER:
                    optionClass = cp.getFilterClass();
                    break;
                default:
                    break;
            }
            if (optionClass != null) {
                out.println(" Options:");
                cp.printOptions(optionClass, out);
            }
        } else {
            // An unrecognised action name is reported, but the overview for the object is still
            // printed.
            if (helpcmd != null) {
                out.println("Unknown command: " + helpcmd);
            }
            out.print("Usage:  sm_cmd <");
            boolean first = true;
            // Action types are listed once each, in rule order, even when several rules share a
            // type.
            HashSet<CliCommandType> types = new HashSet<>();

            for (CommandRule cur : cp.getCommands()) {
                if (!types.contains(cur.getType())) {
                    types.add(cur.getType());
                    if (first) {
                        first = false;
                    } else {
                        out.print("|");
                    }
                    out.print(cur.getType().name().toLowerCase());
                }
            }
            out.print("> ");
            out.print(cp.getObject());
            out.println(" [OPTIONS...]");
            out.println();

            // too many commands
            if (cp.getCommands().length > 15) {
                out.println("For help on options use:");
                out.println("   sm_cmd help " + cp.getObject() + " <COMMAND>");
                // The example always uses the first rule's action.
                out.println("Example:\n   sm_cmd help " + cp.getObject() + " " + cp.getCommands()[0].getType().name().toLowerCase());
            } else {
                boolean filterPrinted = false;
                boolean objectPrinted = false;
                boolean listPrinted = false;

                for (CommandRule cr : cp.getCommands()) {
                    // Rules with disallowed options are alternate variants of an action, so only
                    // the variants without them are described.
                    if (ArrayUtils.isNotEmpty(cr.getDisallowOption())) {
                        continue;
                    }
                    out.print("sm_cmd ");
                    out.print(cr.getType().name().toLowerCase());
                    if (cr.getRepsonseType() == CommandRuleResponse.MODELS) {
                        out.print(" [LIST-OPTIONS]");
                    }
                    out.print(" ");
                    out.print(cp.getObject());
                    switch (cr.getParamType()) {
                        case NONE:
                        case SQL_EXPORT:
                            out.println();
                            break;

                        case GET_POST_OBJECT:
                            out.println(" ID [OBJECT-OPTIONS...]");
                            break;

                        case POST_OBJECT:
                            out.println(" [OBJECT-OPTIONS...]");
                            break;

                        case POST_CUSTOM_OBJECT:
                            out.println(" [OPTIONS...]");
                            break;

                        case POST_FILTER:
                            out.println(" [FILTER-OPTIONS...]");
                            break;

                        case PK:
                        case PK_POST:
                            out.println(" ID");
                            break;
                    }

                    cp.commandDescription(cr.getType(), out);

                    // List options, object options and filter options are each printed only once
                    // across all rules, since they are the same for every rule; custom option
                    // classes differ per rule and are printed every time.
                    if ((!listPrinted) && (cr.getRepsonseType() == CommandRuleResponse.MODELS)) {
                        out.println(" List-Options:");
                        ListParameter.printHelp(out);
                        listPrinted = true;
                    }

                    Class<?> optionClass = null;
                    switch (cr.getParamType()) {
                        case POST_OBJECT:
                        case GET_POST_OBJECT:
                            if (!objectPrinted) {
                                out.println(" Object Options:");
                                optionClass = cp.getModelClass();
                                objectPrinted = true;
                            }
                            break;

                        case POST_CUSTOM_OBJECT:
                            out.println(" Options:");
                            optionClass = cr.getCustomObjectClass();
                            break;

                        case POST_FILTER:
                            if (!filterPrinted) {
                                out.println(" Filter Options:");
                                optionClass = cp.getFilterClass();
                                filterPrinted = true;
                            }
                            break;

                        default:
                            break;
                    }
                    if (optionClass != null) {
                        cp.printOptions(optionClass, out);
                    }

                    cp.addHelp(cr.getType(), out);
                    out.println();
                }
            }
        }
        // Both help branches end here, so the additional info and the sample appear with and
        // without a specific action.
        if (cp.getAdditionalInfo() != null) {
            out.println();
            out.println(cp.getAdditionalInfo());
        }
        if (cp.getSample() != null) {
            out.println();
            out.println("Example:");
            printSample(out, cp.getSample());
        }

    }

    /**
     * Each sample is printed as a prompt line indented by one tab.
     */
    private static void printSample(PrintStream out, String... samples) {
        for (String s : samples) {
            out.println("\t> sm_cmd " + s);
        }
    }

    /**
     * Prints a description line followed by its command line, indented further under it.
     */
    private static void printInfoSample(PrintStream out, String info, String sample) {
        out.println("\t" + info);
        out.println("\t   > sm_cmd " + sample);
    }

}
