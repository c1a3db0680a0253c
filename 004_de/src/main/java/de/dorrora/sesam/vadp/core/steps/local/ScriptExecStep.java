/*
 * Runs the step's configured command on the local or a named host, or turns the words "break" and
 * "abort" into a stop request. doExecute reads the configuration string and splits off an optional
 * "host@" prefix. It then either writes the stop word into the runtime state's trigger file or
 * builds an sm_rexec argument list for ExecutorUtils.exec. "abort" also sets skip-rollback on the
 * configuration and the abort flag on the stepper, then continues as "break".
 */
package de.dorrora.sesam.vadp.core.steps.local;

import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.stepper.AbstractStep;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
public class ScriptExecStep extends AbstractStep {

    /**
     * The host part may hold only word characters, dots and hyphens, so "db01@/opt/run.sh" splits
     * into "db01" and "/opt/run.sh", while "run.sh --user=a@b" does not match because a space
     * comes before the "@".
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("([\\w.-]+)@(.+)");

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return "exec";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayTitle() {
        return "Run local script";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {

        assert runtimeState != null;
        assert runtimeState.getConfiguration() != null;
        assert runtimeState.getLogger() != null;

        //
        // 0. check the action parameter
        //
        if (StringUtils.isBlank(getConfiguration())) {
            throw new ExecutionException("Execute script action parameter not defined.", true);
        } else {
            // The stop-word test looks at the whole configuration, so "db01@break" is still logged
            // as a script.
            if (!StringUtils.equalsAnyIgnoreCase(getConfiguration(), "break", "abort")) {
                runtimeState.getLogger().info(runtimeState.getLogger().align("Script to execute: {0}"), getConfiguration());
            }
        }

        //
        // 1. Check if we have a pattern like host@command
        //
        String host = "LOCAL";
        String command = getConfiguration();
        final Matcher matcher = HOST_PATTERN.matcher(command);
        // Without a match the host stays "LOCAL" and the whole configuration is the command.
        if (matcher.matches()) {
            final String h = matcher.group(1);
            final String c = matcher.group(2);
            if (StringUtils.isNotBlank(h)) {
                host = h;
            }
            // A command part of only whitespace, such as "h@ ", keeps the unsplit configuration as
            // the command.
            if (StringUtils.isNotBlank(c)) {
                command = c;
            }
        }

        //
        // 1.1 Check the script to execute is one of "break" or "abort"
        //
        // "abort" is turned into "break" and additionally skips the rollback.
        // The word is written into the trigger file, if one is set.
        //
        if (StringUtils.equalsAnyIgnoreCase(command, "abort")) {
            runtimeState.getLogger().info("ABORT requested. Stopping execution without rollback.");
            command = "break";
            runtimeState.getConfiguration().setSkipRollback(true);
            assert runtimeState.getConfiguration().getStepper() != null;
            runtimeState.getConfiguration().getStepper().setDoAbort(true);
        }

        // Both stop words reach this point as "break", and any host prefix is ignored for them.
        if (StringUtils.equalsAnyIgnoreCase(command, "break", "abort")) {
            if (runtimeState.getTriggerFile() != null) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info("Append ''{0}'' to trigger file ''{1}''.",
                        StringUtils.lowerCase(command),
                        runtimeState.getTriggerFile().getAbsolutePath());
                // write the wanted word into the trigger file.
                try (FileWriter fw = new FileWriter(runtimeState.getTriggerFile(), false)) {
                    fw.append(command).append("\n");
                    fw.flush();
                } catch (IOException e) {
                    // if not possible, ignore
                }
            }
        } else {

            //
            // run the script on the local or other host
            //
            runtimeState.getLogger().info("Execution host: {0}", host);
            runtimeState.getLogger().info("Execution command: {0}", command);

            final List<String> cmd = new ArrayList<>();
            cmd.add("sm_rexec");
            // Below verbosity 2, "-v 0" is passed to sm_rexec. A null command object leaves
            // sm_rexec at its default verbosity.
            if (runtimeState.getConfiguration().getCommand() != null &&
                    runtimeState.getConfiguration().getCommand().getVerbosity() < 2) {
                cmd.add("-v");
                cmd.add("0");
            }
            cmd.add(host);
            // Quoted or list-enclosed text stays one argument, so the command is not run through a
            // shell.
            cmd.addAll(TextUtils.splitByWhitespaceNotInQuoteOrList(command));

            ExecutorUtils.exec(runtimeState, cmd, true);
        }
    }
}
