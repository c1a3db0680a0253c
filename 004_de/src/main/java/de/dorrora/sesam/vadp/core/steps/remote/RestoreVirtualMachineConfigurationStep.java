/*
 * Step "restoreConfig", which hands the whole restore of the virtual machine configuration to the
 * inherited doRestoreVirtualMachineConfiguration; no skip or rollback behaviour is defined here.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

/**
 * Restores the virtual machine configuration of virtual machine.
 *
 */
@NoArgsConstructor
public class RestoreVirtualMachineConfigurationStep extends AbstractConfigurationStep {

    @Override
    public String getId() {
        return "restoreConfig";
    }

    @Override
    public String getDisplayTitle() {
        return "Restore virtual machine configuration";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // The parent method gets the full runtime state; this step adds only the asserted
        // preconditions of a non-null state and logger.
        doRestoreVirtualMachineConfiguration(runtimeState);
    }
}
