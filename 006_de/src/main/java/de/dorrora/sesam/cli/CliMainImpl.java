/*
 * Turns command-line arguments into one REST call per command and prints the reply, or prints help
 * text built from the same command rules. main swaps the thread's context class loader and hands
 * the standard streams to doMain. doMain configures logging, parses the arguments into CliParams,
 * and then does one of three things: prints general help, runs each line of a command file, or
 * runs a single command through runCommand. runCommand works out the login, maps the object name
 * to a GenericParams subclass through the static lookup table, and picks the first CommandRule
 * that matches the requested command. It then builds the request body and path from the rule's
 * parameter type and prints the reply according to the rule's response type. printHelp renders
 * per-object help from those rules, and the value each method returns becomes the process exit
 * code.
 */
package de.dorrora.sesam.cli;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterDescription;
import com.beust.jcommander.ParameterException;
import com.beust.jcommander.internal.Lists;

import de.dorrora.sesam.cli.param.AccountParams;
import de.dorrora.sesam.cli.param.AclParams;
import de.dorrora.sesam.cli.param.AllEventParams;
import de.dorrora.sesam.cli.param.AllResultParams;
import de.dorrora.sesam.cli.param.BackupParams;
import de.dorrora.sesam.cli.param.BrowserParams;
import de.dorrora.sesam.cli.param.CacheParams;
import de.dorrora.sesam.cli.param.CalendarEventParams;
import de.dorrora.sesam.cli.param.CalendarParams;
import de.dorrora.sesam.cli.param.ClientParams;
import de.dorrora.sesam.cli.param.CommandEventParams;
import de.dorrora.sesam.cli.param.CommandParams;
import de.dorrora.sesam.cli.param.DataStoreParams;
import de.dorrora.sesam.cli.param.DefaultParams;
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
import de.dorrora.sesam.cli.param.NewdayEventParams;
import de.dorrora.sesam.cli.param.NotificationParams;
import de.dorrora.sesam.cli.param.OperSystemParams;
import de.dorrora.sesam.cli.param.ParamInfo;
import de.dorrora.sesam.cli.param.RestartParams;
import de.dorrora.sesam.cli.param.RestoreEventParams;
import de.dorrora.sesam.cli.param.RestoreTaskParams;
import de.dorrora.sesam.cli.param.ResultParams;
import de.dorrora.sesam.cli.param.SQLParams;
import de.dorrora.sesam.cli.param.ScheduleParams;
import de.dorrora.sesam.cli.param.ScriptingParams;
import de.dorrora.sesam.cli.param.SessionParams;
import de.dorrora.sesam.cli.param.TaskEventParams;
import de.dorrora.sesam.cli.param.TaskGenParams;
import de.dorrora.sesam.cli.param.TaskGroupParams;
import de.dorrora.sesam.cli.param.TaskGroupRelationParams;
import de.dorrora.sesam.cli.param.TaskParams;
import de.dorrora.sesam.cli.param.UserParams;
import de.dorrora.sesam.cli.param.VSphereParams;
import de.dorrora.sesam.cli.param.VSphereTaskParams;
import de.dorrora.sesam.cli.param.VersionParams;
import de.dorrora.sesam.cli.param.v2.RenderParams;
import de.dorrora.sesam.cli.param.v2.ReportParams;
import de.dorrora.sesam.cli.param.v2.SavesetParams;
import de.dorrora.sesam.cli.util.CliCommandSubType;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliHelpIndent;
import de.dorrora.sesam.cli.util.CliHelpIndent.Indent;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequest;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.cli.util.ListParameter;
import de.dorrora.sesam.client.rest.JsonResult;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SepLogLevel;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.tools.IniUtils;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.renderer.RendererDto;
import de.dorrora.sesam.security.SesamLocalCertificateLoginUtil;
import de.dorrora.sesam.util.I18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds one CliRequestExecutor for all calls, while the object-name table is static
 * and shared by every instance.
 */
public class CliMainImpl {

	/**
	 * Only used to log the CLI version and the arguments, and only when the log level is EXEC and
	 * output is not JSON.
	 */
	private static ContextLogger logger = new ContextLogger(CliMainImpl.class, SesamComponent.CLI);

	/**
	 * Lookup table to get the params class from the object name
	 */
	private final static HashMap<String, Class<? extends GenericParams<?>>> lookup = new HashMap<String, Class<? extends GenericParams<?>>>();

	/**
	 * Does all error and success printing, reads command files and prepares every REST request;
	 * the constructor ensures it is never null.
	 */
	private final CliRequestExecutor executor;

