/*
 * Saves the virtual machine configuration by delegating to the inherited
 * doSaveVirtualMachineConfiguration. This class adds no skip rule of its own.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class SaveVirtualMachineConfigurationStep extends AbstractConfigurationStep {

    @Override
    public String getId() {
        return "saveConfig";
    }

    @Override
    public String getDisplayTitle() {
        return "Save virtual machine configuration";
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        doSaveVirtualMachineConfiguration(runtimeState);
    }

}
