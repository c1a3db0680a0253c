/*
 * Runs the inherited temporary-directory deletion helper as a normal forward step, the same call
 * CreateTemporaryDirectoryStep uses as its rollback.
 */
package de.dorrora.sesam.vadp.core.steps.sesam;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;

public class DeleteTemporaryDirectoryStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "deleteTmpDir";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete temporary directory";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		deleteTemporaryDirectories(runtimeState);
	}

}
