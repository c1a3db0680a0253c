package de.dorrora.sesam.vadp.core.exec;

import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.interfaces.IExecutableStep;
import de.dorrora.sesam.vadp.core.log.Messages;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.stepper.StepRegistry;
import de.dorrora.sesam.vadp.core.types.ExecutorModeType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Runs one external command on its own thread. Callers read the result through getException,
 * getExitCode and getOutput once the thread has ended.
 */
public final class Executor extends Thread {
    /**
     * The whole line must match. Group 1 is the code itself, e.g. "sbc-1042".
     */
    private static final Pattern SBC_1XXX_PATTERN = Pattern.compile(".*(sbc-1[0-9]{3}).*");

    private final RuntimeState runtimeState;
    @Getter
    private final List<String> cmd;
    private final boolean warningMessageIsValid;
    private final boolean collectOutput;
    private final ExecutorModeType mode;
    @Getter
    private boolean callDisconnectOnFailure;
    @Getter
    private boolean forceDisconnectOnSuccess;
    @Getter
    private Exception exception;
    @Getter
    private int exitCode;
    @Getter
    private StringBuilder output;

    /**
     * Set to true when 'sbc' is start with.
     */
    boolean runSBC;

    /**
     * Reset at the start of every exec call. execWithRetry reads them after a failed attempt.
     */
    boolean sbc3003;
    boolean sbc3923;
    boolean sbc3934;
    boolean sbc1xxx;
    /**
     * <p>
     * Create a new executor for a specific arguments.
     * </p>
     *
     * @param runtimeState
     *            The state chart.
     * @param cmd
     *            Command arguments
     * @param warningMessageIsValid
     *            <ul>
     *            <li>true: Log exit code == 1 as a sucs message.
     *            <li>false: Log exit code == 1 as a error message.
     *            </ul>
     * @param collectOutput
     *            true: collect output
     * @param mode
     *            {@link ExecutorModeType}
     */
    public Executor(final RuntimeState runtimeState, final List<String> cmd, final boolean warningMessageIsValid,
        final boolean collectOutput, final ExecutorModeType mode) {
        assert runtimeState != null;
        this.runtimeState = runtimeState;
        assert CollectionUtils.isNotEmpty(cmd);
        this.cmd = cmd;
        this.warningMessageIsValid = warningMessageIsValid;
        this.collectOutput = collectOutput;
        assert mode != null;
        this.mode = mode;
        List<String> parts = new ArrayList<>();
        // The thread name uses at most the first three arguments. For example, ["sbc", "-b", "-a",
        // "x"] gives "sbc -b -a...".
        for (int i = 0; i < cmd.size() && i < 3; i++) {
            parts.add(cmd.get(i));
        }
        final Joiner joiner = Joiner.on(" ");
        setName(joiner.join(parts) + "..."); // set a name for the thread
    }

    /**
     * Make another instant of self, but with other arguments.
     *
     * @param cmd
     *            The new arguments
     * @param mode
     *            The new mode
     * @return New instance of {@link Executor}
     */
    public Executor clone(final List<String> cmd, final ExecutorModeType mode) {
        // A null mode keeps this instance's mode. runtimeState, warningMessageIsValid and
        // collectOutput are carried over.
        return new Executor(runtimeState, cmd, warningMessageIsValid, collectOutput, mode != null ? mode : this.mode);
    }

