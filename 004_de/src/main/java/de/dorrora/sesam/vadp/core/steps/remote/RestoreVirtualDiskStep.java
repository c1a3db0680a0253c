/*
 * Restores the virtual disks by running two inherited phases in order: the restore relocations are
 * computed first, then the disks are restored.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

/**
 * Computes the restore relocations and restores the virtual disks.
 *
 */
@NoArgsConstructor
public class RestoreVirtualDiskStep extends AbstractVirtualDiskStep {

    @Override
    public String getId() {
        return "restoreData";
    }

    @Override
    public String getDisplayTitle() {
        return "Restore virtual disks";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // The restore call follows the relocation computation within one execution with the same
        // runtime state; swapping them would run the restore before this step had computed its
        // relocations.
        doComputeRestoreRelocations(runtimeState);
        doRestoreVirtualDisks(runtimeState);
    }
}
