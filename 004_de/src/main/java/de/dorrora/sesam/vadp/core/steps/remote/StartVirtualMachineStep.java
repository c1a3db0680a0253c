/*
 * Starts the virtual machine, optionally on demand, and always asks for a rollback that stops it
 * again.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class StartVirtualMachineStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "startVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Start virtual machine";
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        Map<String, Object> options = getOptions(getConfiguration());
        // The onDemand option defaults to false when it is missing from the configuration.
        startVirtualMachine(runtimeState, MapUtils.getBoolean(options, "onDemand", false));
    }

    @Override
    public boolean isRollbackRequired(RuntimeState runtimeState) {
        // Rollback is requested unconditionally, whatever the onDemand option was and whatever
        // startVirtualMachine did. The rollback stops the machine.
        return true;
    }

    @Override
    public void doRollback(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        stopVirtualMachine(runtimeState);
    }

}
