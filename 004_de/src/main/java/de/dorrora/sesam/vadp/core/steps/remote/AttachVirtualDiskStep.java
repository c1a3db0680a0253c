/*
 * Step "attachVirtualDisk" attaches virtual disks through the inherited attachVirtualDisks and, on
 * rollback, detaches them with detachVirtualDisks.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class AttachVirtualDiskStep extends AbstractVirtualMachineConfigureStep {
    @Override
    public String getId() {
        return "attachVirtualDisk";
    }

    @Override
    public String getDisplayTitle() {
        return "Attach virtual disks";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        attachVirtualDisks(runtimeState);
    }

    @Override
    public boolean isRollbackRequired(final RuntimeState runtimeState) {
        assert runtimeState != null;

        // A rollback depends only on the attach-virtual-disk-done flag in the shared runtime
        // flags, so the detach is skipped while that flag is false.
        return runtimeState.getFlags().isAttachVirtualDiskDone();
    }

    @Override
    public void doRollback(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        detachVirtualDisks(runtimeState);
    }
}
