/*
 * Detaches the remote datastore through detachRemoteDatastore from the remote-datastore base
 * class. It defines no skip condition or rollback of its own, so it inherits those from the
 * parent.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class DetachRemoteDatastoreStep extends AbstractRemoteDatastoreStep {
	
	@Override
	public String getId() {
		return "detachRemoteDs";
	}

	@Override
	public String getDisplayTitle() {
		return "Detach remote datastore";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		detachRemoteDatastore(runtimeState);
	}		
}
