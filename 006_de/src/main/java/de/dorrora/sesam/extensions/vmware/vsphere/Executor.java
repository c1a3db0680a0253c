/*
 * Runs one external command on its own thread, reads its merged stdout and stderr line by line,
 * and turns marker messages in that output into flags, entries in a shared parameter table and a
 * normalized exit code. The constructor fixes the command, mode, shared table and termination
 * flag, and run() sends control to one runner chosen by mode. Each runner stores an int exit code,
 * the captured output text or the thrown exception in fields that the getters expose once the
 * thread has finished. runCommandWithRetry wraps runCommand in a retry loop that reads the marker
 * flags the last attempt left behind, and on some markers runCommand calls back into the parent.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each instance holds the result of its most recent run in fields, so the getters are only
 * meaningful after run() has returned.
 */
public final class Executor extends Thread {

	private final SBCLogger sbcLogger = SBCLogger.getInstance();

    private boolean runSBC;        // line contains sbc and therefore it is an sbc
    private boolean sbc3003;    // Message 'sbc-3003' received
    private boolean sbc3934;    // Message 'sbc-3934' received
    private boolean sbc3923;    // Message 'sbc-3923' received
    private boolean sbc1xxx;    // Message 'sbc-1...' received
    private boolean callDisconnectOnFailure; // decides if VMAccess should call disconnect when command has failed
    private boolean forceDisconnectOnSuccess; // decides if VMAccess should call disconnect, even if command completed successfully

    /**
     * Shared with the creator and with every clone, so the output paths runCommand stores under
     * the dm_* keys are visible to whoever passed the table in.
     */
    private final Hashtable<String, String> hParameter;
    /**
     * Gathers the bracketed names from "Processing item" lines, skipping duplicates; it is never
     * cleared, so it keeps growing across runs of the same instance.
     */
    private final List<String> vConfigFilesFromDS = new ArrayList<>();

    private final boolean executeFromShell;
    private final List<String> cmd;
    /**
     * Holds whatever any runner threw inside run(); stays null after a run that did not throw.
     */
    private Exception exception;
    /**
     * Written only in EXEC and EXEX_WITH_RETRY modes and keeps its default of 0 in the other
     * modes.
     */
    private int retVal;
    /**
     * Written only in the two EXEC_WITH_RETVAL modes and is null otherwise.
     */
    private String retValAsString;
    private final MODE mode;
    private final boolean warningMessageIsValid;
    /**
     * Read only before the single self-restart in runCommandWithRetVal; while it is set, that
     * restart is skipped.
     */
    private final AtomicBoolean terminationSignal;
    /**
     * Set when a line reports that VixDiskLib_Open could not find a file, and cleared again just
     * before runCommand restarts itself.
     */
    private boolean retryCmd;
    private final VMAccessImpl parent;

    /**
     * run() maps EXEC to runCommand, the two EXEC_WITH_RETVAL modes to runCommandWithRetVal with
     * the retry flag false or true, and EXEX_WITH_RETRY to runCommandWithRetry.
     */
    public enum MODE {
        EXEC,
        EXEC_WITH_RETVAL,
        EXEC_WITH_RETVAL_AND_RETRY,
        EXEX_WITH_RETRY,
        ;
    }

    /**
     * The asserts only take effect when assertions are enabled; without them, a null or empty cmd
     * fails later at cmd.get(0) or in ProcessBuilder.
     */
    public Executor(
            VMAccessImpl parent,
            List<String> cmd,
            boolean warningMessageIsValid,
            boolean executeFromShell,
            MODE mode,
            Hashtable<String, String> hParameter,
            AtomicBoolean terminationSignal
    ) {
        assert parent != null;
        this.parent = parent;

        assert (cmd != null);
        assert (!cmd.isEmpty());
        this.cmd = cmd;

        this.executeFromShell = executeFromShell;
        this.warningMessageIsValid = warningMessageIsValid;

        assert (mode != null);
        this.mode = mode;

        assert (hParameter != null);
        this.hParameter = hParameter;

        assert (terminationSignal != null);
        this.terminationSignal = terminationSignal;

        // The thread name is made from the first three elements at most; for example
        // ["sbc_com_interface","-b","x","y"] becomes "sbc_com_interface -b x...".
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < cmd.size() && i < 3; i++) {
            parts.add(cmd.get(i));
        }

