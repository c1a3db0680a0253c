/*
 * Drives one run of the VADP command-line process. mainImpl parses the options, configures
 * logback, routes System.out into the logger, registers a shutdown hook, logs the arguments and
 * the Java runtime, creates a trigger file, runs the Stepper, and exits with the code held in
 * RuntimeState. RuntimeState is created with this instance and carries what every stage shares:
 * logger, threads, signals, exit codes, connection handler and the original stdout. The process
 * ends either through exit, which tears down and calls System.exit, or through shutdown, which
 * sets the termination signal so that a later exit call returns at once, then halts with code 3.
 */
package de.dorrora.sesam.vadp.core;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.connection.RemoteSingleConnectionHandler;
import de.dorrora.sesam.vadp.core.log.Logger;
import de.dorrora.sesam.vadp.core.options.OptionsHandler;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.stepper.Stepper;
import de.dorrora.sesam.vadp.core.threads.ShutdownHookThread;
import de.dorrora.sesam.vadp.core.utils.TriggerFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

import picocli.CommandLine;

public final class MainImpl {

    @Getter
    private final RuntimeState runtimeState;

    public MainImpl() {
        runtimeState = new RuntimeState(this);
    }

    /**
     * The order of these calls matters. Options are parsed before logging because setupLogging
     * reads the verbosity from the parsed command. The logger must exist before setupOutputStream
     * and setupShutdownHook, since both assert it. With no arguments at all, usage is printed and
     * the process exits with 0.
     */
    public void mainImpl(final String[] args) {
        assert runtimeState != null;

        if (ArrayUtils.isEmpty(args)) {
           OptionsHandler.printUsage();
           exit(0);
        }
        // Recorded so that shutdown can later interrupt this thread and join it.
        runtimeState.getThreads().setMainThread(Thread.currentThread());

        // Setup the options handler
        setupOptionsHandler(args);

        // Setup logging and write initial information into log output
        setupLogging();

        // Make sure the output is redirected to the logfile.
        setupOutputStream();

        // Register shutdown hook
        setupShutdownHook();

        // Print invocation arguments
        printInvocationArguments(args);

        // Print information on Java virtual machine in use - and check whether
        // java is compatible or not.
        printAndCheckJavaVersion();

        // Create trigger file for the running job
        TriggerFileUtils.createTriggerFile(runtimeState, getPid());

        // Perform steps from input configuration
        Stepper stepper = new Stepper(runtimeState);
        assert stepper != null;
        // Stored before execute so that other holders of the runtime state can reach the running
        // stepper.
        runtimeState.setStepper(stepper);

        // Execute the steps
        stepper.execute();

        // Exit with exit code configured via runtime state for exit codes
        exit(runtimeState.getExitCodes().getExitCode());
    }

    /**
     * Keeps the original System.out in RuntimeState so that exit and shutdown can restore it.
     * System.out is then replaced by a stream that buffers characters and logs each non-empty line
     * through infoW with key 3980.
     */
    private void setupOutputStream() {
        // Sanity check
        assert runtimeState != null;
        assert getLogger() != null;

        runtimeState.setSysout(System.out);
        OutputStream out = new OutputStream() {
            StringBuilder sb = new StringBuilder();

            @Override
            public void write(final int b) throws IOException {
                char c = (char) b;
                // Both CR and LF end a line and empty buffers are skipped, so "a\r\nb\n" logs "a"
                // and then "b" with no blank entry.
                if (c == '\n' || c == '\r') {
                    if (sb.length() > 0) {
                        getLogger().infoW(sb.toString(), "3980");
                        sb = new StringBuilder();
                    }
                } else {
                    sb.append(c);
                }
            }
        };
        System.setOut(new PrintStream(out, false, StandardCharsets.UTF_8));
    }