	static {
		// Keys must be lower case, because runCommand lower-cases the object name before the
		// lookup. Several keys (singular, plural or another word such as "mailer", "init" or
		// "show") point to one class. General help lists class-derived names, not these keys, so
		// aliases like "mail" or "os" never appear there.
		lookup.put("acl", AclParams.class);
		lookup.put("acls", AclParams.class);
		lookup.put("account", AccountParams.class);
		lookup.put("accounts", AccountParams.class);
		lookup.put("allevent", AllEventParams.class);
		lookup.put("allevents", AllEventParams.class);
		lookup.put("allresult", AllResultParams.class);
		lookup.put("allresults", AllResultParams.class);
		lookup.put("backup", BackupParams.class);
		lookup.put("calendar", CalendarParams.class);
		lookup.put("calendars", CalendarParams.class);
		lookup.put("calendarevent", CalendarEventParams.class);
		lookup.put("calendarevents", CalendarEventParams.class);
		lookup.put("client", ClientParams.class);
		lookup.put("clients", ClientParams.class);
		lookup.put("cache", CacheParams.class);
		lookup.put("command", CommandParams.class);
		lookup.put("commands", CommandParams.class);
		lookup.put("commandevent", CommandEventParams.class);
		lookup.put("commandevents", CommandEventParams.class);
		lookup.put("datastore", DataStoreParams.class);
		lookup.put("datastores", DataStoreParams.class);
		lookup.put("default", DefaultParams.class);
		lookup.put("defaults", DefaultParams.class);
		lookup.put("dir", BrowserParams.class);
		lookup.put("drivegroup", DriveGroupParams.class);
		lookup.put("drivegroups", DriveGroupParams.class);
		lookup.put("drive", HwDriveParams.class);
		lookup.put("drives", HwDriveParams.class);
		lookup.put("group", GroupParams.class);
		lookup.put("groups", GroupParams.class);
		lookup.put("loader", HwLoaderParams.class);
		lookup.put("loaders", HwLoaderParams.class);
		lookup.put("init", MediaPoolEventParams.class);
		lookup.put("interface", InterfaceParams.class);
		lookup.put("interfaces", InterfaceParams.class);
		lookup.put("license", LicenseParams.class);
		lookup.put("loaderdevice", LoaderDeviceParams.class);
		lookup.put("loaderdevices", LoaderDeviceParams.class);
		lookup.put("inventory", LoaderInventoryParams.class);
		lookup.put("loaderinventory", LoaderInventoryParams.class);
		lookup.put("location", LocationParams.class);
		lookup.put("locations", LocationParams.class);
		lookup.put("log", LogParams.class);
		lookup.put("newdayevent", NewdayEventParams.class);
		lookup.put("newdayevents", NewdayEventParams.class);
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
		lookup.put("migrate", MigrationEventParams.class);
		lookup.put("migration", MigrationEventParams.class);
		lookup.put("migrationevent", MigrationEventParams.class);
		lookup.put("migrationevents", MigrationEventParams.class);
		lookup.put("migrationtask", MigrationTaskParams.class);
		lookup.put("migrationtasks", MigrationTaskParams.class);
		lookup.put("notification", NotificationParams.class);
		lookup.put("notifications", NotificationParams.class);
		lookup.put("oper_system", OperSystemParams.class);
		lookup.put("opersystem", OperSystemParams.class);
		lookup.put("os", OperSystemParams.class);
		lookup.put("restart", RestartParams.class);
		lookup.put("restarts", RestartParams.class);
		lookup.put("result", ResultParams.class);
		lookup.put("results", ResultParams.class);
		lookup.put("restore", RestoreEventParams.class);
		lookup.put("resetcbt", VSphereParams.class);
		lookup.put("restoreevent", RestoreEventParams.class);
		lookup.put("restoreevents", RestoreEventParams.class);
		lookup.put("restoretask", RestoreTaskParams.class);
		lookup.put("restoretasks", RestoreTaskParams.class);
		lookup.put("schedule", ScheduleParams.class);
		lookup.put("schedules", ScheduleParams.class);
		lookup.put("session", SessionParams.class);
		lookup.put("sessions", SessionParams.class);
		lookup.put("snapshot", VSphereParams.class);
		lookup.put("snapshots", VSphereParams.class);
		lookup.put("script", ScriptingParams.class);
		lookup.put("sql", SQLParams.class);
		lookup.put("show", LogParams.class);
		lookup.put("task", TaskParams.class);
		lookup.put("tasks", TaskParams.class);
		lookup.put("taskgen", TaskGenParams.class);
		lookup.put("taskevent", TaskEventParams.class);
		lookup.put("taskevents", TaskEventParams.class);
		lookup.put("taskgroup", TaskGroupParams.class);
		lookup.put("taskgroups", TaskGroupParams.class);
		lookup.put("taskgrouprelation", TaskGroupRelationParams.class);
		lookup.put("taskgrouprelations", TaskGroupRelationParams.class);
		lookup.put("user", UserParams.class);
		lookup.put("users", UserParams.class);
		lookup.put("vsphere", VSphereParams.class);
		lookup.put("vspheretask", VSphereTaskParams.class);
		lookup.put("version", VersionParams.class);

		// v2 commands
		lookup.put("saveset", SavesetParams.class);
		lookup.put("render", RenderParams.class);
		lookup.put("report", ReportParams.class);
	}

	/**
	 * A null executor is replaced by a default CliRequestExecutor, so the field is always usable.
	 */
	public CliMainImpl(final CliRequestExecutor executor) {
		if(executor!=null)
			this.executor = executor;
		else
			this.executor = new CliRequestExecutor();
	}

	/**
	 * MAIN
	 */
	public static void main(String[] args) {
		// If doMain throws, the finally block still restores the class loader and the exception
		// propagates, so System.exit is not reached.
		int retVal;

		// The caller's context class loader is saved so it can be put back after the run.
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			// During the run, code that asks the thread for its context class loader gets the
			// loader that loaded this class.
			Thread.currentThread().setContextClassLoader(CliMainImpl.class.getClassLoader());
			CliMainImpl main = new CliMainImpl(new CliRequestExecutor());
			retVal = main.doMain(args, System.in, System.out, System.err);
		} finally {
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
		// The process exit code is whatever doMain returned, for example 0, 1, -1 or -11.
		System.exit(retVal);
	}

	/**
	 * Returns the exit code for one run. Because the streams are parameters, the whole run can be
	 * driven without the process's standard streams.
	 */
	public int doMain(String[] args, InputStream in, PrintStream out, PrintStream err) {
		final String method = "doMain";

		// The cast only works when SLF4J is bound to logback.
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			// reset drops any existing logback setup before /logback-cli.xml is loaded from the
			// classpath. If that file fails to parse, the stack trace is printed and the run goes
			// on with the reset context.
			context.reset();
			configurator.doConfigure(context.getClass().getResourceAsStream("/logback-cli.xml"));
		} catch (JoranException je) {
			je.printStackTrace();
		}

		// With no arguments at all the run behaves like "-h" and prints the general help.
		if(args==null || args.length==0)
			args = new String[]{"-h"};

		// A parse failure either ends the run with 1 or replaces cmd with a fallback parse, so cmd
		// is never null past this block.
		CliParams cmd = null;
		try {
			cmd = new CliParams(args);
		} catch (IllegalParameterException ipe) {
			// For INVALID_VALUE the first exception parameter names the faulty field. When that
			// field is "command", the second parameter holds the unsupported action word, which is
			// what the message reports.
			if(ipe.getLogMessage()==IPEMessage.INVALID_VALUE) {
				if (ipe.getParameter()[0].equals("command"))
					executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported",0,ipe.getParameter()[1]));
				else
					executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.InvalidParameterArg",0,ipe.getParameter()[0]));
				return 1;
			} else {
				executor.printError(err, ipe.getLongMessage());
				return 1;
			}
		} catch (ParameterException | InvalidParameterException pe) {
			// After reporting the bad parameter, the arguments are re-parsed as "-h", so the help
			// text below is printed and the run returns 0.
			executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.InvalidParameter", pe.getMessage()));
			try {
				cmd = new CliParams("-h");
			} catch (IllegalParameterException e) {
				return 1;
			}
		} catch (Exception pe) {
			// Any other parse failure is printed and parsing falls back to an empty argument; if
			// even that fails, the run ends with 1.
			executor.printError(err, pe.getMessage());
			try {
				cmd = new CliParams("");
			} catch (IllegalParameterException e) {
				return 1;
			}
		}

		// The input stream must be set before any command runs, so commands that read input use
		// the given stream and not System.in directly.
		cmd.setInput(in);

		// Logging the version and the quoted arguments is skipped in JSON mode and below the EXEC
		// level.
		if (cmd.getBaseParams().getLogLevel().is(SepLogLevel.EXEC) && !cmd.isJson()) {
			logger.info(method, "CLI version: " + SepVersion.getFullBuildString());
			logger.info(method, buildArgs(args));
		}

