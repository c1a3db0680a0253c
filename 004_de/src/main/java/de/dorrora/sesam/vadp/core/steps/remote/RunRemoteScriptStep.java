/*
 * Runs a configured command inside a virtual machine's guest OS through the VMware guest tools and
 * streams its output to this process's standard output. doExecute parses the step configuration
 * into RunData and hands it to doRun. doRun resolves the guest credentials and calls doRunRemote.
 * doRunRemote starts the program with its output redirected to a file in a guest temporary
 * directory. It then polls that file and the guest process list until the process ends, the
 * timeout passes or a signal arrives, and finally logs a summary and deletes its files. A false
 * result or any exception makes doRun run the onError command before the step fails.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestProcessInfo;
import com.vmware.vim25.GuestProgramSpec;
import com.vmware.vim25.NamePasswordAuthentication;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.GuestOperationsManager;
import com.vmware.vim25.mo.GuestProcessManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.GuestFileUtil;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.vadp.core.data.RunData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RunRemoteScriptStep extends AbstractScriptStep {

    @Override
    public String getId() {
        return "run";
    }

    @Override
    public String getDisplayTitle() {
        return "Run remote script";
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // A blank configuration fails the step at once, before anything is logged or parsed.
        if (StringUtils.isBlank(getConfiguration())) {
            throw new ExecutionException("Run remote script action parameter not defined.", true);
        }

        // Prepare run data
        String config = "run=" + getConfiguration();
        runtimeState.getLogger().info(runtimeState.getLogger().align("Configuration: {0}"), config);
        // The configuration is prefixed with "run=" before parsing, so RunData always receives it
        // in key=value form. For example, a configuration of "/opt/pre.sh" becomes
        // "run=/opt/pre.sh".
        RunData runData = new RunData(config);
        assert runData != null;

        // The timeout is logged in seconds. doRunRemote multiplies it by 1000 to compare it with
        // wall-clock milliseconds.
        runtimeState.getLogger().info(runtimeState.getLogger().align("Timeout: {0} s"), runData.getTimeout());
        runtimeState.getLogger().info(runtimeState.getLogger().align("Wait: {0}"), runData.isWait() ? "Yes" : "No");
        runtimeState.getLogger().info(runtimeState.getLogger().align("On error execute: {0}"), StringUtils.isNotBlank(runData.getOnError()) ? runData.getOnError() : "");

        doRun(runtimeState, runData);
    }

    /**
     * Run the command/script
     *
     * @param runtimeState runtime state
     * @param runData      run data
     * @throws Exception
     */
    private void doRun(RuntimeState runtimeState, RunData runData) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert runData != null;

        try {
            runtimeState.getLogger().info("");

            // Credentials from the run configuration win. A blank user or password falls back
            // separately to the named parameters os_username and os_password, so a user from
            // RunData can be paired with a password from the parameters.
            String user = runData.getOsUser();
            if (StringUtils.isBlank(user)) {
                user = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_username");
            }
            String password = runData.getOsPassword();
            if (StringUtils.isBlank(password)) {
                password = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_password");
            }

            // Run command/script via VMWare Tools
			if (!StringUtils.isAllBlank(runData.getCommand()) && !doRunRemote(runtimeState, runData, user, password)) {
				// doRunRemote returns false only for a positive exit code or a termination signal.
				// Timeout, interrupt and skipped runs return true.
				throw new ExecutionException("Failed to run remote script.", true);
			}
        } catch (Exception ex) {
        	// Execute error handler
        	if (StringUtils.isNotBlank(runData.getOnError())) {
        		// The onError command runs for every exception caught here. That includes the
        		// ExecutionException for a failed run and the one doRunRemote throws for missing
        		// credentials. The original exception is rethrown afterwards, so the step still
        		// fails.
        		exec(runtimeState, runData.getOnError());
        	}
			throw ex;
        }
    }

    /**
     * Run command/script via VMware Tools
     *
     * @param runtimeState runtime state
     * @param runData      run data
     * @param username     username
     * @param password     password
     * @return false if the command failed with an exit code or waiting was terminated, true else
     * @throws Exception
     */
    private boolean doRunRemote(RuntimeState runtimeState, RunData runData, String username, String password) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert runData != null;

        // A user or password spelled "NULL" in any letter case is treated like no value, so it
        // also ends in the exception below instead of a guest login attempt.
        String user = Strings.CI.equals(username, "NULL") ? null : username;
        String pw = Strings.CI.equals(password, "NULL") ? null : password;
        if (StringUtils.isBlank(user) || StringUtils.isBlank(pw)) {
            throw new ExecutionException("Failed to run command under VMware guest tools. Username or password is not set.", true);
        }

        // Command to run
        String command = runData.getCommand();
        if (StringUtils.isBlank(command)) {
            runtimeState.getLogger().info("Nothing to do. Command to run is not set.");
            return true;
        }
        // The command is URL-decoded as UTF-8 before use. For example, "%20" and "+" both become a
        // space, so a literal plus must appear as "%2B".
        command = URLDecoder.decode(command, StandardCharsets.UTF_8);
        runtimeState.getLogger().info(runtimeState.getLogger().align("Command to run: {0}"), command);
        runtimeState.getLogger().info("");

        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;
        ServiceInstance si = connection.getAdapter(ServiceInstance.class);
        assert si != null;

        // Virtual machine object
        VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;

        // Guest operations manager
        GuestOperationsManager gom = si.getGuestOperationsManager();
        assert gom != null;

        // Guest info
        GuestInfo guestInfo = getVirtualMachineGuestInfo(runtimeState, vm);
        assert guestInfo != null;

        // Check if guest tools are running
        if (!Strings.CI.equalsAny(guestInfo.getToolsRunningStatus(), "guestToolsRunning", "guestToolsExecutingScripts")) {
            runtimeState.getLogger().warn("The VMware guest tools are not running. Skip running the command.");
            return true;
        }

        // Authentication against guest OS
        NamePasswordAuthentication npa = new NamePasswordAuthentication();
        npa.setUsername(user);
        npa.setPassword(pw);

        // Run program specification
        GuestProgramSpec spec = new GuestProgramSpec();

        // Configuration info (we need the OS type here)
        VirtualMachineConfigInfo config = getVirtualMachineConfig(runtimeState, vm);
        assert config != null;
        // The guest full name selects the platform later: any name containing "windows" in any
        // case takes the PowerShell path, and everything else takes the direct program path.
        String os = config.getGuestFullName();

        // UUID of the virtual machine
        String uuid = config.getUuid();

        // We write the result of the command to a temporary output file
        String outputFile = uuid + ".out";
        String originalCommand = command;

        // Split original command to command line and arguments
        String arguments = "";
        // The decoded command is split into pieces. The first piece becomes the program, and the
        // rest, joined with single spaces, become the argument string. For example, pieces
        // ["backup.sh", "-v", "full"] give command "backup.sh" and arguments "-v full"; a single
        // piece leaves the arguments empty.
        List<String> pieces = TextUtils.splitByWhitespaceNotInQuoteOrList(originalCommand);
        if (CollectionUtils.isNotEmpty(pieces)) {
            command = pieces.get(0);
            if (CollectionUtils.size(pieces) > 1) {
                arguments = Joiner.on(" ").join(pieces.subList(1, CollectionUtils.size(pieces)));
            }
        }
        // A null or blank join result is normalised to an empty string before it is concatenated
        // into the program spec below.
        if (StringUtils.isBlank(arguments)) {
            arguments = "";
        }

        // Process manager
        GuestProcessManager gpm = gom.getProcessManager();

        // Guest file operation manager for the temporary directory
        GuestFileUtil gfom = new GuestFileUtil(vm, user, pw);

        // Prepare temporary directory for the output file
        String tempDir = null;
        boolean removeTempDir = true;
        try {
            // A per-run directory is created in the guest, with the current date in its suffix. It
            // is deleted at the end only if it was created here.
            tempDir = gfom.createTemporaryDirectory("sesam-", "-guest-tools-" + DateUtils.dateToDateOnlyNoSpaceStr(new Date()), null);
        } catch (Exception ex) {
            // Workaround in case the account may not create a temporary directory
            tempDir = Strings.CI.contains(os, "windows") ? "C:\\Windows\\Temp" : "/tmp";
            removeTempDir = false;
        }
        // A trailing backslash, then a trailing slash, is stripped so the separator added below is
        // not doubled. For example, "C:\Windows\Temp\" becomes "C:\Windows\Temp".
        tempDir = Strings.CS.removeEnd(Strings.CS.removeEnd(tempDir, "\\"), "/");

        // Prepare program spec (windows or Linux)
        boolean isWindows = Strings.CI.contains(os, "windows");
        if (isWindows) {
            outputFile = tempDir + "\\" + uuid + ".out";
            // On Windows the program is always powershell.exe, and the command is wrapped in a
            // call expression followed by the arguments and a redirect. For example, backup.ps1
            // with arguments -v, temp dir C:\T and UUID U gives: -command "& 'backup.ps1'" -v >
            // C:\T\U.out.
            spec.setArguments("-command \"& '" + StringUtils.trim(command) + "'\" " + StringUtils.trim(arguments) + " > " + outputFile);
            spec.setProgramPath("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe");
        } else {
            outputFile = tempDir + "/" + uuid + ".out";
            // On other systems the command itself is the program path, and only the arguments
            // carry the redirect, e.g. "-v full > /tmp/d/U.out".
            spec.setArguments(StringUtils.trim(arguments) + " > " + outputFile);
            spec.setProgramPath(command);
        }
        spec.setWorkingDirectory(tempDir);
        try {
            // The output file is named after the VM's UUID, so a file left by an earlier run in
            // the same directory is removed first. Otherwise its old text would be streamed as
            // this run's output. An error from deleting a missing file is ignored.
            gfom.deleteFile(outputFile);
        } catch (Exception ex) {
            // Doesn't matter
        }

        // Run the command
        long pid = gpm.startProgramInGuest(vm, npa, spec);
        runtimeState.getLogger().info("Started remote command: " + spec.getProgramPath() + " " + spec.getArguments());
        runtimeState.getLogger().info("PID of started remote command: " + pid);

        // Drop out in case no wait is set
        if (runData.isNoWait()) {
            runtimeState.getLogger().info("Option 'noWait' is set for run command -> Dropping out. The started command will continue to run until finished.");
            return true;
        }

        // Wait for the command to finish
        runtimeState.getLogger().info("");
        boolean timeout = false;

        // Get the current time (to compare with timeout)
        long start = System.currentTimeMillis();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            // Doesn't matter
        }

        // data keeps the text of the last successful download. subPos counts the characters
        // already printed, so each pass prints only the new tail.
        String data = null;
        int subPos = 0;
        GuestProcessInfo info = null;
        boolean success = true;
        // The loop ends on a termination or continue signal, when the process has an exit code or
        // is no longer listed, or when the timeout passes.
        while (!runtimeState.getSignals().isTerminationSignal() && !runtimeState.getSignals().isContinueSignal()) {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // The whole output file is downloaded on every pass, not just the new bytes.
                gfom.downloadToStream(outputFile, baos);
                if (isWindows) {
                    // Windows uses UTF-16 LE
                    data = UTF8Utils.convertToUTF8(baos.toByteArray(), StandardCharsets.UTF_16LE);
                } else {
                    data = StringUtils.toEncodedString(baos.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (FileFaultFaultMsg ex) {
                // The file may not be available yet -> Skip
            }
            List<GuestProcessInfo> infos = gpm.listProcessesInGuest(vm, npa, List.of(pid));
            info = CollectionUtils.isNotEmpty(infos) ? IterableUtils.get(infos, 0) : null;
            // For example, a first read of 120 characters prints all of them and sets subPos to
            // 120. A later read of 200 characters prints characters 120 to 199. If the file got
            // shorter, nothing is printed.
            if (StringUtils.isNotBlank(data) && StringUtils.length(data) > subPos) {
                String output = StringUtils.substring(data, subPos);
                System.out.print(output);
                subPos = StringUtils.length(data);
            }

            // Check timeout
            if (info != null && info.getExitCode() == null) {
                // The timeout is in seconds, and 0 or less disables it. For example, a timeout of
                // 60 with start at 1000 ms expires once the clock passes 61000 ms. Otherwise the
                // loop waits 2 seconds before the next poll.
                if (runData.getTimeout() > 0 && start + runData.getTimeout() * 1000L < System.currentTimeMillis()) {
                    timeout = true;
                    break;
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        // Doesn't matter
                    }
                }
            } else {
                break;
            }
        }
        runtimeState.getLogger().info("");

        // Run complete
        StringBuilder sb = new StringBuilder();
        // The continue signal outranks termination, which outranks timeout, which outranks the
        // exit code. A termination signal or an exit code above zero counts as failure.
        if (runtimeState.getSignals().isContinueSignal()) {
            sb.append("Waiting for command to finish got interrupted -> Dropping out. The started command will continue to run until finished.");
        } else if (runtimeState.getSignals().isTerminationSignal()) {
            sb.append("Waiting for command to finish got terminated. The started command did not finish.");
        } else if (timeout) {
            sb.append("Command timed out after ").append(runData.getTimeout()).append(" seconds.");
        } else if (info != null && info.getExitCode() != null && info.getExitCode() > 0) {
            sb.append("Command failed with exit code ").append(info.getExitCode()).append(".");
        } else {
            sb.append("Command completed successfully.");
        }
        // Process details are appended whenever a process info was read, except under the continue
        // signal.
        if (info != null && !runtimeState.getSignals().isContinueSignal()) {
            sb.append(" Owner=").append(info.getOwner());
            if (info.getStartTime() != null) {
                sb.append(",starttime=").append(DateUtils.dateToTimeFormat(info.getStartTime().toGregorianCalendar().getTime()));
            }
            if (info.getEndTime() != null) {
                sb.append(",endtime=").append(DateUtils.dateToTimeFormat(info.getEndTime().toGregorianCalendar().getTime()));
                sb.append(",duration=").append(DateUtils.dateToTimeFormat(new Date(info.getEndTime().toGregorianCalendar().getTime().getTime() - info.getStartTime().toGregorianCalendar().getTime().getTime() - 3600000)));
            }
            sb.append(",exitcode=").append(info.getExitCode());
        }
        if (runtimeState.getSignals().isContinueSignal()) {
            runtimeState.getLogger().info(sb.toString());
        } else {
            if (runtimeState.getSignals().isTerminationSignal()) {
                runtimeState.getLogger().error(sb.toString());
                success = false;
            } else if (timeout) {
                // A timeout only logs a warning and leaves success true, so doRun does not fail
                // the step for it.
                runtimeState.getLogger().warn(sb.toString());
            } else {
                // This branch and the termination branch make the method return false.
                if (info != null && info.getExitCode() != null && info.getExitCode() > 0) {
                    runtimeState.getLogger().error(sb.toString());
                    success = false;
                } else {
                    runtimeState.getLogger().info(sb.toString());
                }
            }
        }

        // Remove the output file again
        try {
            // This cleanup is reached only when the method runs to its end; an early return or an
            // exception leaves the file in place. Delete failures are ignored.
            gfom.deleteFile(outputFile);
        } catch (Exception ex) {
            // Doesn't matter
        }

        // Remove the temporary directory again
        if (removeTempDir) {
            try {
                gfom.deleteDirectory(tempDir);
            } catch (Exception ex) {
                // Doesn't matter
            }
        }

        sb = new StringBuilder("Run command via VMWare guest tools ");
        // The closing line follows the same precedence as the summary above. Here the continue
        // signal is checked through isAndSetContinueSignal(false) instead of the plain read used
        // earlier.
        if (runtimeState.getSignals().isAndSetContinueSignal(false)) {
            sb.append("interrupted");
        } else if (runtimeState.getSignals().isTerminationSignal()) {
            sb.append("terminated");
        } else if (timeout) {
            sb.append("timed out");
        } else {
            sb.append(info != null && info.getExitCode() != null && info.getExitCode() > 0 ? "failed" : "completed successfully");
        }
        runtimeState.getLogger().info(sb.toString());

        return success;
    }

}
