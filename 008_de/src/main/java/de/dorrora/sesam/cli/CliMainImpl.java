/*
 * Runs the command line: main sets the thread's context class loader to this class's loader, calls
 * doMain with the process streams and exits with its return code. doMain first reconfigures
 * logback, then parses the arguments into CliParams and takes one of three paths: print help, run
 * a single command through CommandRunner, or read a command file and run its lines in order with
 * the outer base parameters copied into each. translateCommandline turns one such line into an
 * argument array and also handles comment and sleep lines. Exit codes come from CommandRunner or
 * HelpPrinter, or are 1 or 2 when reading or parsing fails.
 */
package de.dorrora.sesam.cli;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.ParameterException;

import de.dorrora.sesam.cli.converter.InterfacesConverter;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.util.CliHelpIndent;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRunner;
import de.dorrora.sesam.cli.util.HelpPrinter;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class CliMainImpl {

    /**
     * Replaced on every doMain, after logging has been configured, and tagged as the CLI
     * component.
     */
    private static de.dorrora.sesam.common.logging.ContextLogger logger;
    private static final String LOGBACKCONFIG = "logback-cli.xml";

    /**
     * Prints errors and reads command files for doMain.
     */
    private final CliRequestExecutor executor;

    /**
     * A null executor is replaced by a new default one.
     */
    public CliMainImpl(CliRequestExecutor executor) {
        if (executor != null) {
            this.executor = executor;
        } else {
            this.executor = new CliRequestExecutor();
        }
    }

    public static void main(String[] args) {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		int retVal;
		try {
			// doMain runs with this class's loader as the context loader, which the finally block
			// restores before System.exit.
			Thread.currentThread().setContextClassLoader(CliMainImpl.class.getClassLoader());
	        CliMainImpl main = new CliMainImpl(new CliRequestExecutor());

	        retVal = main.doMain(args, System.in, System.out, System.err);
		} finally {
			// restore original context classloader
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
		System.exit(retVal);
    }

    /**
     * Looks for logback-cli.xml in the directory of the jar holding this class, then in its config
     * subdirectory; e.g. a jar in <dir> yields <dir>/logback-cli.xml, else
     * <dir>/config/logback-cli.xml, if readable. Returns null when the location cannot be
     * resolved, when neither file is readable, or when that directory is named target.
     */
    private static String findLogbackConfig() {
    	String configFileName = LOGBACKCONFIG;
    	String lookupRoot = null;

    	try {
    		lookupRoot = CliMainImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
    	} catch (Exception e) {}

   		if (StringUtils.isNotBlank(lookupRoot)) {
   			Path lookupRootPath = new File(lookupRoot).getParentFile().toPath(); /* mind the jar-file */
   			/* check if we're in development environment */
   			assert(lookupRootPath != null);
   			// Path.endsWith compares whole name elements, so only a directory named exactly
   			// 'target' skips both lookups.
   			if (!lookupRootPath.endsWith("target")) {
   				/* try the directory within the lookup-root */
   				File f = new File(lookupRootPath.toString(), configFileName);

   				if (f.canRead()) {
   					return f.getAbsolutePath();
   				}

   				/* try config/ directory within the lookup-root */
   				f = new File(lookupRootPath.resolve("config").toString(), configFileName);

   				if (f.canRead()) {
   					return f.getAbsolutePath();
   				}
   			}
   		}

    	return null;
    }


    /**
     * Configures logging, parses the arguments and returns the exit code instead of exiting, so
     * exec can call it in-process; the logback context is reset on each call.
     */
    public int doMain(String[] args, InputStream in, PrintStream out, PrintStream err) {
        final String method = "doMain";

        MarkerFactory.getMarker("cli");

        // assume SLF4J is bound to logback-classic - reconfigure it
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        
        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // Call context.reset() to clear any previous configuration, e.g. default
            // configuration. For multi-step configuration, omit calling context.reset().
            context.reset();

            // The first non-blank source wins: the file found beside the jar, the
            // SEP_SESAM_CLI_LOGCONFIG environment variable, the system property of the same name,
            // then the packaged resource.
            String logConfig;

            // try to find the log config in the (regular) installation
            logConfig = findLogbackConfig();

            if (StringUtils.isBlank(logConfig)) {
            	// read the environment variable
            	logConfig = System.getenv("SEP_SESAM_CLI_LOGCONFIG");
            }

            if (StringUtils.isBlank(logConfig)) {
            	// read the system property
            	logConfig = System.getProperty("SEP_SESAM_CLI_LOGCONFIG");
            }

            if (StringUtils.isBlank(logConfig)) {
            	// fallback: use the packaged config by default
                configurator.doConfigure(context.getClass().getResourceAsStream("/" + LOGBACKCONFIG));
            } else {
                // override the log config by environment
                configurator.doConfigure(logConfig);
            }


			// Existing java.util.logging root handlers are removed before the bridge is installed,
			// so such records reach SLF4J once and are not also printed by the old handlers.
			SLF4JBridgeHandler.removeHandlersForRootLogger();
			SLF4JBridgeHandler.install();
		} catch (JoranException je) {
			// A configuration error is only printed; the run goes on with the context as the
			// failed configuration left it.
			je.printStackTrace();
		}

        // The registration is global to commons-beanutils and lets string values be turned into
        // Interfaces.
        ConvertUtils.register(new InterfacesConverter(), Interfaces.class);
        logger = new ContextLogger(CliMainImpl.class, SesamComponent.CLI);
        // No arguments at all are treated as -h.
        if (args == null || args.length == 0) {
            args = new String[]{"-h"};
        }
        CliParams cmd;
        try {
            cmd = new CliParams(args);
        } catch (IllegalParameterException ipe) {
            // Parse errors of the command line return 2; an invalid value names either the
            // unsupported action, when the parameter is 'command', or the offending parameter.
            if (ipe.getLogMessage() == IllegalParameterException.IPEMessage.INVALID_VALUE) {
                if (ipe.getParameter()[0].equals("command")) {
                    executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported", 0, ipe.getParameter()[1]));
                } else {
                    executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.InvalidParameterArg", 0, ipe.getParameter()[0]));
                }
                return 2;
            } else {
                executor.printError(err, ipe.getLongMessage());
                return 2;
            }
        } catch (ParameterException | InvalidParameterException pe) {
			// Other parameter errors print the message, then parse -h instead and carry on rather
			// than returning.
			executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.InvalidParameter", pe.getMessage()));
            try {
                cmd = new CliParams("-h");
            } catch (IllegalParameterException e) {
                return 2;
            }
        } catch (Exception pe) {
            executor.printError(err, pe.getMessage());
            try {
                // Any other failure prints its message and carries on with an empty argument
                // parsed instead.
                cmd = new CliParams("");
            } catch (IllegalParameterException e) {
                return 2;
            }
        }
        cmd.setInput(in);
        // Version and arguments are logged only at EXEC level and never with JSON output.
        if (cmd.getBaseParams().getLogLevel().is(SepLogLevel.EXEC) && !cmd.isJson()) {
            logger.info(method, "CLI version: " + SepVersion.getFullBuildString());
            logger.info(method, buildArgs(args));
        }
        // Commands run only when help is off and either a command plus object or a command file is
        // given; otherwise help is printed and its result returned.
        if (!cmd.getBaseParams().isHelp() && ((cmd.getCommand() != null && cmd.getObj() != null) || !StringUtils.isEmpty(cmd.getBaseParams().getPath()))) {
            if (StringUtils.isNotEmpty(cmd.getBaseParams().getPath())) {
                List<String> lines;
                try {
                    // A null line list returns 1; an IOException prints a message and stack trace
                    // and returns 2.
                    lines = executor.readCommandFile(cmd.getBaseParams().getPath(), err);
                    if (lines == null) {
                        return 1;
                    }
                }
                catch (IOException e) {
					executor.printError(err, I18n.get("Cli.CliMainImpl.Executor.FatalErrorWhileReading", cmd.getBaseParams().getPath()));
                    e.printStackTrace();
                    return 2;
                }
                int result;
                // Lines run in order, and the outer base parameters are copied into each, so
                // options given on the command line apply to every line.
                for (String line : lines) {
                    CliParams filecmd = null;
                    boolean ignoreError = false;
                    line = line.trim();
                    // A leading '-' makes the line's result ignored; the '-' is stripped before
                    // parsing.
                    if (line.startsWith("-")) {
                        ignoreError = true;
                        line = line.substring(1);
                    }
                    // Comment, sleep and empty lines give null and are skipped without an echo.
                    String[] lineArgs = translateCommandline(line);
                    if (lineArgs == null) {
                        continue;
                    }
                    // Each runnable line is echoed as 'sm_cmd' plus the line before it runs.
                    out.print(CliHelpIndent.indent(CliHelpIndent.Indent.LEVEL0)); 
                    out.println("sm_cmd " + line);
                    try {
                        // A line that fails to parse ends the whole file with 1, even when it
                        // starts with '-'.
                        filecmd = new CliParams(lineArgs);
                    } catch (IllegalParameterException ipe) {
                        if (ipe.getLogMessage() == IllegalParameterException.IPEMessage.INVALID_VALUE) {
                            err.print("STATUS=ERROR MSG=");
                            if (ipe.getParameter()[0].equals("command")) {
                                err.println(I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported", 1, ipe.getParameter()[1]) + "'\"");
                            } else {
                                err.println(I18n.get("Cli.CliMainImpl.Executor.InvalidParameterArg", 1, ipe.getParameter()[0]) + "'\"");
                            }
                            return 1;
                        } else {
                            err.println("STATUS=ERROR MSG=\"CLI: " + ipe.getLongMessage() + "\"");
                            return 1;
                        }
                    } catch (ParameterException pe) {
                        err.println(I18n.get("Cli.CliMainImpl.Executor.InvalidParameterInCommand", line));
                        return 1;
				}
                    filecmd.getBaseParams().set(cmd.getBaseParams());
                    result = CommandRunner.runCommand(filecmd, out, err);
                    if (ignoreError) {
                        continue;
                    }
                    // The first failing line without '-' stops the file and its code is returned;
                    // if none fails, 0.
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            } else {
				return CommandRunner.runCommand(cmd, out, err);
			}
        } else {
            return HelpPrinter.printHelp(cmd, out);
        }
    }

    /**
     * E.g. {list, client} gives 'Arguments: "sm_cmd" "list" "client" ' with a trailing space.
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
     * Splits one command file line on single spaces and joins quoted words back together. E.g.
     * 'add client "my host" -d x' splits into add, client, '"my', 'host"', -d, x; '"my' opens a
     * group, 'host"' closes it and 'my host' is added without quotes, giving add, client, my host,
     * -d, x. A quote opened and never closed leaves its words out of the result.
     */
    static String[] translateCommandline(String line) {
        line = line.trim();
        // Lines starting with '#' are comments.
        if (line.startsWith("#")) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length == 0) {
            // line is empty
            return null;
        }
        // 'sleep n' pauses n seconds right here and runs nothing; a missing or non-numeric n means
        // 1 second, and an interrupt just ends the pause early.
        if ("sleep".equals(parts[0])) {
            int seconds = 1;
            try {
                seconds = Integer.parseInt(parts[1]);
            }
            catch (Exception any) {
                // NOOP
            }
            // that's a sleep
            try {
				Thread.sleep(seconds * 1000L);
			} catch (InterruptedException ex) {
				// sleep was interrupted
			}

            return null;
        }
        ArrayList<String> actual=new ArrayList<>();
        boolean escape=false;
        StringBuilder cur = new StringBuilder();
        for (String tok: parts) {
            tok = tok.trim();
            // Runs of spaces produce empty parts, which are skipped.
            if (tok.isEmpty()) {
                continue;
            }
            // A word quoted on both ends, e.g. '"x"', loses its quotes and is taken as one word.
            if (!escape && StringUtils.startsWith(tok, "\"") && StringUtils.endsWith(tok, "\"")) {
                tok = StringUtils.substring(tok, 1, tok.length() - 1);
            }
            if (escape) {
                cur.append(" ");
                cur.append(tok);
                if (tok.endsWith("\"")) {
                    // cur starts and ends with a quote, so the substring drops both.
                    actual.add(cur.substring(1, cur.length() - 1));
                    escape = false;
                }
            } else {
                if (tok.startsWith("\"")) {
                    escape = true;
                    cur = new StringBuilder();
                    cur.append(tok);
                } else {
                    actual.add(tok);
                }
            }
        }
        // An empty or all-space line ends here with no words.
        if (actual.isEmpty()) {
            // line is empty
            return null;
        }
        return actual.toArray(new String[0]);
    }

}
