/*
 * Deletes a virtual machine snapshot, preferring the snapshot object kept in the runtime state's
 * objects and otherwise falling back to the snapshot name from the inherited snapshot helpers.
 */
package de.dorrora.sesam.vadp.core.steps.internal;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractSnapshotStep;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Internal step to delete a virtual machine snapshot, either the known snapshot object or the snapshot with the
 * standard snapshot name.<br>
 * <br>
 * <u><b>Provided objects: None</b></u><br>
 */
@NoArgsConstructor
public class DeleteSnapshotStep extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "snapshotDeleteInternal";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete virtual machine snapshot";
	}

	@Override
	protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getObjects() != null;
		// The step is skipped only when there is neither a snapshot name nor a stored snapshot
		// object; either one alone is enough to run it.
		return StringUtils.isBlank(getSnapshotName(runtimeState)) && runtimeState.getObjects().getSnapshot() == null;
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// A stored snapshot object wins over the name, so the name is used only when no object is
		// set.
		if (runtimeState.getObjects().getSnapshot() != null) {
			deleteSnapshot(runtimeState, runtimeState.getObjects().getSnapshot());
		} else {
			deleteSnapshotByName(runtimeState, getSnapshotName(runtimeState));
		}
		// The stored snapshot is cleared after either branch.
		runtimeState.getObjects().setSnapshot(null);
	}

}