		// General help is shown for -h, or when the command or the object is missing and no
		// command file path was given. It lists command types, object names, list options, samples
		// and shortcuts, and always returns 0.
		if(cmd.getBaseParams().isHelp() || ((cmd.getCommand()==null || cmd.getObj() == null) && StringUtils.isEmpty(cmd.getBaseParams().getPath()))) {
			StringBuilder sb = new StringBuilder();
			cmd.usage(sb);
			out.println(sb.toString());

			out.println(I18n.get("Cli.CliMainImpl.Print.AvailableCommands"));
			for (CliCommandType cct : CliCommandType.values()) {
				out.print(CliHelpIndent.indent(Indent.LEVEL4));
				out.println(cct.name().toLowerCase());
			}
			out.println();
			out.println(I18n.get("Cli.CliMainImpl.Print.Objects"));
			ArrayList<String> objs = new ArrayList<String>();
			// Object names are taken from the class simple name cut at "Params" and lower-cased.
			// For example, MediaPoolEventParams gives "mediapoolevent", and HwLoaderParams gives
			// "hwloader", which is shown as "loader".
			for (Class<?> clazz : lookup.values()) {
				String cur = clazz.getSimpleName();
				cur = cur.substring(0, cur.indexOf("Params")).toLowerCase();
				if(cur.equals("hwloader"))
					cur = cur.replaceAll("hwloader", "loader");
				if(cur.equals("hwdrive"))
					cur = cur.replaceAll("hwdrive", "drive");
				// Many keys map to one class, so a name already collected is skipped; this keeps
				// each object listed once.
				boolean add = true;
				for (String s : objs) {
					if(s.equals(cur)) {
						add = false;
						break;
					}
				}
				if(add) {
					objs.add(cur);
				}
			}
			// HashMap iteration order is unspecified, so the names are sorted to give a stable
			// listing.
			Collections.sort(objs);
			for (String s : objs) {
				out.print(CliHelpIndent.indent(Indent.LEVEL4));
				out.println(s);
			}

			out.println();
			// Prints the list usage line and then the option help from ListParameter, which is the
			// same text printHelp refers to with "see main help".
			out.print(I18n.get("Cli.CliMainImpl.Print.ListUsage"));
			out.print(" [");
			out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
			out.println("...]");
			out.print(CliHelpIndent.indent(Indent.LEVEL1));
			out.println(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
			out.print(CliHelpIndent.indent(Indent.LEVEL2));
			ListParameter.printHelp(out);
			out.println();

			out.println(I18n.get("Cli.CliMainImpl.Print.List"));
			// Each sample line from the resource bundle is printed as "> sm_cmd <sample>".
			printSampleByKey(out, "Cli.CliMainImpl.Print.ListSample");

			out.println();
			out.println(I18n.get("Cli.CliMainImpl.Print.Help"));
			printSampleByKey(out, "Cli.CliMainImpl.Print.HelpSample");

			out.println();
			out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
			printSampleByKey(out, "Cli.CliMainImpl.Print.ExampleSample");

			out.println();
			out.println(I18n.get("Cli.CliMainImpl.Print.Shortcuts"));
			out.print(CliHelpIndent.indent(Indent.LEVEL2));
			out.println(I18n.get("Cli.CliMainImpl.Print.ShortcutDescription"));

			out.println();
			out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
			// Prints numbered info/command sample pairs until the bundle runs out of keys.
			printInfoSampleByKey(out, "Cli.CliMainImpl.Print.InfoSample");

		    return 0;
		}

		// Command-file mode: each line of the file is run as its own command, and processing stops
		// at the first non-zero result unless that line was marked to ignore errors.
		if(StringUtils.isNotEmpty(cmd.getBaseParams().getPath())) {
			List<String> lines;

			try {
				// A null list from readCommandFile ends the run with 1, and so does an IOException
				// after printing the path.
				lines = executor.readCommandFile(cmd.getBaseParams().getPath(), err);
				if(lines==null)
					return 1;
			} catch (IOException e) {
				executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.FatalErrorWhileReading",cmd.getBaseParams().getPath()));
				e.printStackTrace();
				return 1;
			}

			for (String line : lines) {
				boolean ignoreError = false;
				CliParams filecmd = null;
				line = line.trim();

				// A leading "-" marks a line whose non-zero runCommand result does not stop the
				// file. The marker is removed before the line is split.
				if(line.startsWith("-")) {
					ignoreError = true;
					line = line.substring(1);
				}
				// Comment lines, empty lines and sleep lines come back as null and are skipped
				// without being echoed.
				String[] lineArgs = translateCommandline(line);
				if (lineArgs == null)
					continue;

				// Each command is echoed as "sm_cmd <line>" before it runs, so output can be
				// matched to its line.
				out.print(CliHelpIndent.indent(Indent.LEVEL0));
				out.println("sm_cmd " + line);
				try {
					filecmd = new CliParams(lineArgs);
				} catch (IllegalParameterException ipe) {
					// Parse errors in a file line are printed as "STATUS=ERROR MSG=..." and end
					// the whole file with 1. This happens even on a "-" line, since ignoreError
					// only applies to runCommand results.
					if(ipe.getLogMessage()==IPEMessage.INVALID_VALUE) {
						err.print("STATUS=ERROR MSG=");
						if (ipe.getParameter()[0].equals("command"))
							err.println(I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported",1,ipe.getParameter()[1]) + "'\"");
						else
							err.println(I18n.get("Cli.CliMainImpl.Executor.InvalidParameterArg",1,ipe.getParameter()[0]) + "'\"");
						return 1;
					}
					err.println("STATUS=ERROR MSG=\"CLI: " + ipe.getLongMessage() + "\"");
					return 1;
				} catch (ParameterException pe) {
					err.println(I18n.get("Cli.CliMainImpl.Executor.InvalidParameterInCommand", line));
					return 1;
				}
				// The outer invocation's base params (server, user and so on) are passed to each
				// line's params through set, so options given on the command line apply to every
				// file line.
				filecmd.getBaseParams().set(cmd.getBaseParams());

				int result = runCommand(filecmd, out, err);
				// The first non-ignored failure code is returned as is; if no line stops the loop,
				// the result is 0.
				if(!ignoreError && result!=0)
					return result;
			}
			return 0;
		} else {
			return runCommand(cmd, out, err);
		}
	}

	/**
	 * Each argument is wrapped in double quotes and followed by a space. For example,
	 * {"list","client"} gives: Arguments: "sm_cmd" "list" "client" .
	 */
	private String buildArgs(String[] args) {
		StringBuilder sb = new StringBuilder();
		sb.append("Arguments: \"sm_cmd\" ");
		for (String arg : args) {
			sb.append("\"");
			sb.append(arg);
			sb.append("\"");
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Splits one command-file line on single spaces and rejoins words that sit between double
	 * quotes. For example, add client "my host" -x 1 splits into add, client, "my, host", -x, 1;
	 * the quoted words are joined and the quotes removed, giving add, client, my host, -x, 1.
	 * Empty tokens are skipped, so runs of spaces inside quotes collapse to one.
	 */
	static String[] translateCommandline(String line) {
		line = line.trim();

		// Lines starting with "#" are comments and produce no command.
		if(line.startsWith("#"))
			return null;

		// An all-blank line becomes "" after trim, which splits into a single empty token; the
		// loop then skips it and the empty-result check returns null.
		String[] parts = line.split(" ");
		if(parts.length==0)
			return null;

		// "sleep N" pauses for N seconds and returns null, so nothing is run. If N is missing or
		// not a number, for example plain "sleep" where reading the second token throws, the
		// caught exception leaves the default of 1 second.
		if("sleep".equals(parts[0])) {
			int seconds=1;
			if(parts.length>0)
				try {
					seconds=Integer.parseInt(parts[1]);
				} catch (Exception e) { }
			try {
				// The long literal makes the multiplication 64-bit, so a large value such as
				// 3,000,000 seconds does not overflow int before sleeping. An interruption just
				// ends the pause early.
				Thread.sleep(seconds*1000l);
			} catch (InterruptedException e) { }
			return null;
		}

		ArrayList<String> actual = new ArrayList<String>();
		boolean escape = false;
		StringBuilder cur = new StringBuilder();
		for (String tok : parts) {
			tok = tok.trim();
			if(!tok.isEmpty()) {
				// Inside a quote each token is appended with one space. When a token ends with a
				// quote, the first and last characters of the gathered text are dropped and the
				// rest is added as one argument.
				if(escape) {
					cur.append(" ");
					cur.append(tok);
					if(tok.endsWith("\"")) {
						actual.add(cur.substring(1, cur.length()-1));
						escape=false;
					}
				} else if(tok.startsWith("\"")) {
					// a quoted single word is complete already
					if(tok.length()>1 && tok.endsWith("\"")) {
						actual.add(tok.substring(1, tok.length()-1));
					} else {
						escape=true;
						cur=new StringBuilder();
						cur.append(tok);
					}
				} else {
					actual.add(tok);
				}
			}
		}

		// Null tells the caller to skip the line, the same as for comments.
		if(actual.isEmpty())
			return null;

		return actual.toArray(new String[actual.size()]);
	}

	/**
	 * An address counts as local if it is the wildcard or loopback address, or if a local network
	 * interface is bound to it. A SocketException counts as not local.
	 */
	private static boolean isLocalAddress(InetAddress addr) {
		if (addr.isAnyLocalAddress() || addr.isLoopbackAddress())
			return true;

		try {
			return NetworkInterface.getByInetAddress(addr) != null;
		} catch (SocketException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private int runCommand(final CliParams cmd, final PrintStream out, final PrintStream err) {
		// A blank server option is treated as local. A host name that cannot be resolved is
		// treated as remote, which also skips the ini lookup below.
		boolean isLocalAddress = true;
		if (StringUtils.isNotBlank(cmd.getBaseParams().getServer())) {
			try {
				isLocalAddress = isLocalAddress(InetAddress.getByName(cmd.getBaseParams().getServer()));
			} catch (UnknownHostException e) {
				isLocalAddress = false;
			}
		}

		boolean authEnabled = false;

		if (isLocalAddress) {
			// Only for local runs is the ini file read for authEnabled. A missing or unreadable
			// file, or a read error, leaves it false.
			File sm_ini = IniUtils.findIniPath();
			if (sm_ini != null && sm_ini.canRead()) {
				Properties props = new Properties();
				try {
					props.load(new FileInputStream(sm_ini));
					authEnabled = Boolean.parseBoolean(props.getProperty("authEnabled", "false"));
				} catch (IOException e) {

				}
			}
		}

		// Certificate login is used only when the server is local, auth is enabled, and neither
		// user nor password was given. It also needs both the certificate and the key file to be
		// readable; then a fixed user name is set together with both file paths, and the password
		// is cleared.
		if (isLocalAddress && authEnabled && StringUtils.isEmpty(cmd.getBaseParams().getUser()) && StringUtils.isEmpty(cmd.getBaseParams().getPassword())) {
			final File cert = SesamLocalCertificateLoginUtil.getSesamCert();
			final File key = SesamLocalCertificateLoginUtil.getSesamPrivateKey();

			if (cert.canRead() && key.canRead()) {
				cmd.getBaseParams().setUser("sesam");
				cmd.getBaseParams().setCertificate(cert.getAbsolutePath());
				cmd.getBaseParams().setPrivateKey(key.getAbsolutePath());
				cmd.getBaseParams().setPassword(null);
			}
		}

		//Use logged in user name if it was not specified
		if (StringUtils.isBlank(cmd.getBaseParams().getUser()))
			cmd.getBaseParams().setUser(System.getProperty("user.name"));

		// This class name is built before the lookup so it can be reported if loading fails, even
		// though it is only loaded when the table has no entry.
		Class<? extends GenericParams<?>> cpClass;
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		StringBuilder paramClassName = new StringBuilder();
		paramClassName.append("de.dorrora.sesam.cli.param.");
		paramClassName.append(Character.toUpperCase(cmd.getObj().charAt(0)));
		paramClassName.append(cmd.getObj().substring(1));
		paramClassName.append("Params");

		// A name missing from the table falls back to loading de.dorrora.sesam.cli.param.<Name>Params,
		// with only the first letter upper-cased. For example, "foo" gives FooParams. The object
		// name must not be empty here, since charAt(0) is read.
		cpClass = lookup.get(cmd.getObj().toLowerCase());
		// The fallback class is loaded through the system class loader, not through the context
		// loader that main set.
		try {
			if (cpClass == null) {
				cpClass = (Class<? extends GenericParams<?>>) cl.loadClass(paramClassName.toString());
			}
		} catch (NoClassDefFoundError | ClassNotFoundException e) {
			executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.UnableFindObject",cmd.getObj(),paramClassName));
			return 1;
		}

		// The cast after loadClass is unchecked, so a class found by name that does not extend
		// GenericParams is only caught by this test.
		if (!GenericParams.class.isAssignableFrom(cpClass)) {
			executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject",cmd.getObj()));
			return 1;
		}

		GenericParams<?> cp = null;
		try {
			// The params class needs an accessible no-argument constructor. If instantiation
			// fails, the stack trace is printed and the command returns 1.
			cp = cpClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
			return 1;
		}


		// For help the id parameter, if given, names one command to explain, for example "help
		// client add". The result is 0 even when printing fails.
		if(cmd.getCommand() == CliCommandType.HELP) {
			try {
				printHelp(out, cp, cmd.getIdparam());
			} catch (InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
			}
			return 0;
		}

		// Options after the command are bound to the params object. Unknown options are accepted
		// because the same list also carries model or filter options, which the getModel,
		// fillModel and getFilter calls read later.
		JCommander paramJC = new JCommander(cp);
		paramJC.setAcceptUnknownOptions(true);
		paramJC.parse(cmd.getPostCommand().toArray(new String[cmd.getPostCommand().size()]));

		// Rules are tried in order, and the first one whose type matches and that is not ruled out
		// by a disallowed option handles the command and returns. If a matching rule is skipped, a
		// later rule of the same type can still handle it.
		for (CommandRule cmdRule : cp.getCommands()) {
			if (cmd.getCommand() == cmdRule.getType()) {
				if (cmdRule.getDisallowOption() != null && cmdRule.getDisallowOption().length>0) {
					boolean skip = false;
					for (String s : cmdRule.getDisallowOption()) {
						if(!s.startsWith("-"))
							s="-"+s;
						// The post-command list is read as option/value pairs, so only even
						// positions before the last element are compared. For example, in [-a, 1,
						// -b, 2] both -a and -b are checked. A disallowed name given without a
						// dash is prefixed with one first.
						for (int i=0;i<cmd.getPostCommand().size()-1;i+=2) {
							String c = cmd.getPostCommand().get(i);
							if(c.equals(s)) {
								skip=true;
							}

						}
					}
					if(skip)
						continue;
				}

				// The command params may replace the matched rule with a custom one before the
				// request is built.
				cmdRule = cmd.useCustomRule(cmd, cmdRule, cp);

				final CliRequest request = executor.prepareRequest(cmd);
				request.setKeepAlive(false);
				String server = cmd.getBaseParams().getServer();
				int port = cmd.getBaseParams().getPort();
				String path = cmdRule.getPath();
				try {
					Object postObject = null;
					// The params class may rewrite the raw id before it is used in the path or in
					// the body.
					String idParam = cp.postProcessId(cmd, cmd.getIdparam());
					switch (cmdRule.getParamType()) {
						// The SQL query is the raw id parameter, not the post-processed idParam.
						case SQL_EXPORT:
							SqlParamDto param = new SqlParamDto();
							postObject = param;
							param.setOutput(OutputFormat.EXPORT);
							param.setQuery(cmd.getIdparam());
							break;
						// Read-modify-write: the current object is fetched by id, the command-line
						// options are applied to it, and the result is sent to the same id path.
						// For example, id "a/b" with rule path "x" gives "a%2Fb/x".
						case GET_POST_OBJECT:
							String getPath = path;
							idParam = uriEncode(idParam);
							if (getPath == null)
								getPath = idParam;
							else
								getPath = idParam + "/" + getPath;
							JsonResult response = request.call(server, port, cp.getRestName(), getPath, null, null);
							// A failed fetch or an empty result stops the command with 1 before
							// anything is sent.
							if (response.restError != null) {
								executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), response.restError.toServiceException(),response.restError);
								return 1;
							}
							postObject = response.read(cp.getModelClass());
							if (postObject == null) {
								executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), new ObjectNotFoundException(cmd.getObj(), idParam),null);
								return 1;
							}
							postObject = cp.fillModel(postObject, cmd.getPostCommand());
							path = getPath;
							request.setKeepAlive(false);
							break;
						case POST_OBJECT:
							postObject = cp.getModel(cmd.getPostCommand());
							break;
						case POST_CUSTOM_OBJECT:
							postObject = cp.getCustomModel(cmdRule.getCustomObjectClass(),cmd.getPostCommand());
							break;
						case POST_FILTER:
							postObject = cp.getFilter(cmd.getPostCommand());
							break;
						// The id itself is sent as the request body instead of going into the
						// path.
						case PK_POST:
							postObject = idParam;
							break;
						// The encoded id becomes the first path segment, so an id containing "/"
						// stays one segment.
						case PK:
							idParam = uriEncode(idParam);
							if (path == null)
								path = idParam;
							else
								path = idParam + "/" + path;
							break;
						default:
							break;
					}

					// Post-processing may check or complete the object. A missing or invalid
					// parameter is reported and gives -1.
					try {
						if(cmd.getCommand() == cmdRule.getType())
							postObject = cp.postProcessObject(postObject,cmd);
					} catch (CliParameterMissingException pme) {
						executor.printError(err, pme.getLocalizedMessage());
						return -1;
					} catch (CliInvalidParameterException e) {
						executor.printError(err, e.getLocalizedMessage());
						return -1;
					}

					// A rule without a response type is treated as NONE: the request is sent and
					// nothing is printed.
					CommandRuleResponse resp = cmdRule.getResponseType();
					if (resp == null)
						resp = CommandRuleResponse.NONE;

					// Output options such as format and template are read from the arguments
					// before the command, and only for response types that print objects. In every
					// other case ListParameter keeps its defaults.
					ListParameter listParams = new ListParameter();
					if(CommandRuleResponse.MODEL.equals(resp) || CommandRuleResponse.MODELS.equals(resp) || CommandRuleResponse.MODELSTOSTRING.equals(resp) || CommandRuleResponse.TOSTRING.equals(resp)) {
						// Parse output options (e.g. -t to specify a template), only when one or more objects are returned
						JCommander jcOutput = new JCommander(listParams);
						jcOutput.setAcceptUnknownOptions(true);
						jcOutput.parse(cmd.getPreCommand().toArray(new String[0]));
					}
					// Template rendering needs a template. A list command falls back to
					// "list-generic", while any other command fails with -1 naming -t/template.
					if(OutputFormat.RYTHM.equals(listParams.format) && StringUtils.isBlank(listParams.template)) {
						if(!CliCommandType.LIST.equals(cmd.getCommand())) {
							CliParameterMissingException e = new CliParameterMissingException("t", "template");
							executor.printError(err, e.getLocalizedMessage());
							return -1;
						}
						listParams.template="list-generic";
					}

					// Send request
					request.setKeepAlive(false);

					// forceObject, when set, replaces the params class's REST name. Attached files
					// are sent only if the rule allows attachments.
					JsonResult response = request.call(
							server,
							port,
							cmd.forceObject != null ? cmd.forceObject : cp.getRestName(),
							path,
							postObject,
							cmdRule.canAttach() ? cmd.getFiles() : null);

					if (response != null) {
						if (response.restError != null) {
							ServiceException se = response.restError.toServiceException();
							// Removing an object that does not exist counts as success and returns
							// 0. The reported name is normalised when it starts upper case and
							// ends in "s"; for example, "Clients" becomes "client".
							if (cmd.getCommand() == CliCommandType.REMOVE && se instanceof ObjectNotFoundException) {
								ObjectNotFoundException onfe = (ObjectNotFoundException) se;
								String param = (String) onfe.getParameter()[0];
								if (param.endsWith("s") && Character.isUpperCase(param.charAt(0)))
									param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
								executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.NotInDB",1,param,onfe.getParameter()[1]));
								return 0;
							}
							executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
							return 1;
						}
						switch (resp) {
						// A result text of "null" or "false" means nothing was done, and any other
						// text or no result counts as success. For remove this still returns 0
						// with a not-in-database message; for other commands it returns -1.
						case OK:
							Boolean result = true;
							if (response.result != null) {
								if (response.result.equals("null"))
									result = false;
								else if (response.result.equals("false"))
									result = false;
							}
							if (result != null && !result) {
								if (cmd.getCommand() == CliCommandType.REMOVE) {
									executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.NotInDB",1,cp.getObject(),cmd.getIdparam()));
									return 0;
								} else {
									executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.NotInDB",0,cp.getObject(),cmd.getIdparam()));
									return -1;
								}
							} else {
								executor.printSuccess(out, "");
								return 0;
							}
						// Prints the params class's own text for the reply if it gives one.
						// Otherwise an entity prints its primary key, or "null" when the key is
						// null.
						case PK: {
							Object o = null;
							if (cmdRule.getCustomResponseClass() != null)
								o = response.read(cmdRule.getCustomResponseClass());
							else
								o = response.read(cp.getModelClass());
							String output = cp.getOutput(o, cmdRule);
							if (output == null) {
								if (o instanceof IEntity<?>) {
									IEntity<?> e = (IEntity<?>) o;
									if (e.getPK() == null)
										output = "null";
									else
										output = e.getPK().toString();
								}
							}
							executor.printSuccess(out, output);
							return 0;
						}
						case MODEL: {
							// JSON format prints the raw reply text and skips parsing.
							if(OutputFormat.JSON.equals(listParams.format)) {
								out.println(response.result);
								return 0;
							}
							Object o;
							if (cmdRule.getCustomResponseClass() != null)
								o = response.read(cmdRule.getCustomResponseClass());
							else
								o = response.read(cp.getModelClass());
							// Template output sends the single object to the server's renderer and
							// returns that call's result.
							if (o != null && OutputFormat.RYTHM.equals(listParams.format)) {
								return outputRythmFormat(cmd, out, err, server, port, listParams.template, new Object[] {o});
							}
							// A null reply is passed on as a one-element list holding null.
							CliObjectWriter writer = cp.getObjectWriter(executor);
							writer.write(Arrays.asList(o), listParams, out, err);
							return 0;
						}
						case CUSTOM:
							cp.printOutput(cmd, response, out);
							return 0;
						case MODELS: {
							if(OutputFormat.JSON.equals(listParams.format)) {
								out.println(response.result);
								return 0;
							}
							Class<?> curClass = cmdRule.getCustomResponseClass();
							if(curClass==null)
								curClass = cp.getModelClass();
							// Array.newInstance with length 0 is used only to get the array class,
							// for example Client[].class, so the reply is read as an array of the
							// custom or model type.
							Object[] o = (Object[]) response.read(Array.newInstance(curClass, 0).getClass());

							if (o != null) {
								o = cp.postProcessResults(o, cmd, cmdRule);
								if (OutputFormat.RYTHM.equals(listParams.format)) {
									// Unlike MODEL and MODELSTOSTRING, a render failure here is
									// printed but the command still returns 0. A null array prints
									// nothing and returns 0.
									outputRythmFormat(cmd, out, err, server, port, listParams.template, o);
									return 0;
								}

								CliObjectWriter writer = cp.getObjectWriter(executor);
								writer.write(o, listParams, out, err);
							}
							return 0;
						}
						case MODELSTOSTRING: {
							if(OutputFormat.JSON.equals(listParams.format)) {
								out.println(response.result);
								return 0;
							}
							Object[] o = (Object[]) response.read(Array.newInstance(cp.getModelClass(), 0).getClass());
							if (o != null) {
								if (OutputFormat.RYTHM.equals(listParams.format)) {
									return outputRythmFormat(cmd, out, err, server, port, listParams.template, o);
								}

								// Each element is printed on its own line using its toString.
								for (Object ot : o) {
									out.println(ot.toString());
								}
							}
							return 0;
						}
						case TOSTRING: {
							if(OutputFormat.JSON.equals(listParams.format)) {
								out.println(response.result);
								return 0;
							}
							// A String[] reply is joined with newlines, so ["a","b"] prints "a"
							// and "b" on two lines. A null array prints an empty line.
							if (cmdRule.getCustomResponseClass() == String[].class) {
								String[] r = response.read(String[].class);

								if (r != null && OutputFormat.RYTHM.equals(listParams.format)) {
									return outputRythmFormat(cmd, out, err, server, port, listParams.template, r);
								}

								StringBuilder sb = new StringBuilder();
								if (r != null) {
									for (String s : r) {
										if (sb.length() != 0)
											sb.append('\n');
										sb.append(s);
									}
								}
								out.println(sb.toString());
								return 0;
							} else {
								Object o;
								// For a String response the raw bytes are preferred when present,
								// decoded with the platform default charset.
								if (cmdRule.getCustomResponseClass() == String.class)
									o = response.bres != null ? new String(response.bres) : response.read(String.class);
								else if (cmdRule.getCustomResponseClass() != null)
									o = response.read(cmdRule.getCustomResponseClass());
								else
									o = response.read(cp.getModelClass());
								if (o != null && OutputFormat.RYTHM.equals(listParams.format)) {
									return outputRythmFormat(cmd, out, err, server, port, listParams.template, new Object[] {o});
								}
								out.println(o != null ? o.toString() : "");
								return 0;
							}
						}
						case NONE:
							return 0;
						default:
							// Response types without a case above print the reply object's
							// toString.
							out.println(response);
							return 0;
						}
					} else {
						// Internal error: no response object
						executor.printError(err, cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
						return 1;
					}
				} catch (IOException e) {
					executor.printError(err, e.getMessage());
					return -11;
				}
			}
		}
		// Reached when no rule matches the command type, or when every matching rule was skipped
		// because of a disallowed option.
		executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported",0,cmd.getCommand().name().toLowerCase()));
		return 1;
	}

	/**
	 * Posts a RendererDto to the "render" path of "v2/renderer" on the same server and port as the
	 * command. The DTO holds the template and a single "items" parameter with the objects, and the
	 * rendered text that comes back is printed. Returns 1 for a missing reply or a server error,
	 * otherwise 0.
	 */
	private int outputRythmFormat(CliParams cmd, PrintStream out, PrintStream err, String server, int port, String template, Object[] items) throws IOException {
		final CliRequest request = executor.prepareRequest(cmd);
		request.setKeepAlive(false);

		RendererDto dto = new RendererDto();
		dto.setTemplate(template);

		Map<String, Object> params = new HashMap<>();
		params.put("items", items);
		dto.setParams(params);

		JsonResult response = request.call(
			server,
			port,
			"v2/renderer",
			"render",
			dto,
			null);

		if (response == null) {
			executor.printError(err, cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
			return 1;
		}
		if (response.restError != null) {
			ServiceException se = response.restError.toServiceException();
			executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
			return 1;
		}
		String str = response.read(String.class);
		out.println(str);
		return 0;
	}

	/**
	 * Form-encodes the text in UTF-8, so "a b/c" becomes "a+b%2Fc". UTF-8 support is required of
	 * every Java runtime, so the slash-only fallback only runs if encoding throws.
	 */
	private static String uriEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.replaceAll("\\/","%2F");
		}
	}

	/**
	 * With a help command that matches a rule's type (case-insensitive), prints detailed usage for
	 * that first matching rule only. Otherwise it prints an overview of all the object's commands,
	 * after an "unknown command" line if the name given is not a known subtype. Both paths end
	 * with the object's additional info and its sample.
	 */
	private static void printHelp(PrintStream out, GenericParams<?> cp, String helpcmd)
			throws InstantiationException, IllegalAccessException {

		CommandRule cmd = null;

		if (helpcmd != null) {
			for (CommandRule cur : cp.getCommands()) {
				if (cur.getType().name().equalsIgnoreCase(helpcmd)) {
					cmd = cur;
					break;
				}
			}
		}

		if (helpcmd != null && cmd != null) {
			out.print(CliHelpIndent.indent(Indent.LEVEL0));
			out.print(I18n.get("Cli.CliMainImpl.Print.Usage"));
			out.print(":  sm_cmd ");
			out.print(cmd.getType().name().toLowerCase());
			if(cmd.getResponseType() == CommandRuleResponse.MODELS) {
				out.print(" [");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
				out.print("]");
			}
			out.print(" ");
			out.print(cp.getObject());

			// The usage suffix depends on how the rule takes its input: nothing, an ID followed by
			// options, options only, or a bare ID.
			switch (cmd.getParamType()) {
				case SQL_EXPORT:
				case NONE:
					out.println();
					break;
				case GET_POST_OBJECT:
					out.print(" ID [");
					out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
					out.println("...]");
					break;
				case POST_OBJECT:
				case POST_FILTER:
					out.print(" [");
					out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
					out.println("...]");
					break;
				case POST_CUSTOM_OBJECT:
					out.print(" [");
					out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
					out.println("...]");
					break;
				case PK:
				case PK_POST:
					out.println(" ID");
					break;
				default:
			}

			if(cmd.getResponseType() == CommandRuleResponse.MODELS) {
				out.print(CliHelpIndent.indent(Indent.LEVEL1));
				out.println(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
				out.print(CliHelpIndent.indent(Indent.LEVEL2));
				out.println(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp"));
			}

			// Only rules that send a model, a custom object or a filter have an option class to
			// describe.
			Class<?> optionClass = null;

			switch (cmd.getParamType()) {
				case GET_POST_OBJECT:
				case POST_OBJECT:
					optionClass = cp.getModelClass();
					break;
				case POST_CUSTOM_OBJECT:
					optionClass = cmd.getCustomObjectClass();
					break;
				case POST_FILTER:
					optionClass = cp.getFilterClass();
					break;
				default:
			}
			if (optionClass != null) {
				out.print(" ");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options"));
				cp.printOptionsByObjectClass(optionClass, out);
			}
		} else {

			CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;

			if (helpcmd != null) {
				// The help word is also matched against CliCommandSubType. The result is passed to
				// commandDescription, so descriptions can be narrowed to that subtype.
				cliCommandSubType = CliCommandSubType.fromString(helpcmd.toUpperCase());

				if (cliCommandSubType == null || cliCommandSubType == CliCommandSubType.NONE) {
					out.print(I18n.get("Cli.CliMainImpl.Print.UnknownCommand"));
					out.println(": " + helpcmd);
				}
			}

			out.print(CliHelpIndent.indent(Indent.LEVEL0));

			out.print(I18n.get("Cli.CliMainImpl.Print.Usage"));
			// Prints the distinct command types in rule order, for example "<list|add|remove>".
			out.print(":  sm_cmd <");
			boolean first = true;
			HashSet<CliCommandType> types = new HashSet<CliCommandType>();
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

			if (cp.printObject(null)) {
				out.print(cp.getObjectLabel());
				out.print(" ");
			}
			out.print("[");
			out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
			out.println("...]");

			out.print(CliHelpIndent.indent(Indent.LEVEL4));
			out.println(I18n.get("Cli.CliMainImpl.Print.Options.Required"));

			out.println();

			// This counts rules, not distinct types. Above 15 rules only a pointer to per-command
			// help is printed, using the first rule's type as the example.
			if(cp.getCommands().length>15) {
				out.println(I18n.get("Cli.CliMainImpl.Print.HelpOnOptions"));
				out.print(CliHelpIndent.indent(Indent.LEVEL2));
				out.println("sm_cmd help " + cp.getObject() + " <COMMAND>");
				out.println("Example:\n   sm_cmd help " + cp.getObject() + " " + cp.getCommands()[0].getType().name().toLowerCase());
			} else {

				boolean filterPrinted = false;
				boolean objectPrinted = false;
				boolean listPrinted = false;
				ArrayList<String> customObjects = new ArrayList<String>();
				HashSet<CliCommandType> subTypes = new HashSet<CliCommandType>();
				for (CommandRule cr : cp.getCommands()) {
					if (!subTypes.contains(cr.getType())) { // Stop duplicate printing when a command is allowed twice
						subTypes.add(cr.getType());

						out.print(CliHelpIndent.indent(Indent.LEVEL0));
						out.print("sm_cmd ");

						// Whether the command word is printed before the object label is left to
						// the params class.
						if (cp.printObject(cr.getType()))
							out.print(cr.getType().name().toLowerCase());
						if (cr.getResponseType() == CommandRuleResponse.MODELS) {
							out.print(" [");
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
							out.print("]");
						}
						out.print(" ");
						out.print(cp.getObjectLabel());

						switch (cr.getParamType()) {
							case SQL_EXPORT:
							case NONE:
								out.println();
								break;
							case GET_POST_OBJECT:
								out.print(" ID [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.println("...]");
								break;
							case POST_OBJECT:
								out.print(" [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.println("...]");
								break;
							case POST_CUSTOM_OBJECT:
								out.print(" [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
								out.println("...]");
								break;
							case POST_FILTER:
								out.print(" [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.FilterOptions"));
								out.println("...]");
								break;
							case PK:
							case PK_POST:
								out.println(" ID");
								break;
							default:
						}

						cp.commandDescription(cr.getType(), out, cliCommandSubType);

						// The note about list options is printed only once, at the first rule that
						// returns a list.
						if (!listPrinted && (cr.getResponseType() == CommandRuleResponse.MODELS)) {
							out.println();
							out.print(CliHelpIndent.indent(Indent.LEVEL1));
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
							out.println(":");
							out.print(CliHelpIndent.indent(Indent.LEVEL2));
							out.println(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp"));
							listPrinted = true;
						}

						Class<?> optionClass = null;

						switch (cr.getParamType()) {
							case GET_POST_OBJECT:
							case POST_OBJECT:
								out.println();
								out.print(CliHelpIndent.indent(Indent.LEVEL1));
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.println(":");
								optionClass = cp.getModelClass();
								break;
							case POST_CUSTOM_OBJECT:
								out.println();
								out.print(CliHelpIndent.indent(Indent.LEVEL1));
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
								out.println(":");
								optionClass = cr.getCustomObjectClass();
								break;
							case POST_FILTER:
								out.println();
								out.print(CliHelpIndent.indent(Indent.LEVEL1));
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.FilterOptions"));
								out.println(":");
								optionClass = cp.getFilterClass();
								break;
							default:
						}

						// Extra options are fields of the params class itself that the rule lists
						// in getParsedParams. They are shown in addition to the options of the
						// option class.
						if (optionClass != null) {
							JCommander jc = new JCommander(cp);
							List<ParameterDescription> jcParDescrList = Lists.newArrayList();

							//Check if there are known parsed parameters in the command.
							//Filter them from the full list even if they are not included in the command property params
							String[] parsedParams = cr.getParsedParams();
							if (parsedParams != null && parsedParams.length > 0) {
								for (ParameterDescription jcPar : jc.getParameters()) {
									if (Arrays.asList(parsedParams).contains(jcPar.getParameterized().getName())) {
										jcParDescrList.add(jcPar);
									}
								}
							}
							ArrayList<ParamInfo> paramInfoAList = new ArrayList<ParamInfo>();

							// analyzeClass fills paramInfoAList with the options of the model,
							// custom or filter class.
							cp.analyzeClass(optionClass, null, null, paramInfoAList);
							boolean extraParExist = false;
							ArrayList<ParamInfo> extraParams = new ArrayList<ParamInfo>();
							//Add extra parameters from the main Params class.
							for (ParameterDescription jcPar : jcParDescrList) {
								// The net effect is that a candidate counts as extra only if none
								// of the entries' first names, with "-" added, is among its
								// JCommander names. If the option list is empty, the loop never
								// runs and no extras are added.
								for (int i = 0; i < paramInfoAList.size(); i++) {
									ParamInfo info = paramInfoAList.get(i);
									//A match before the last entry ends the search; the last entry decides whether it is an extra parameter
									if (i < paramInfoAList.size() - 1) {
										//Only the first name of an entry is checked
										if (info.getParams().size() != 0) {
											String par = info.getParams().get(0);
											if (Arrays.asList(jcPar.getParameter().names()).contains("-" + par)) {
												i = paramInfoAList.size() - 1;
											}
										}
									} else {
										if (info.getParams().size() != 0) {
											String par = info.getParams().get(0);
											if (Arrays.asList(jcPar.getParameter().names()).contains("-" + par)) {
												//not extra parameter
												continue;
											}
										}

										//Add parameters to 'extra parameter' list.
										//One parameter may have more than one name
										for (String paramName : jcPar.getParameter().names()) {
											ParamInfo pi = new ParamInfo();
											String name = jcPar.getParameterized().getName();
											pi.getParams().add(paramName.substring(1));
											String descr = null;
											// The description is taken as a message key when the
											// bundle has it. Otherwise the raw text is used, or
											// the field name when the description is blank.
											if (StringUtils.isNotBlank(jcPar.getDescription()) && I18n.containsKey(jcPar.getDescription())) {
												descr = I18n.get(jcPar.getDescription());
											} else {
												descr = StringUtils.isBlank(jcPar.getDescription()) ? name : jcPar.getDescription();
											}
											pi.setName(name);
											pi.setDescription(descr);
											pi.required = jcPar.getParameter().required();
											// Add type information
											Field field = null;
											try {
												// Only fields declared on the params class itself
												// are found. For a field from a superclass the
												// lookup fails, the stack trace is printed, and the
												// entry has a null field.
												field = cp.getClass().getDeclaredField(name);
											} catch (NoSuchFieldException e) {
												e.printStackTrace();
											} catch (SecurityException e) {
												e.printStackTrace();
											}
											pi.setField(field);
											extraParams.add(pi);
											extraParExist = true;
										}
									}
								}
							}

							// Each custom option class is printed in full once. Later rules that
							// use it point back to it by its 1-based position; for example, the
							// second distinct class is referred to as 2.
							if (cr.getParamType() == CommandRuleParameter.POST_CUSTOM_OBJECT) {
								if (!customObjects.contains(optionClass.getSimpleName())) {
									cp.printOptions(out, paramInfoAList);
									customObjects.add(optionClass.getSimpleName());
								} else {
									out.print(CliHelpIndent.indent(Indent.LEVEL3));
									int i = customObjects.indexOf(optionClass.getSimpleName());
									out.println(I18n.get("Cli.CliMainImpl.Print.SeeAboveAt", (Integer) (i + 1), I18n.get("Cli.CliMainImpl.Print.Options.Options")) + ":");
								}
							} else if (cr.getParamType() == CommandRuleParameter.GET_POST_OBJECT || cr.getParamType() == CommandRuleParameter.POST_OBJECT) {
								if (!objectPrinted) {
									cp.printOptions(out, paramInfoAList);
									objectPrinted = true;
								} else {
									out.print(CliHelpIndent.indent(Indent.LEVEL3));
									out.println(I18n.get("Cli.CliMainImpl.Print.SeeAbove"));
								}
							} else if (cr.getParamType() == CommandRuleParameter.POST_FILTER && !filterPrinted) {
								if (!filterPrinted) {
									cp.printOptions(out, paramInfoAList);
									filterPrinted = true;
								} else {
									out.print(CliHelpIndent.indent(Indent.LEVEL3));
									out.println(I18n.get("Cli.CliMainImpl.Print.SeeAbove"));
								}
							}
							if (extraParExist) {
								out.print(" ");
								out.println(I18n.get("Cli.CliMainImpl.Print.Options.ExtraOptions"));
								cp.printOptions(out, extraParams);
							}
						}

						// The params class can add its own help text per command type after the
						// options.
						cp.addHelp(cr.getType(), out);
						out.println();
						out.println();
					}
				}
			}
		}

		if (cp.getAdditionalInfo() != null) {
			out.print(CliHelpIndent.indent(Indent.LEVEL0));
			out.println(cp.getAdditionalInfo());
		}

		if(cp.getSample()!=null) {
			out.println();
			out.print(CliHelpIndent.indent(Indent.LEVEL0));
			out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
			printSample(out, cp.getSample());
		}
	}

	/**
	 * A missing key leaves the empty string, which splits into one empty element, so a single ">
	 * sm_cmd " line is printed. Each line of a multi-line sample becomes its own entry.
	 */
	private static void printSampleByKey(PrintStream out, String key) {
		String sample = "";
		if (I18n.containsKey(key)) {
			sample = I18n.get(key);
		}
		printSample(out, sample.split("\n"));
	}

	/**
	 * Every sample is indented and prefixed with "> sm_cmd ".
	 */
	private static void printSample(PrintStream out, String... samples) {
		for (String s : samples) {
			out.print(CliHelpIndent.indent(Indent.LEVEL4));
			out.println("> sm_cmd " + s);
		}
	}

	/**
	 * Reads numbered pairs key.0.Info/key.0.Cmd, key.1.Info/key.1.Cmd and so on. The loop stops
	 * only when both values start and end with "!". For example, if pairs 0 and 1 exist, two
	 * samples print and the lookup of pair 2 ends the loop.
	 */
	private static void printInfoSampleByKey(PrintStream out, String key) {
		int count = 0;
		String title = I18n.get(key + "." + Integer.toString(count) + ".Info");
		String command = I18n.get(key + "." + Integer.toString(count) + ".Cmd");
		while (!((title.startsWith("!") && title.endsWith("!")) && (command.startsWith("!") && command.endsWith("!")))) {
			printInfoSample(out, title, command);
			count++;
			title = I18n.get(key + "." + Integer.toString(count) + ".Info");
			command = I18n.get(key + "." + Integer.toString(count) + ".Cmd");
		}

	}

	/**
	 * Prints one info line and then its command line as "> sm_cmd <sample>", both at the deepest
	 * indent.
	 */
	private static void printInfoSample(PrintStream out, String info, String sample) {
		out.print(CliHelpIndent.indent(Indent.LEVEL4));
		out.println(info);
		out.print(CliHelpIndent.indent(Indent.LEVEL4));
		out.println("> sm_cmd " + sample);
	}
}
