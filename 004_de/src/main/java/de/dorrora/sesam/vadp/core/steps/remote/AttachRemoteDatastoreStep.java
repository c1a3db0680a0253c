/*
 * Registers the remote datastore attach as step "attachRemoteDs", with the unmount as its
 * rollback.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class AttachRemoteDatastoreStep extends AbstractRemoteDatastoreStep {
    @Override
    public String getId() {
        return "attachRemoteDs";
    }

    @Override
    public String getDisplayTitle() {
        return "Attach remote datastore";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        
        // The step is skipped whenever the attach configuration does not request an attach.
        return !runtimeState.getConfiguration().getAttachConfiguration().isAttach();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        attachRemoteDatastore(runtimeState);
    }

    @Override
    public boolean isRollbackRequired(final RuntimeState runtimeState) {
        assert runtimeState != null;

        // A rollback happens only after a mount returned 0, since attachRemoteDatastore sets this
        // flag only then; a failed mount is not undone.
        return runtimeState.getFlags().isMountVirtualDiskDone();
    }

    @Override
    public void doRollback(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        
        detachRemoteDatastore(runtimeState);
    }
}
