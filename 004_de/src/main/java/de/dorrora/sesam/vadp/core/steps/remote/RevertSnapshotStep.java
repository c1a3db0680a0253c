/*
 * Reverts the virtual machine to the snapshot held in the runtime objects through the inherited
 * revertSnapshot, but only when such a snapshot exists and the snapshot configuration asks for a
 * revert.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

/**
 * Reverts the vSphere snapshot.
 *
 */
@NoArgsConstructor
public class RevertSnapshotStep extends AbstractSnapshotStep {

    @Override
    public String getId() {
        return "snapshotRevert";
    }

    @Override
    public String getDisplayTitle() {
        return "Revert to virtual machine snapshot";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);

        // Either condition alone skips the step: a missing snapshot object, or a revert setting of
        // false even while a snapshot is present.
        return runtimeState.getObjects().getSnapshot() == null || !runtimeState.getConfiguration().getSnapshotConfiguration().isRevertSnapshot();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        revertSnapshot(runtimeState);
    }
}