        Joiner joiner = Joiner.on(" ");
        setName(joiner.join(parts) + "...");
    }

    /**
     * Builds a new, unstarted thread that shares the parent, parameter table and termination flag;
     * a null mode keeps this instance's mode. It takes different parameters from Object.clone, so
     * it is an overload and not an override.
     */
    public Executor clone(
            List<String> cmd,
            MODE mode
    ) {
        return new Executor(
                parent,
                cmd,
                this.warningMessageIsValid,
                executeFromShell,
                mode != null ? mode : this.mode,
                this.hParameter,
                this.terminationSignal
        );
    }

    /**
     * Exceptions are caught and stored rather than thrown, because the caller on the other thread
     * can only see them through getException().
     */
    @Override
    public void run() {
        try {
            switch (mode) {
            case EXEC:
                retVal = runCommand(cmd, this.warningMessageIsValid, false);
                break;
            case EXEC_WITH_RETVAL:
                retValAsString = runCommandWithRetVal(cmd, this.warningMessageIsValid, false);
                break;
            case EXEC_WITH_RETVAL_AND_RETRY:
                retValAsString = runCommandWithRetVal(cmd, this.warningMessageIsValid, true);
                break;
            case EXEX_WITH_RETRY:
                retVal = runCommandWithRetry(cmd, this.warningMessageIsValid);
                break;
            }
        }
        catch (Exception e) {
            this.exception = e;
        }
    }

    /**
     * Runs the command, reads all output and returns a normalized exit code: 0 success, 1 warning,
     * anything else error. It throws VMException on failure only when executeFromShell is true;
     * otherwise the nonzero code is simply returned.
     */
    private int runCommand(List<String> cmd, boolean warningMessageIsValid, boolean retry) throws IOException, InterruptedException, VMException, ConnectionException {

        runSBC = false;
        StringBuilder sb = new StringBuilder();
        StringBuilder sbError = new StringBuilder();
        String statusErrorLog = null;
		Vector<String> vErrorLog = new Vector<>();

        // The label used in messages defaults to the first element and is replaced when any
        // element equals "sbc" or "sbc_com_interface"; if both appear, the later one wins.
        String command = cmd.get(0);
        Iterator<String> it = cmd.iterator();
        while (it.hasNext()) {
            String elem = it.next();
            // Each element is quoted in the log line so that arguments containing spaces stay
            // readable.
            sb.append("\"");
            sb.append(elem);
            sb.append("\" ");
            if(elem != null && elem.equals("sbc")) {
                runSBC = true;
                command = elem;
            }
            else if(elem != null && elem.equals("sbc_com_interface")) {
                command = "sbc_com_interface";
            }
        }

        if(runSBC)
        	VMUtilities.logAsHeadLine("Start sbc");

        sbcLogger.infoL(String.format(SBCStrings.get("3902"), sb), "3902");

        String line = "";
        // These flags are reset on every call, because the retry loop and the self-restart read
        // them to judge only the latest attempt.
        sbc3003 = false;    // Message 'sbc-3003' received
        sbc3934 = false;    // Message 'sbc-3934' received
        sbc3923 = false;    // Message 'sbc-3923' received
        sbc1xxx = false;    // Message 'sbc-1...' received
        callDisconnectOnFailure = true; // reset
        forceDisconnectOnSuccess = false;
        // Starts at 2, so it is treated as an error until the real exit code is known.
        int retsbcValue = 2;
        boolean successMessageFound = false;

        ProcessBuilder pb = new ProcessBuilder(cmd);
        // merge stdout and stderr
        pb.redirectErrorStream(true);
        Process p = pb.start();
        OutputStream stdOutput = p.getOutputStream();
        // Closing the child's stdin at once means it reads end-of-input instead of waiting for
        // input that never comes.
        stdOutput.close();
        InputStream is = p.getInputStream();
        InputStream errIs = p.getErrorStream();
        Set<String> sbcErrors = new HashSet<>();

        try(BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            try(BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs))) {
                while ((line = br.readLine()) != null) {

                    if (StringUtils.isBlank(line)) {
                        continue;
                    }

                    // Any line containing "sbc-1" marks a fatal error; these lines are gathered so
                    // prepareErrorMessages can build the failure text from them.
                    if (line.matches(".*sbc-1.*")) {
                        sbc1xxx = true;
                        sbcErrors.add(line);
                    }

                    System.err.println(line);

                    if(line.contains("sbc-3003"))
                        sbc3003 = true;

                    if(line.contains("sbc-3923"))
                        sbc3923 = true;

                    if(line.contains("sbc-3934"))
                        sbc3934 = true;

                    // On this marker the parent writes the change-ID file and removes the current
                    // snapshot. A VMException is rethrown unchanged and any other exception is
                    // wrapped; either one ends the read loop, and run() stores it.
                    if(line.contains("sxs-3912")) {
                        try {
                            parent.createChangeIDConfigFile();
                            parent.removesnapshot(parent.getSnapshotName());
                        } catch (VMException e) {
                            throw e;
                        } catch (Exception e) {
                            // the built VMAccessImpl's backup and snapshot removal throw Exception
                            throw new VMException(e.getMessage());
                        }
                    }

                    // If message 'sbc-3996' is found ...  skip calling disconnect
                    if (StringUtils.contains(line, "sbc-3996")) {
                    	sbcLogger.info("Message 'sbc-3996' found in command output. Skipping calling disconnect on failure.");
                        callDisconnectOnFailure = false;
                    }

                    // The path is the text between the first "[" and the first "]"; for example
                    // "sbc-3008 saved [a_vadp_b.ovf] ok" stores "a_vadp_b.ovf". Lines for the
                    // _original file are left out here so they only reach dm_original_ovf_path.
                    if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.ovf].*") && !line.contains("_original.ovf]")) {
                        String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                        hParameter.put("dm_ovf_path", ovf);
                        sbcLogger.debug("Retrieved VM OVF file path '" + ovf + "' from SBC command output.");
                    }
                    if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\_original.ovf].*")) {
                    	String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                        hParameter.put("dm_original_ovf_path", ovf);
                        sbcLogger.debug("Retrieved VM original OVF file path '" + ovf + "' from SBC command output.");
                    }

                    // Works the same way for the .conf, .nvram and .vmx files below, each with its
                    // own key; a later matching line overwrites an earlier value.
                    if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.conf].*")) {
                        String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                        hParameter.put("dm_conf_path", conf);
                        sbcLogger.debug("Retrieved VM config file path '" + conf + "' from SBC command output.");
                    }

                    if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.nvram].*")) {
                        String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                        hParameter.put("dm_nvram_path", conf);
                        sbcLogger.debug("Retrieved VM NVRAM file path '" + conf + "' from SBC command output.");
                    }

                    if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.vmx].*")) {
                        String vmx = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                        hParameter.put("dm_vmx_path", vmx);
                    }

                    if (line.matches(".*(sbc-3008|sbc-3108).*Processing item.*].*")) {
                        String data = line.substring(line.indexOf("[") + 1, line.indexOf("]"));

                        if (!vConfigFilesFromDS.contains(data))
                            vConfigFilesFromDS.add(data);
                    }

                    // Because matches() must cover the whole line, the line has to start with
                    // "VixDiskLib_Open() failed:" and end with "A file was not found".
                    if (line.matches("VixDiskLib_Open\\(\\) failed:.*A file was not found"))
                        retryCmd = true;

                    // For sbc runs only the success marker sbc-3007 is noted. For other commands a
                    // msg=/message= fragment is pulled out, because such tools report their error
                    // on a single line.
                    if (runSBC) {
                        if (line.contains("sbc-3007")) {
                            successMessageFound = true;
                        }
                    } else { // if sbc without sbc...-command,	the message is written in a single line so it is important to move this line into the vErrorLog
                        String ret = logErrorStreamOfCommand(line);
                        if (ret != null && !ret.isEmpty()) {
                            vErrorLog.addElement(ret);
                        }
                    }

                    // Matched without regard to case, and the last such line wins; it becomes the
                    // fallback failure text.
                    if(line.toLowerCase().contains("status=error")) {
                        statusErrorLog = line;
                    }
                }

                // Waits ten seconds, lets the current process finish, then runs the same command
                // again and returns that run's code in place of this one. The new call resets
                // every flag, so a restart repeats each time the marker shows up again.
                if (retryCmd) {
                    retryCmd = false;
                    sbcLogger.info("Run command failed, restart command after 10 seconds");
                    Thread.sleep(10000);
                    p.waitFor();
                    return runCommand(cmd, warningMessageIsValid, retry);
                }

                // Called only after the output has been read to the end, so the child cannot block
                // on a full pipe.
                retsbcValue = p.waitFor();

                sbcLogger.info("Execute command finished with exit code '" + retsbcValue + "'");

                if (runSBC) {
                    VMUtilities.logAsHeadLine("Start sbc finished");
                }

                // Message 'sbc-3934' handling
                if (sbc3934 && retsbcValue != 0) {
                	sbcLogger.info("Message 'sbc-3934' found in command output. The operation completed successfully.");
                    retsbcValue = 0;
                    forceDisconnectOnSuccess = callDisconnectOnFailure;
                	sbcErrors.clear();
                }

                // For sbc runs a nonzero code is forgiven if sbc-3007 was seen; codes 3 and 139
                // get no extra log line here.
                if (runSBC && retsbcValue != 0) {
                    if (successMessageFound) {
                        sbcLogger.info("Message 'sbc-3007' found in command output. The operation completed successfully.");
                        retsbcValue = 0;
                        sbcErrors.clear();
                    } else if (retsbcValue != 3 && retsbcValue != 139) {
                        sbcLogger.info("sbc success message (sbc-3007) not found. Set exit code to error.");
                    }
                }

                // An sbc-1 line overrides both conversions above and forces 2. Clearing sbc3934
                // stops the retry loop from later treating this run as a success.
                if (sbc1xxx) {
                    retsbcValue = 2;
                    sbc3934 = false;
                }

                while ((line = errBr.readLine()) != null) {
                    System.err.println(line);
                    sbError.append(line + "\n");
                }
            }
        }

        // 0 maps to "success", 1 to "warning" and every other code to "error".
        String sbcMessage = "";
        if(retsbcValue == 0)
            sbcMessage = "success";
        else if(retsbcValue == 1)
        	sbcMessage = "warning";
        else
            if(retsbcValue == 2)
            	sbcMessage = "error";
            else
                    if(retsbcValue == 3)
                    	sbcMessage = "error";
                    else 
                    	sbcMessage = "error";
        // For codes above 1, the text is replaced by the first extracted error line, or else the
        // last status=error line, or else any stderr text.
        if (retsbcValue > 1) {
            if (vErrorLog != null && !vErrorLog.isEmpty()) {
            	sbcMessage = vErrorLog.get(0);
            }
            else if (statusErrorLog != null) {
            	sbcMessage = statusErrorLog;
            }
            else if (sbError.length() > 0) {
            	sbcMessage = sbError.toString();
            }
        }

        // An accepted warning is only logged. Other nonzero codes build the 3905 message, which is
        // thrown only when executeFromShell is true; otherwise the code is returned for the caller
        // to judge.
        if(warningMessageIsValid && retsbcValue == 1) {
            sbcLogger.infoL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
            if (vErrorLog.size() > 0)
                logError(vErrorLog);
        }
        else
            if (retsbcValue != 0) {
                if (vErrorLog.size() > 0)
                    logError(vErrorLog);
                                // If sbcMessage is still the literal "error", the message carries
                                // the gathered sbc-1 lines instead.
                                String msg = String.format(SBCStrings.get("3905"), command, retsbcValue, prepareErrorMessages(sbcMessage, sbcErrors));

                if (executeFromShell){
                    throw new VMException(msg, "3905", retsbcValue);
                }
            }
            else {
                sbcLogger.infoL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
            }

        runSBC = false;
        return retsbcValue;

    }

    /**
     * Runs the command and returns all merged output, each line ending in "\n", including blank
     * lines. Any failure is thrown instead of returned. The local runSBC hides the field, which
     * this method only sets to false.
     */
    private String runCommandWithRetVal(List<String> cmd, boolean warningMessageIsValid, boolean retry) throws IOException, InterruptedException, VMException {

        this.runSBC = false;
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = cmd.iterator();
        boolean runSBC = false;
        String command = cmd.get(0);
        StringBuilder sbError = new StringBuilder();
        String statusErrorLog = null;
        Vector<String> vErrorLog = new Vector<>();
        while (it.hasNext()) {
            String elem = it.next();
            sb.append("\"");
            sb.append(elem);
            sb.append("\" ");
            if(elem != null && elem.equals("sbc")) {
                runSBC = true;
                command = elem;
            }
            else
                if(elem != null && elem.equals("sbc_com_interface")) {
                    command = "sbc_com_interface";
                }
        }

        String line = "";
        sbc3003 = false;    // Message 'sbc-3003' received
        sbc3934 = false;    // Message 'sbc-3934' received
        sbc3923 = false;    // Message 'sbc-3923' received
        sbc1xxx = false;    // Message 'sbc-1...' received
        callDisconnectOnFailure = true; // reset
        forceDisconnectOnSuccess = false;
        boolean errorLine = false;

        if(runSBC)
        	VMUtilities.logAsHeadLine("Start sbc");

        sbcLogger.infoL(String.format(SBCStrings.get("3902"), sb), "3902");

        int retsbcValue = 2;
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // merge stdout and stderr
        pb.redirectErrorStream(true);
        Process p = pb.start();
        OutputStream stdOutput = p.getOutputStream();
        stdOutput.close();
        InputStream is = p.getInputStream();
        InputStream errIs = p.getErrorStream();
        StringBuilder sb2 = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            try (BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs))) {
                while ((line = br.readLine()) != null) {
                    // Lines containing E007-SBC_COM, along with the sm_sbc_com-E lines further
                    // down, go into vErrorLog; any entry there later forces code 2 and an
                    // exception.
                    if(line.contains("E007-SBC_COM"))
                        vErrorLog.addElement(line);
                    if(line.contains("sbc-3934"))
                        sbc3934 = true;

                    if(line.contains("sbc-3923"))
                        sbc3923 = true;

                    // If message 'sbc-3996' is found ...  skip calling disconnect
                    if (StringUtils.contains(line, "sbc-3996")) {
                    	sbcLogger.info("Message 'sbc-3996' found in command output. Skipping calling disconnect on failure.");
                        callDisconnectOnFailure = false;
                    }

                    sb2.append(line + "\n");
                    if (!runSBC) { // if sbc without sbc...-command, the message is written in a single line so it is important to move this line into the vErrorLog
                        String ret = logErrorStreamOfCommand(line);
                        if (ret != null && !ret.isEmpty())
                            vErrorLog.addElement(ret);
                    }
                    // An sbc-1 line does not stop the reading; it only forces code 2 after the
                    // process ends.
                    if (line.matches(".*sbc-1.*")) {
                        errorLine = true;
                    }
                    if (line.matches(".*message=sm_sbc_com-E.*"))
                        vErrorLog.addElement(line);
                    if(line.toLowerCase().contains("status=error")) {
                        statusErrorLog = line;
                    }
                }

                while ((line = errBr.readLine()) != null) {
                    System.err.println(line);
                    sbError.append(line + "\n");
                }
                // The code is taken only after both streams have been drained.
                retsbcValue = p.waitFor();

                if (runSBC) {
                	VMUtilities.logAsHeadLine("Start sbc finished");
                }

                    String sbcMessage = "";
                    if(retsbcValue == 0)
                        sbcMessage = "success";
                    else
                        if(retsbcValue == 1)
                        	sbcMessage = "warning";
                        else
                            if(retsbcValue == 2)
                            	sbcMessage = "error";
                            else
                                    if(retsbcValue == 3)
                                    	sbcMessage = "error";
                    // For codes above 1, the message comes from the first error line, else the
                    // last status=error line, else stderr text.
                    if (retsbcValue > 1) {
                        if (vErrorLog != null && !vErrorLog.isEmpty()) {
                            sbcMessage = vErrorLog.get(0);
                        }
                        else if (statusErrorLog != null) {
                            sbcMessage = statusErrorLog;
                        }
                        else if (sbError.length() > 0) {
                            sbcMessage = sbError.toString();
                        }
                    }
                    // The sbc-3934 marker forgives a failure, unless an sbc-1 line was also seen,
                    // because that check runs afterwards and restores code 2.
                    if (sbc3934 && retsbcValue != 0) {
                        sbcLogger.info("Message 'sbc-3934' found in command output. The operation completed successfully.");
                        retsbcValue = 0;
                        forceDisconnectOnSuccess = callDisconnectOnFailure;
                    }

                    if(errorLine) {
                        retsbcValue = 2;
                        sbc3934 = false;
                    }

                    // verify sbc retries (only once)
                    if (sbc3923 && retsbcValue != 0) {
                        if (retry && !terminationSignal.get()) {
                            sbcLogger.info("Wait 10 seconds until restart command");
                            return runCommandWithRetVal(cmd, warningMessageIsValid, false);
                        }
                    }

                    // Exit 1 is handled as a warning only when the label is not sbc_com_interface.
                    // For sbc_com_interface, exit 1 goes to the else branch and throws, like any
                    // other nonzero code or any gathered error line.
                    if(retsbcValue == 1 && !StringUtils.equals(command, "sbc_com_interface"))
                        if(warningMessageIsValid)
                            sbcLogger.infoL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
                        else {
                            sbcLogger.warnL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
                            if (vErrorLog.size() > 0)
                                logError(vErrorLog);
                        }
                    else
                        if(retsbcValue != 0 || vErrorLog.size() > 0) {
                            sbcLogger.infoL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
                            if (vErrorLog.size() > 0)
                            {
                                logError(vErrorLog);
                                retsbcValue = 2;
                                sbcMessage = "error";
                            }
                            // The exception carries the exit code, so callers can read it back
                            // with getExitCode().
                            throw new VMException( String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905", retsbcValue);
                        }
                        else
                            sbcLogger.infoL(String.format(SBCStrings.get("3905"), command, retsbcValue, sbcMessage), "3905");
                    // Only codes 0 and 1 reach this point; an unaccepted warning ends in a plain
                    // VMException without an exit code.
                    if ((retsbcValue == 1 && !warningMessageIsValid) || retsbcValue > 1) {
                        String error = String.format("Executed command failed with exitcode '%s'", retsbcValue);
                        throw new VMException(error);
                    }
                }
            }

        runSBC = false;
        return sb2.toString();
    }

    /**
     * Tries the command at most three times, waiting 10*count seconds between tries: 10 s after
     * the first try and 20 s after the second. The third failure is rethrown at the maxRetries
     * check. Retrying only happens when runCommand throws, which needs executeFromShell to be
     * true.
     */
    private int runCommandWithRetry(List<String> newCommand, boolean warningMessageIsValid) throws VMException, InterruptedException, IOException, ConnectionException {
        int maxRetries = 2;
        int retVal = -1;
        int count = 1;
        while(true) {
            long waitTime = 10 * count;
            try {
                // Only the first attempt gets retry=true.
                boolean retry = count < 2;
                retVal = runCommand(newCommand, warningMessageIsValid, retry);
                break;
            } catch (VMException e) {
                if (count > maxRetries) {
                    sbcLogger.info("Try to invoke operation failed, maximum of tries reached. Cancel operation.");
                    throw e;
                }

                // A VMException without an exit code is recorded as -1.
                retVal = e.getExitCode() == null ?
                        -1 : e.getExitCode();

                // The flags read here were left by the attempt that just failed.
                if(sbc3934 && retVal != 0) {
                    sbcLogger.info("Message 'sbc-3934' found in command output. Enforce successful operation.");
                    retVal = 0;
                    break;
                }
                sbcLogger.info("Exception: " + e.getMessage());
                final String errorZ = "Message '%s' found in command output, stop retry command";

                // An sbc-1 or sbc-3003 marker ends retrying at once.
                if (sbc1xxx) {
                	sbcLogger.info(String.format(errorZ, "sbc-1..."));
                    throw e;
                }

                if (sbc3003) {
                	sbcLogger.info(String.format(errorZ, "sbc-3003"));
                    throw e;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("Information from failed command: ");
                sb.append("return_value=");
                sb.append(retVal);
                sb.append(",try=");
                sb.append(count);
                sb.append("/");
                sb.append(3);
                sbcLogger.info(sb.toString());

                // The 3991 message is logged only on the first attempt, and only for exit codes 3
                // or 139.
                if ((retVal == 3 || retVal == 139) && !sbc3003 && count < 2) {
                    String message = String.format(SBCStrings.get("3991"), retVal);
                    sbcLogger.infoL(message, "3991");
                }

                // An sbc-3923 marker stops retrying. Otherwise the command list, which is this
                // instance's cmd, is changed in place, so suffixes pile up: "job" becomes
                // "job,retry=1:10" and then "job,retry=1:10,retry=2:20".
                if (sbc3923) {
                    throw e;
                } else {
                    addRetryToCommand(newCommand, count, waitTime);
                }

                if (count > maxRetries)
                    throw e;

                sbcLogger.info("Wait " + waitTime +  " seconds before retrying operation");
                Thread.sleep(1000 * waitTime);
                count++;
            }
        }
        return retVal;
    }

    /** add information 'retry=count:waitTime' to command */
    private static void addRetryToCommand(List<String> newCommand, int count, long waitTime) {
        boolean paramA =false;
        String param;
        for (int i = 0 ; i < newCommand.size(); i++) {
            param = newCommand.get(i);
            if (paramA && StringUtils.isNotBlank(param)) {
                param += ",retry=" + count + ":" + waitTime;
                newCommand.set(i, param);
                break;
            }
            if (StringUtils.equals(param, "-a"))
                paramA = true;
        }
    }

    /**
     * Logs the line at debug level and returns its text from "message=" onward, or from "msg="
     * when there is no "message=". It returns null when the last '='-separated part is all digits;
     * for example "status=error message=failed code=5" gives null because of the trailing "5".
     */
    private String logErrorStreamOfCommand(String line) throws IOException {
        String retVal = null;
        sbcLogger.debug(line);

        // todo error messages should begin uniform.
        if (StringUtils.isNotBlank(line)) {
            if (line.contains("msg=")) {
                retVal = line.substring(line.indexOf("msg="));
            }
            if (line.contains("message=")) {
                retVal = line.substring(line.indexOf("message="));
            }
        }

        // allow return ini format with =return value at the end
        if (StringUtils.contains(line, "=")) {
            String[] array = line.split("=");
            if (array.length > 0 && array[array.length-1].matches("[0-9]*")) {
                retVal = null;
            }
        }

        return retVal;
    }

    /**
     * When the message is the literal "error", it is replaced by the sbc-1 lines, each cut to
     * start at its first "sbc" and joined by newlines. The order follows HashSet iteration, and an
     * empty set gives "".
     */
    private String prepareErrorMessages(String sbcMessage, Set<String> errors) {
    	if ("error".equals(sbcMessage)) {
    		return errors.stream()
    				.map(err -> err.substring(err.indexOf("sbc")))
    				.collect(Collectors.joining("\n"));
    	} else
    		return sbcMessage;
    }
    /**
     * Each entry is logged separately at error level, in insertion order.
     */
    private void logError(Vector<String> vErrorLog) {
        Iterator<String> it = vErrorLog.iterator();
        while (it.hasNext()) {
            String aktString = it.next();
            sbcLogger.error(aktString);
        }
    }

    /**
     * True if any element contains "closejob:"; the check looks inside elements, so a "-a" value
     * with extra text still matches.
     */
    public boolean isCloseJobRunning() {
        return cmd.stream()
                .filter(p -> StringUtils.contains(p, "closejob:"))
                .count() > 0L;
    }

    public boolean isOpenJobRunning() {
        return cmd.stream()
                .filter(p -> StringUtils.contains(p, "openjob:"))
                .count() > 0L;
    }

    /**
     * Counts as a backup only for an open or close job run as sbc_com_interface -b with more than
     * two elements, compared without regard to case.
     */
    public boolean isBackup() {
        if (!isCloseJobRunning() && !isOpenJobRunning())
            return false;

        return CollectionUtils.size(cmd) > 2 &&
                StringUtils.equalsIgnoreCase(cmd.get(0), "sbc_com_interface") &&
                StringUtils.equalsIgnoreCase(cmd.get(1), "-b");
    }

    /**
     * Before the first run both disconnect flags keep their default of false; after a run they
     * describe only the latest attempt.
     */
    public boolean isCallDisconnectOnFailure() {
        return callDisconnectOnFailure;
    }

    public boolean isForceDisconnectOnSuccess() {
        return forceDisconnectOnSuccess;
    }

    /**
     * Returns the live list, which runCommandWithRetry may already have changed with retry
     * suffixes.
     */
    public List<String> getCmd() {
        return cmd;
    }

    public Exception getException() {
        return exception;
    }

    public int getRetVal() {
        return retVal;
    }

    public String getRetValAsString() {
        return retValAsString;
    }
}
