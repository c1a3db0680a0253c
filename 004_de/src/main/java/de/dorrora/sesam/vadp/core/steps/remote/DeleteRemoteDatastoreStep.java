/*
 * Deletes the remote datastore only when the attach configuration requests removal of the NFS
 * store. It uses the same deleteRemoteDatastore call as the rollback of CreateRemoteDatastoreStep.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class DeleteRemoteDatastoreStep extends AbstractRemoteDatastoreStep {
	
	@Override
	public String getId() {
		return "deleteRemoteDs";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete remote datastore";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		
		return !runtimeState.getConfiguration().getAttachConfiguration().isRemoveNfsStore();
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		deleteRemoteDatastore(runtimeState);
	}
}