    /**
     * Executes the command according to the mode.
     */
    @Override
    public void run() {
        try {
            // EXEC echoes output without retry, and both RETVAL modes run silently. Any other mode
            // does nothing, leaving exitCode 0 and exception null.
            switch (mode) {
            case EXEC:
                exec(cmd, warningMessageIsValid, true, false);
                break;
            case EXEC_WITH_RETVAL:
                exec(cmd, warningMessageIsValid, false, false);
                break;
            case EXEC_WITH_RETVAL_AND_RETRY:
                exec(cmd, warningMessageIsValid, false, true);
                break;
            case EXEX_WITH_RETRY:
                execWithRetry(cmd, warningMessageIsValid);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Never rethrown, so callers must check getException after join.
            exception = e;
        }
    }

    /**
     * <p>
     * Call a process outside this JVM.
     * </p>
     * <p>
     * If the state machine in the directory of SBC called, then 'runSBC' will be set to true.
     * </p>
     *
     * @param cmd
     *            The process call arguments.
     * @param warningMessageIsValid
     *            <ul>
     *            <li>true: Log exit code == 1 as a sucs message.
     *            <li>false: Log exit code == 1 as a error message.
     *            </ul>
     * @param echo
     *            <ul>
     *            <li>true: Echo the log lines on console output.
     *            <li>false: Don't echo the log lines on console output
     *            </ul>
     * @param retry
     *            <ul>
     *            <li>true: Retry the command when an SBC error occurs.
     *            <li>false: Don't retry the command when an SBC error occurs.
     *            </ul>
     * @throws Exception
     *             Is thrown when an error occurs
     */
    private void exec(final List<String> cmd, final boolean warningMessageIsValid, final boolean echo,
        final boolean retry) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert CollectionUtils.isNotEmpty(cmd);

        // Every field is reset here because exec calls itself for repeats and the fields must
        // describe the last run only.
        runSBC = false;
        output = new StringBuilder();
        StringBuilder sbError = new StringBuilder();
        String statusErrorLog = null;
        ArrayList<String> errorLog = new ArrayList<>();

        assert runtimeState.getConfiguration() != null;
        assert runtimeState.getConfiguration().getNamedParameter() != null;
        Map<String, String> namedParameter = runtimeState.getConfiguration().getNamedParameter();
        // The "sbc" parameter names an alternative program, matched case-insensitively alongside
        // "sbc" and "sbc_proxy".
        final String sbc = MapUtils.getString(namedParameter, "sbc", "sbc");

        // "-A" and "disconnect" only need to occur somewhere in cmd, not next to each other.
        final boolean isDisconnect = CollectionUtils.containsAll(cmd, List.of("-A", "disconnect"));
        String command = cmd.get(0);
        StringBuilder sb = new StringBuilder();
        for (String elem : cmd) {
            sb.append("\"");
            sb.append(elem);
            sb.append("\" ");
            // The last sbc-like element becomes the command named in message 3905. Otherwise
            // cmd[0] is used.
            if (Strings.CI.equalsAny(elem, "sbc", "sbc_proxy", sbc)) {
                runSBC = true;
                command = elem;
            } else if (Strings.CS.equals(elem, "sbc_com_interface")) {
                command = "sbc_com_interface";
            }
        }
        runtimeState.getLogger().infoL("3902", sb);
        sbc3003 = false; // message sbc-3003 found,
        sbc3923 = false; // message sbc-3923 found,
        sbc3934 = false; // sbc-3934 found,
        sbc1xxx = false; // sbc-1XXX found,
        callDisconnectOnFailure = true;
        forceDisconnectOnSuccess = false;
        exitCode = 0;
        boolean successMessageFound = false;

        ProcessBuilder pb = new ProcessBuilder(cmd);
        // stderr is merged into stdout, so error lines arrive through the reader loop below.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        assert p != null;
        OutputStream stdOutput = p.getOutputStream();
        // Closing stdin at once lets a child that reads input see end of stream.
        stdOutput.close();

        HashSet<String> sbcErrors = new HashSet<>(); // stores the sbc_error messages
        // Reads a line from the input and display if this should be done.

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
            String msg;
            while ((msg = reader.readLine()) != null) {
                if (StringUtils.isBlank(msg)) {
                    continue;
                }

                // A sbc-1xxx line later forces exit code 2. With retry, its code is rewritten to
                // sbc-3980 before being stored, so the error summary shows sbc-3980.
                Matcher matcher = SBC_1XXX_PATTERN.matcher(msg);
                if (matcher.matches()) {
                    sbc1xxx = true;
                    if (retry) {
                        // replace SBC-1XXX error value with sbc-3980
                        msg = Strings.CS.replace(msg, matcher.group(1), "sbc-3980");
                    }
                    sbcErrors.add(msg); // add the error to the set of errors
                }
                if (collectOutput && !Strings.CS.contains(msg, "CBT map BDA bytes:") && !Strings.CS.contains(msg, "VDDK:    INFO:")) {
                    // CBT map and VDDK info lines are not collected
                    output.append(msg).append("\n");
                }
                if (echo) {
                    System.err.println(msg);
                }
                final String value;
                // Text between the first "[" and the first "]", trimmed. For example, "sbc-3008 [
                // /d/a_vadp_1.conf ]" gives "/d/a_vadp_1.conf". If "]" comes first, substring
                // yields "".
                if (Strings.CS.indexOf(msg, "[") != -1 && Strings.CS.indexOf(msg, "]") != -1) {
                    value = StringUtils.trim(StringUtils.substring(msg, Strings.CS.indexOf(msg, "[") + 1,
                        Strings.CS.indexOf(msg, "]")));
                } else {
                    value = "";
                }

                if (Strings.CS.contains(msg, "E007-SBC_COM") || msg.matches(".*message=sm_sbc_com-E.*")) {
                    // collect exit code 2 errors
                    errorLog.add(msg);
                }
                if (Strings.CS.containsAny(msg, "sxs-3912", "sbc-3912")) { // save change id and delete snapshot
                    // These steps run synchronously, so the child's output is not read until they
                    // finish.
                    IExecutableStep saveChangeIdStep = StepRegistry.getStep("saveChangeId");
                    if (saveChangeIdStep != null && runtimeState.getStepper() != null) {
                        runtimeState.getStepper().executeSingle(runtimeState, saveChangeIdStep, null);
                    }
                    IExecutableStep deleteSnapshotStep = StepRegistry.getStep("snapshotDeleteInternal");
                    if (deleteSnapshotStep != null && runtimeState.getStepper() != null) {
                        runtimeState.getStepper().executeSingle(runtimeState, deleteSnapshotStep, null);

                    }
                }
                if (Strings.CS.contains(msg, "sbc-3003")) {
                    sbc3003 = true;
                }
                if (Strings.CS.contains(msg, "sbc-3923")) {
                    sbc3923 = true;
                }
                if (Strings.CS.contains(msg, "sbc-3934")) {
                    sbc3934 = true;
                }
                if (Strings.CS.contains(msg, "sbc-3996")) {
                    runtimeState.getLogger()
                        .info("Message 'sbc-3996' found in command output. Skipping calling disconnect on failure.");
                    // Also decides forceDisconnectOnSuccess when sbc-3934 later forces success.
                    callDisconnectOnFailure = false;
                }
                // The extension must stand directly before "]". A path is stored only when
                // checkPut accepts it, and only the .conf path also registers its directory as
                // temporary.
                if (StringUtils.isNotBlank(value)
                    && msg.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.conf].*")) {
                    if (checkPut(namedParameter, "dm_conf_path", ".conf", value)) {
                        namedParameter.put("dm_conf_path", value);
                        runtimeState.getLogger().debug(
                            runtimeState.getLogger().align("Sesam configuration file detected: ''{0}''"),
                            value);
                        addParentDirectoryToTemporaryDirectoryList(runtimeState, value);
                    }
                }
                if (StringUtils.isNotBlank(value)
                    && msg.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.nvram].*")) {
                    if (checkPut(namedParameter, "dm_nvram_path", ".nvram", value)) {
                        namedParameter.put("dm_nvram_path", value);
                        runtimeState.getLogger().debug(
                            runtimeState.getLogger().align("NVRAM file detected: ''{0}''"),
                            value);
                    }
                }
                if (StringUtils.isNotBlank(value)
                    && msg.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.(vmx|vmtx)].*")) {
                    if (checkPut(namedParameter, "dm_vmx_path", Strings.CS.contains(msg, ".vmtx]") ? ".vmtx" : ".vmx",
                        value)) {
                        namedParameter.put("dm_vmx_path", value);
                        runtimeState.getLogger().debug(
                            runtimeState.getLogger().align("VMX configuration file detected: ''{0}''"),
                            value);
                    }
                }
                // Only for sbc runs that are not disconnect calls. Optional brackets around the
                // path are stripped before its parent is registered.
                if (runSBC && !isDisconnect
                    && msg.matches(".*(sbc-3500).*(VDDK configuration file created:|Configuration directory was not removed:).*")) {
                    String path = StringUtils.trim(StringUtils.substringAfter(msg,
                        Strings.CS.contains(msg, "VDDK configuration file created:") ?
                            "VDDK configuration file created:" : "Configuration directory was not removed:"));
                    if (StringUtils.isNotBlank(path)) {
                        addParentDirectoryToTemporaryDirectoryList(runtimeState,
                            Strings.CS.removeEnd(Strings.CS.removeStart(path, "["), "]"));
                    }
                }
                /*
                 * catches open errors with the VixDiskLib
                 */
                if (msg.matches("VixDiskLib_Open\\(\\) failed:.*A file was not found")) {
                    // The whole line must match. The repeat resets all flags and output, and this
                    // run's remaining output is never read.
                    runtimeState.getLogger()
                        .info("Command execution failed. The command is executed again in 10 seconds.");
                    try {
                        Thread.sleep(10_000L);
                    } catch (InterruptedException e) {
                        // interrupted
                    }
                    exec(cmd, warningMessageIsValid, echo, retry);
                    return; // the repeated call replaces this one
                }
                // sbc-3007 counts only for sbc runs and only matters when the exit code is
                // non-zero.
                if (runSBC && Strings.CS.contains(msg, "sbc-3007")) {
                    successMessageFound = true;
                }

                // For other programs, every line is logged at debug level, and msg=/message=
                // fragments become error entries.
                if (!runSBC) {
                    final String ret = logLineAndGetMessage(msg);
                    if (StringUtils.isNotBlank(ret)) {
                        errorLog.add(ret);
                    }
                }

                // remember the last status=error line
                if (Strings.CI.contains(msg, "status=error")) {
                    statusErrorLog = msg;
                }
            }
            try {
                // An interrupt leaves exitCode at 0.
                exitCode = p.waitFor();
            } catch (InterruptedException e) {
            }

            while ((msg = errorReader.readLine()) != null) {
                System.err.println(msg);
                sbError.append(msg).append("\n");
            }
            runtimeState.getLogger().info("Execute command finished with exit code '" + exitCode + "'");

            // if message 'sbc-3934' is found, force successfully
            if (sbc3934 && exitCode != 0) {
                // Success is forced, stored sbc errors are dropped, and a disconnect on success is
                // requested unless sbc-3996 appeared.
                runtimeState.getLogger()
                    .info("Message 'sbc-3934' found in command output. The operation completed successfully.");
                exitCode = 0;
                forceDisconnectOnSuccess = callDisconnectOnFailure;
                sbcErrors.clear();
            }
            // if message 'sbc-3007' is found, the operation is successful
            /*
             * exit codes 3 and 139 are not reported as missing success message
             */
            if (runSBC && exitCode != 0) {
                // Exit codes 3 and 139 keep their value but are not reported as a missing success
                // message.
                if (successMessageFound) {
                    runtimeState.getLogger().info(
                        "Message 'sbc-3007' found in command output. The operation completed successfully.");
                    exitCode = 0;
                    sbcErrors.clear();
                } else {
                    if (exitCode != 3 && exitCode != 139) {
                        runtimeState.getLogger()
                            .info("sbc success message (sbc-3007) not found. Set exit code to error.");
                    }
                }
            }
            // Overrides any forced success above. Clearing sbc3934 also stops execWithRetry from
            // forcing success.
            if (sbc1xxx) {
                exitCode = 2;
                sbc3934 = false;
            }
            // A single repeat, since the repeat passes retry=false. A termination signal prevents
            // it.
            if (sbc3923 && exitCode > 0) {
                if (retry && !runtimeState.getSignals().isTerminationSignal()) {
                    runtimeState.getLogger()
                        .info("Command execution failed. The command is executed again in 10 seconds.");
                    exec(cmd, warningMessageIsValid, echo, false);
                    return;
                }
            }
        } // try BufferedReader
        String sbcMessage = "";
        // 0 means success, 1 warning, anything else error. Above 1, the text is replaced by the
        // first error entry, else the last status=error line, else the collected stderr.
        if (exitCode == 0) {
            sbcMessage = "success";
        } else if (exitCode == 1) {
            sbcMessage = "warning";
        } else {
            sbcMessage = "error";
        }
        if (exitCode > 1) {
            if (CollectionUtils.isNotEmpty(errorLog)) {
                sbcMessage = errorLog.get(0);
            } else if (StringUtils.isNotBlank(statusErrorLog)) {
                sbcMessage = statusErrorLog;
            } else if (!sbError.isEmpty()) {
                sbcMessage = sbError.toString();
            }
        }

        // Exit 1 is tolerated only when allowed and the command is not sbc_com_interface.
        if (warningMessageIsValid && exitCode == 1 && !Strings.CS.equals(command, "sbc_com_interface")) {
            runtimeState.getLogger().infoL("3905", command, exitCode, sbcMessage);
            if (CollectionUtils.isNotEmpty(errorLog)) {
                logError(errorLog);
            }
        } else {
            // Error entries fail even exit 0. They force exit 2 and "error", so the message then
            // lists the stored sbc errors.
            if (exitCode == 0 && CollectionUtils.isEmpty(errorLog)) {
                runtimeState.getLogger().infoL("3905", command, exitCode, sbcMessage);
            } else {
                if (CollectionUtils.isNotEmpty(errorLog)) {
                    logError(errorLog);
                    exitCode = 2;
                    sbcMessage = "error";
                }
                String msg = String.format(Messages.get("3905"), command, exitCode,
                    prepareErrorMessages(sbcMessage, sbcErrors));
                // skipStackTrace is true, so only the message is meant to be printed.
                ExecutionException e = new ExecutionException(msg, true);
                // The exit code is published and locked on the runtime state before the throw.
                runtimeState.getExitCodes().setMessage(msg);
                runtimeState.getExitCodes().setExitCode(exitCode);
                runtimeState.getExitCodes().setLocked(true);
                throw e;
            }
        }
    }

    /**
     * Checks if the given value can be used as value for the key for the named parameter map.
     * <p>
     * If one of the input values is either null, empty or blank, or the map has no value for the
     * key yet, the value can be put into the map.
     * <p>
     * The vm name is taken from <i>originalVmx</i> (for the key <i>dm_vmx_path</i> only) or (as
     * fallback) from <i>originalVmName</i> or <i>vm</i> of the given <code>namedParameter</code>
     * map and combined with the given <code>extension</code> to the expected file name.
     * <p>
     * Then the file names of the old and the new value are compared. An url encoded new file
     * name equal to the old one is rejected, as well as a new file name differing from the
     * expected name while the old one matches it.
     * <p>
     *
     * @param namedParameter The map to check
     * @param key The key to check for value exists. If so the key and the new value will be added
     *        with {@link Map#put} method.
     * @param extension The extension of the value which will be checked for.
     * @param value The new value to check against.
     * @return {@code true}, if the value should be put into the given namedParameter map,
     *         {@code false} otherwise.
     */
    private boolean checkPut(final Map<String, String> namedParameter, final String key, final String extension, final String value) {
        // With nothing to compare against, the new value is always accepted.
        if (MapUtils.isEmpty(namedParameter)
            || StringUtils.isBlank(key)
            || StringUtils.isBlank(extension)
            || StringUtils.isBlank(value)
            || StringUtils.isBlank(MapUtils.getString(namedParameter, key))) {
            return true;
        }
        String vm = null;
        if (Strings.CS.equals(key, "dm_vmx_path")) {
            vm = MapUtils.getString(namedParameter, "originalVmx");
        }
        if (StringUtils.isNotBlank(vm)) {
            vm = FilenameUtils.removeExtension(FilenameUtils.getName(vm));
        }
        if (StringUtils.isBlank(vm)) {
            // originalVmName is preferred, and vm is the fallback.
            vm = MapUtils.getString(namedParameter,
                "originalVmName", MapUtils.getString(namedParameter, "vm"));
        }
        if (StringUtils.isBlank(vm)) {
            return true;
        }
        String oldValue = MapUtils.getString(namedParameter, key);
        assert StringUtils.isNotBlank(oldValue);
        String oldName = FilenameUtils.getName(oldValue);
        String newName = FilenameUtils.getName(value);
        String expextedName = vm + extension;
        // Example with vm "web01" and ".vmx": the old path ends in "web01.vmx". The same file name
        // is accepted. "web01_1.vmx" is rejected because the old name matches the expected name. A
        // name that url-decodes to the old name is also rejected.
        if (Strings.CS.equals(oldName, newName)) {
            return true;
        }
        if (Strings.CS.equals(oldName, TextEncoder.urlDecode(newName))) {
            // sometimes we have urlencoded file names
            return false;
        }
        if (Strings.CS.equals(oldName, expextedName) && !Strings.CS.equals(newName, expextedName)) {
            // sometimes we have mixed file names
            return false;
        }
        return true;
    }

    /**
     * Adds the parent directory of the given value to the list of temporary directories
     * contained in the {@link de.dorrora.sesam.vadp.core.state.PathState}, if it is not contained
     * already.
     *
     * @param runtimeState the {@linkplain RuntimeState}
     * @param value the value to check
     */
    private void addParentDirectoryToTemporaryDirectoryList(final RuntimeState runtimeState, final String value) {
        assert runtimeState != null;
        assert StringUtils.isNotBlank(value);
        // Path.of throws InvalidPathException for strings the platform cannot parse. A value
        // without a parent adds nothing, and stored entries use forward slashes with duplicates
        // skipped.
        Path path = Path.of(value);
        final String parent = (path != null && path.getParent() != null)
            ? FilenameUtils.separatorsToUnix(path.getParent().toString())
            : null;
        if (StringUtils.isNotBlank(parent) && !runtimeState.getPaths().getOtherTmpDirs().contains(parent)) {
            runtimeState.getPaths().getOtherTmpDirs().add(parent);
        }
    }

    /**
     * <p>
     * Start an other process but retry if an error occur.
     * </p>
     *
     * @param cmd
     *            The process call arguments.
     * @param warningMessageIsValid
     *            <ul>
     *            <li>true: Log exit code == 1 as a sucs message.
     *            <li>false: Log exit code == 1 as a error message
     *            </ul>
     * @throws Exception
     *             Is thrown when an error occurs
     */
    private void execWithRetry(final List<String> cmd, final boolean warningMessageIsValid) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert CollectionUtils.isNotEmpty(cmd);
        // count runs 1 to 3, so exec is attempted at most three times. The waits are 10 and 20
        // seconds, and the third failure rethrows.
        int max_retries = 2; // maximum amount of retries
        int count = 1; // one be default
        long waitTime;
        do {
            waitTime = 10L * count;
            try {
                // Only ExecutionException leads to a retry. Other exceptions, such as a failing
                // process start, propagate at once.
                exec(cmd, warningMessageIsValid, true, false);
                break;
            } catch (ExecutionException e) {
                if (count > max_retries) {
                    runtimeState.getLogger()
                        .info("Try to invoke operation failed, maximum of tries reached. Cancel operation.");
                    throw e;
                }
                // Reached when error lines made exec throw after sbc-3934. The loop then ends
                // normally with exitCode 0.
                if (sbc3934 && exitCode != 0) {
                    runtimeState.getLogger()
                        .info("Message 'sbc-3934' found in command output. Enforce successful operation.");
                    exitCode = 0;
                    break;
                }
                runtimeState.getLogger().info("Exception: " + e.getMessage());
                String error = "Message '%s' found in command output, stop retry command.";
                if (sbc1xxx) {
                    runtimeState.getLogger().info(String.format(error, "sbc-1..."));
                    throw e;
                }

                if (sbc3003) {
                    runtimeState.getLogger().info(String.format(error, "sbc-3003"));
                    throw e;
                }

                runtimeState.getLogger().info(
                    "Information from failed command: return_value=" + exitCode + ",try=" + count + "/3");
                // Message 3991 is logged only while count < 2, i.e. after the first failure.
                if ((exitCode == 3 || exitCode == 139) && !sbc3003 && count < max_retries) {
                    runtimeState.getLogger().infoL("3991", exitCode);
                }
                if (sbc3923) {
                    throw e;
                }
                // Changes cmd in place, so cmd must be mutable and getCmd shows the suffixes.
                // Suffixes accumulate, e.g. "x" becomes "x,retry=1:10", then
                // "x,retry=1:10,retry=2:20".
                addRetryToCommand(cmd, count, waitTime);
                runtimeState.getLogger().info("The command is executed again in " + waitTime + " seconds.");
                try {
                    Thread.sleep(waitTime * 1000);
                } catch (InterruptedException ie) {
                    // interrupted
                }
            }
            count++;
        } while (true);
    }

    /**
     * Adds retry parameter to the provided cmd list.
     * @param cmd the command to add retry to
     * @param count the count (the threshold to work with)
     * @param waitTime the time to wait before retry again
     */
    private void addRetryToCommand(final List<String> cmd, final int count, final long waitTime) {
        assert CollectionUtils.isNotEmpty(cmd);
        String param;
        boolean paramA = false;
        for (int i = 0; i < cmd.size(); i++) {
            param = cmd.get(i);
            // Targets the first non-blank argument after "-a". Without "-a", cmd stays unchanged.
            if (paramA && StringUtils.isNotBlank(param)) {
                cmd.set(i, param + ",retry=" + count + ":" + waitTime);
                break;
            }
            if (Strings.CS.equals(param, "-a")) {
                paramA = true;
            }
        }
    }

    /**
     * Writes an input line to the log of the runtimeState, and collect the message
     *
     * @param line
     *            The line to log
     * @return The message / null
     */
    private String logLineAndGetMessage(final String line) {
        runtimeState.getLogger().debug(StringUtils.isNotBlank(line) ? line : "");
        String retVal = null;
        if (StringUtils.isNotBlank(line)) {
            if (Strings.CS.contains(line, "msg=")) {
                retVal = StringUtils.substring(line, Strings.CS.indexOf(line, "msg="));
            }
            // When both keys occur, "message=" wins because it is checked last.
            if (Strings.CS.contains(line, "message=")) {
                retVal = StringUtils.substring(line, Strings.CS.indexOf(line, "message="));
            }
        }
        // Counter lines are discarded even if they contain msg=. For example,
        // "filterWarn=0,warnWarn=1" splits with last part "1", which is all digits.
        if (Strings.CS.contains(line, "=")) {
            String[] array = line.split("=");
            if (array.length > 0 && array[array.length - 1].matches("[0-9]*")) {
                retVal = null; // lines ending with a number, e.g.
                               // filterWarn=0,fatalWarn=0,warnWarn=1
            }
        }
        return retVal;
    }

    /**
     * Generates a string that contains all error messages.
     *
     * @param sbcMessage
     *            The error code.
     * @param errors
     *            The error messages.
     * @return A string with multiple lines
     */
    private String prepareErrorMessages(final String sbcMessage, final Set<String> errors) {
        if ("error".equals(sbcMessage)) {
            // Every stored error contains "sbc" because it matched SBC_1XXX_PATTERN. For example,
            // "E: sbc-1042 disk busy" becomes "sbc-1042 disk busy". An empty set yields "".
            return errors.stream().map(err -> err.substring(err.indexOf("sbc")))
                .collect(Collectors.joining("\n"));
        }
        return sbcMessage;
    }

    /**
     * Writes lines to the error out.
     *
     * @param lines
     *            The lines to log.
     */
    private void logError(final List<String> lines) {
        if (CollectionUtils.isEmpty(lines)) {
            return;
        }
        lines.forEach(s -> runtimeState.getLogger().error(s));
    }

    /**
     * @return {@code true}, if there is an sbc call running currently.
     */
    public boolean isSbcRunning() {
        // Reflects the last exec call and is reset to false when it starts.
        return runSBC;
    }

    /**
     * @return {@code true}, if there is a 'closejob' running currently.
     */
    public boolean isCloseJobRunning() {
        return CollectionUtils.isNotEmpty(cmd)
            && cmd.stream().anyMatch(p -> Strings.CS.contains(p, "closejob:"));
    }

    /**
     * @return {@code true}, if there is a 'openjob' running currently.
     */
    public boolean isOpenJobRunning() {
        return CollectionUtils.isNotEmpty(cmd)
            && cmd.stream().anyMatch(p -> Strings.CS.contains(p, "openjob:"));
    }

    /**
     * @return {@code true}, if there is a 'detach' running currently.
     */
    public boolean isDetachRunning() {
        // Exactly two elements must equal "sm_mount" or "detach", ignoring case. Two "detach"
        // elements also count.
        return CollectionUtils.isNotEmpty(cmd)
            && cmd.stream().filter(p -> Strings.CI.equalsAny(p, "sm_mount", "detach")).count() == 2;
    }

    /**
     * @return {@code true}, if there is a 'openjob' or 'closejob' running currently.
     */
    public boolean isBackup() {
        if (!isCloseJobRunning() && !isOpenJobRunning()) {
            return false;
        }
        // Besides openjob/closejob, cmd must start with "sbc_com_interface -b" and have more than
        // two elements.
        return CollectionUtils.size(cmd) > 2
            && Strings.CI.equals(cmd.get(0), "sbc_com_interface")
            && Strings.CI.equals(cmd.get(1), "-b");
    }

}
