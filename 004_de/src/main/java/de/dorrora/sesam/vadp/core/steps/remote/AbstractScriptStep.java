/*
 * Helpers for steps that run user scripts and resolve local file names. exec handles a blank
 * script and "break" itself and passes any other script as configuration to the step registered
 * under "exec". resolveLocalFile expands a gv_ prefix through the PATHES section of SesamIni.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.interfaces.IExecutableStep;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.stepper.AbstractStep;
import de.dorrora.sesam.vadp.core.stepper.StepRegistry;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractScriptStep extends AbstractVSphereStep {
    protected final void exec(final RuntimeState runtimeState, final String script) throws Exception {
        assert runtimeState != null;

        if (StringUtils.isBlank(script)) {
            return;
        }

        // "break", in any letter case, calls run() on the shutdown hook thread directly in the
        // current thread instead of starting it, then returns without running a script.
        if (Strings.CI.equals(script, "break")) {
            if (runtimeState.getThreads().getShutdownHookThread() != null) {
                runtimeState.getThreads().getShutdownHookThread().run();
            }

            return;
        }

        IExecutableStep execStep = StepRegistry.getStep("exec");

        // A null or non-AbstractStep registry entry makes exec return silently.
        if (!(execStep instanceof AbstractStep)) {
            return;
        }

        ((AbstractStep) execStep).setConfiguration(script);
        ((AbstractStep) execStep).doExecute(runtimeState);
    }

    protected final String resolveLocalFile(final String localFile) throws Exception {
        assert StringUtils.isNotBlank(localFile);

        String f = StringUtils.trim(localFile);

        // Example: "gv_work:\sub\a.txt" gives key "gv_work" and "sub/a.txt", and an ini value
        // "/data/work/" yields "/data/work/sub/a.txt". A missing or blank ini value throws; input
        // without the prefix is only trimmed.
        if (Strings.CI.startsWith(f, "gv_")) {
            String gv = StringUtils.lowerCase(StringUtils.substringBefore(f, ":"));

            f = Strings.CS.removeStart(FilenameUtils.separatorsToUnix(StringUtils.substringAfter(f, ":")), "/");

            SesamIni ini = SesamIni.getInstance();

            assert ini != null;

            gv = Strings.CS.removeEnd(FilenameUtils.separatorsToUnix(StringUtils.trim(ini.get("PATHES", gv))), "/");

            if (StringUtils.isBlank(gv)) {
                throw new ExecutionException("Failed to resolve local file '" + localFile + "'.", true);
            }

            f = gv + "/" + f;
        }

        return f;
    }
}
