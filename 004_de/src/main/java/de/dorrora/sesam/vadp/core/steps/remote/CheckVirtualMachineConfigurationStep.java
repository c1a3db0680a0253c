/*
 * Makes sure a virtual machine configuration is available by asking the inherited
 * `getVirtualMachineConfiguration` for it, and runs only while none is held in the runtime
 * objects.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CheckVirtualMachineConfigurationStep extends AbstractVirtualMachineConfigureStep {

    @Override
    public String getId() {
        return "checkVmConfig";
    }

    @Override
    public String getDisplayTitle() {
        return "Check virtual machine configuration";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // Once the runtime objects already carry a configuration, the lookup is not repeated.
        return runtimeState.getObjects().getVirtualMachineConfiguration() != null;
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        final VmConfigurationData vmConfig = getVirtualMachineConfiguration(runtimeState);
        assert vmConfig != null;
    }

}