    /**
     * A ParameterException prints to the real stdout, which has not been redirected yet, and exits
     * with 2. A non-zero parse result becomes the exit code directly. Help or version requests
     * reach the last check with exitcode 0 and so exit with 0.
     */
    private void setupOptionsHandler(final String[] args) {
        int exitcode = 0;
        try {
            exitcode = OptionsHandler.parse(args);
        } catch (CommandLine.ParameterException e) {
            System.out.println("Failed to parse arguments: " + e.getMessage());
            exit(2);
        }

        // Check whether the command line has been parsed correctly
        // or the VM call has been made with a request for help or
        // version to be printed. In which case we are done with
        // rendering the help or version and can bail out.
        if (exitcode != 0) {
            exit(exitcode);
        }
        assert OptionsHandler.getCommandLine() != null;
        assert OptionsHandler.getCommandLine().getParseResult() != null;
        if (OptionsHandler.getCommandLine().isUsageHelpRequested() ||
                OptionsHandler.getCommandLine().isVersionHelpRequested()) {
            exit(exitcode);
        }
    }

    /**
     * Resets the logback context and loads the first configuration it finds: a file found by
     * findLogbackConfig, then the SBC_VADP_LOGCONFIG environment variable, then the system
     * property of the same name, and finally a bundled resource chosen by verbosity. A
     * JoranException is printed to stderr and the logger is still created. Afterwards
     * java.util.logging is bridged into SLF4J, the vSphere connector gets a wrapper around the
     * logger, and the version and log level are logged.
     */
    public void setupLogging() {
        MarkerFactory.getMarker("vadp");
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            context.reset();
            String logConfig = findLogbackConfig();
            if (StringUtils.isBlank(logConfig)) {
                logConfig = HostUtils.getenv("SBC_VADP_LOGCONFIG");
            }
            if (StringUtils.isBlank(logConfig)) {
                logConfig = System.getProperty("SBC_VADP_LOGCONFIG");
            }
            if (StringUtils.isBlank(logConfig)) {
                var verboseLevel = OptionsHandler.getCommand() != null ? OptionsHandler.getCommand().getVerbosity() : 1;
                // Verbosity 2 or higher selects /logback-vadp-v<level>.xml; for example, level 3
                // loads /logback-vadp-v3.xml. If that resource is missing, the plain
                // /logback-vadp.xml is used. Verbosity defaults to 1 when no command was parsed.
                InputStream is = context.getClass().getResourceAsStream(verboseLevel >= 2 ? "/logback-vadp-v" + verboseLevel + ".xml" : "/logback-vadp.xml");
                if (is == null && verboseLevel >= 2) {
                    is = context.getClass().getResourceAsStream("/logback-vadp.xml");
                }
                assert is != null;
                configurator.doConfigure(is);
            } else {
                configurator.doConfigure(logConfig);
            }

            // Make sure java.util.logging is bound to logback
            SLF4JBridgeHandler.removeHandlersForRootLogger();
            SLF4JBridgeHandler.install();
        } catch (JoranException je) {
            je.printStackTrace();
        }

        runtimeState.setLogger(new Logger(MainImpl.class));
        assert getLogger() != null;
        runtimeState.getConnectionHandler().setConnectorLogger(IBufferConnectable.BufferConnectableType.VSPHERE, new RemoteSingleConnectionHandler.ContextLoggerWrapper(getLogger(), false));

