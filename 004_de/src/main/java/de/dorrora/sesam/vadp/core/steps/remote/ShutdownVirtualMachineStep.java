/*
 * Shuts down the virtual machine using options read from the step configuration, and skips when
 * the machine is not available. If an onError command is configured, it runs that command instead
 * of failing.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vapi.internal.util.StringUtils;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class ShutdownVirtualMachineStep extends AbstractScriptStep {

    @Override
    public String getId() {
        return "shutdownVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Shutdown virtual machine";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;

        return !isVirtualMachineAvailable(runtimeState);
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        Map<String, Object> options = getOptions(getConfiguration());
        Boolean waitForShutdown = MapUtils.getBoolean(options, "wait", false);
        // A timeout is passed only when wait is set, and it defaults to 600 (10 * 60). Without
        // wait the timeout is null.
        Integer timeout = waitForShutdown ? MapUtils.getInteger(options, "timeout", 10 * 60) : null;
        String onError = MapUtils.getString(options, "onError", null);

        try {
            shutdownVirtualMachine(runtimeState, timeout, onError);
        } catch (Exception ex) {
            // With onError set, a failure is handled by running that command, and the exception is
            // not rethrown. The step then ends normally unless exec itself throws. Without onError
            // the exception propagates.
            if (StringUtils.isNotBlank(onError)) {
                exec(runtimeState, onError);
            } else {
                throw ex;
            }
        }
    }
}
