/*
 * Creates a remote datastore when the attach configuration requests an NFS store, and deletes it
 * again on rollback. Rollback is requested only when the runtime flags record that creation
 * finished, so a skipped or unfinished creation is not undone.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class CreateRemoteDatastoreStep extends AbstractRemoteDatastoreStep {
	
	@Override
	public String getId() {
		return "createRemoteDs";
	}

	@Override
	public String getDisplayTitle() {
		return "Create remote datastore";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		
		// The step is skipped unless add-NFS-store is set.
		return !runtimeState.getConfiguration().getAttachConfiguration().isAddNfsStore();
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		createRemoteDatastore(runtimeState);
	}

	@Override
	public boolean isRollbackRequired(RuntimeState runtimeState) {
		assert runtimeState != null;
		return runtimeState.getFlags().isCreateRemoteDatastoreDone();
	}

	@Override
	public void doRollback(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		deleteRemoteDatastore(runtimeState);
	}		
}