        getLogger().infoL("3930", SepVersion.getString() + "   gitId: " + SepVersion.getGitId());
        // Logs the level's custom name, trimmed and with any trailing colon removed.
        getLogger().infoL("3931", Strings.CS.removeEnd(StringUtils.trim(getLogger().getLevel().getCustomName()), ":"));
    }

    /**
     * Searches the parent directory of the jar or class directory this class was loaded from,
     * first directly and then in its config subdirectory. For /opt/app/lib/vadp.jar it tries
     * /opt/app/lib/logback-vadp.xml and then /opt/app/lib/config/logback-vadp.xml. It returns null
     * when the location cannot be resolved or the parent directory is named target, as with
     * target/classes.
     */
    private String findLogbackConfig() {
        String configFileName = "logback-vadp.xml";
        String lookupRoot = null;
        try {
            lookupRoot = MainImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (Exception e1) {
            // intentionally ignored
        }
        if (StringUtils.isNotBlank(lookupRoot)) {
            Path lookupRootPath = new File(lookupRoot).getParentFile().toPath();
            assert lookupRootPath != null;
            // relative configuration
            if (!lookupRootPath.endsWith("target")) {
                File f = new File(lookupRootPath.toString(), configFileName);
                if (f.canRead()) {
                    return f.getAbsolutePath();
                }
                f = new File(lookupRootPath.resolve("config").toString(), configFileName);
                if (f.canRead()) {
                    return f.getAbsolutePath();
                }
            }
        }

        return null;
    }

    private Logger getLogger() {
        assert runtimeState != null;
        return runtimeState.getLogger();
    }

    private void printInvocationArguments(final String[] args) {
        assert runtimeState != null;
        assert getLogger() != null;
        assert ArrayUtils.isNotEmpty(args);

        // Each argument is wrapped in quotes, so empty arguments and arguments containing spaces
        // stay visible in the log line.
        getLogger().info("Launched with arguments: " + Joiner.on(" ").join(Arrays.stream(args).map(a -> "\"" + a + "\"").collect(Collectors.toList())));
        getLogger().info("");
    }

    /**
     * Calls System.exit(127) directly when the VM name is blank or lacks "64". This happens before
     * the trigger file exists and bypasses the teardown in exit(), although the JVM still starts
     * the registered shutdown hook.
     */
    private void printAndCheckJavaVersion() {
        assert runtimeState != null;
        assert getLogger() != null;

        // Print information on Java virtual machine in use
        getLogger().head("Java information");

        // Check that the Java virtual machine is a 64-bit variant
        String version = PropertyStrings.getVm();
        boolean exit = false;
        if (StringUtils.isBlank(version)) {
            getLogger().info("Could not detect the version of the Java virtual machine. Please make sure that the Java virtual machine running, is a 64-bit variant.");
            exit = true;
        } else if (!Strings.CS.contains(version, "64")) {
            getLogger().info("Incompatible Java virtual machine version ({0}) detected. Please make sure that the Java virtual machine running, is a 64-bit variant.",
                    version);
            exit = true;
        }
        if (exit) {
            System.exit(127);
        }

        getLogger().info(getLogger().align("Java version: {0}"), System.getProperty("java.version"));
        getLogger().info(getLogger().align("Java runtime: {0}"), PropertyStrings.getRuntime());
        getLogger().info(getLogger().align("Java virtual machine: {0}"), PropertyStrings.getVm());
        getLogger().info(getLogger().align("Java operating system: {0}"), Strings.CS.removeStart(PropertyStrings.getOs(), "OS: "));
        getLogger().info("");

        getLogger().info(getLogger().align("Local system file encoding: {0}"), Charset.defaultCharset().displayName());
        getLogger().info("");
        getLogger().infoL("3100", getPid());
        getLogger().tail("");
        getLogger().info("");
    }

    /**
     * Takes the part of the runtime bean name before '@', so "12345@myhost" yields 12345. Returns
     * -1 when there is no '@', the prefix is blank, or the prefix is not a number.
     */
    private int getPid() {
        String vmName = ManagementFactory.getRuntimeMXBean() != null ? ManagementFactory.getRuntimeMXBean().getName() : "";
        int p = Strings.CS.indexOf(vmName, "@");
        String pidStr = p >= 0 ? StringUtils.substring(vmName, 0, p) : null;
        int pid = -1;
        if (StringUtils.isNotBlank(pidStr)) {
            try {
                pid = Integer.decode(pidStr);
            } catch (NumberFormatException e) {
                pid = -1;
            }
        }
        return pid;
    }

    /**
     * Creates the hook thread, stores it in RuntimeState, registers it with the JVM and hands it
     * to the logger.
     */
    private void setupShutdownHook() {
        assert runtimeState != null;
        assert getLogger() != null;

        runtimeState.getThreads().setShutdownHookThread(new ShutdownHookThread(runtimeState));

        // Register the shutdown hook with the runtime
        ShutdownHookThread t = runtimeState.getThreads().getShutdownHookThread();
        if (t != null) {
            Runtime.getRuntime().addShutdownHook(t);
            getLogger().setShutdownHookThread(t);
        }
    }

    /**
     * Removing the hook keeps a normal exit from running it. removeShutdownHook throws
     * IllegalStateException once the JVM is already shutting down; that exception is ignored,
     * which also skips clearing the logger's reference.
     */
    private void tearDownShutdownHook() {
        assert runtimeState != null;

        try {
            ShutdownHookThread t = runtimeState.getThreads().getShutdownHookThread();
            if (t != null) {
                // Destroy the shutdown hook handler's thread
                Runtime.getRuntime().removeShutdownHook(t);
                runtimeState.getThreads().setShutdownHookThread(null);
            }
            if (getLogger() != null) {
                getLogger().setShutdownHookThread(null);
            }
        } catch (IllegalStateException e) {
            // Ignored
        }
    }

    /**
     * Returns at once after shutdown has set the termination signal. This lets the interrupted
     * main thread finish instead of running the teardown and System.exit a second time, so the
     * join in shutdown can complete. Otherwise the teardown runs in order: hook, trigger file,
     * connections, exit code, final log state, original stdout, then System.exit.
     */
    public void exit(final int exitcode) {
        assert runtimeState != null;

        if (runtimeState.getSignals().isTerminationSignal()) {
            return;
        }

        // Perform all tear down actions of the VADP runner
        tearDownShutdownHook();

        // REMOVE ANY EXISTING TRIGGER FILE FROM DISK
        TriggerFileUtils.cleanupTriggerFile(runtimeState);

        // Close all server connections.
        runtimeState.getConnectionHandler().closeAllServerConnections();

        // SET THE EXITCODE, IF NOT ALREADY SET TO VALUE
        if (exitcode != runtimeState.getExitCodes().getExitCode() && !runtimeState.getExitCodes().isLocked()) {
            runtimeState.getExitCodes().setExitCode(exitcode);
        }

        if (getLogger() != null) {
            getLogger().logFinalState(runtimeState);
        }

        if (runtimeState.getSysout() != null) {
            System.setOut(runtimeState.getSysout());
        }

        // exit VM with exit-code of the run
        System.exit(runtimeState.getExitCodes().getExitCode());
    }

    /**
     * Handles termination from outside the normal flow. It logs error 1028, marks the termination
     * signal, removes the hook, then interrupts the main thread and waits for it to end. Cleanup
     * follows: trigger file, connections, final log state and original stdout. Runtime.halt(3)
     * then skips any remaining hooks, and the process ends with 3 whatever exit code RuntimeState
     * holds.
     */
    public void shutdown() {
        assert runtimeState != null;
        assert getLogger() != null;

        getLogger().errorL("1028");

        // Set the termination signal flag so that exit() returns early
        runtimeState.getSignals().setTerminationSignal(true);

        // Perform all tear down actions of the VADP runner.
        tearDownShutdownHook();

        // Interrupt the main thread
        Thread mainThread = runtimeState.getThreads().getMainThread();
        assert mainThread != null;
        // The join below has no timeout, so shutdown blocks until the main thread has ended.
        mainThread.interrupt();

        try {
            // Wait for the main thread to really have been terminated
            mainThread.join();
        } catch (InterruptedException e) {
            // Ignored
        }

        // REMOVE ANY EXISTING TRIGGER FILE FROM DISK
        TriggerFileUtils.cleanupTriggerFile(runtimeState);

        // Close all server connections.
        runtimeState.getConnectionHandler().closeAllServerConnections();

        if (getLogger() != null) {
            getLogger().logFinalState(runtimeState);
        }

        if (runtimeState.getSysout() != null) {
            System.setOut(runtimeState.getSysout());
        }

        // exit the VM without running the shutdown hook of the runtime
        Runtime.getRuntime().halt(3);
    }

}
