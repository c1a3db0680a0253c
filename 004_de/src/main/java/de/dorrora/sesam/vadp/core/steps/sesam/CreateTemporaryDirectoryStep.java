/*
 * Makes sure the local working directory named in the runtime paths exists, filling in default
 * paths first when none is set, and fails the step if it cannot be created. Rollback is always
 * requested and is handed to the inherited temporary-directory deletion helper, the same call
 * DeleteTemporaryDirectoryStep makes as a normal step.
 */
package de.dorrora.sesam.vadp.core.steps.sesam;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;

public class CreateTemporaryDirectoryStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "createTmpDir";
	}

	@Override
	public String getDisplayTitle() {
		return "Create temporary directory";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// Trimming makes a whitespace-only path count as blank and keeps surrounding spaces out of
		// Path.of.
		String localPath = StringUtils.trim(runtimeState.getPaths().getLocalPath());
		if (StringUtils.isBlank(localPath)) {
			// The inherited default initialization runs only when no path is set, and the path is
			// then read again from the runtime state.
			initializeDefaultPaths(runtimeState);
			localPath = runtimeState.getPaths().getLocalPath();
		}

		// A path that is still blank after defaults were applied stops the step, because there is
		// nothing to create.
		if (StringUtils.isBlank(localPath)) {
			throw new ExecutionException("Failed to create the temporary directory. The default paths could not be determined.", true);
		}

		final var path = Path.of(localPath);

		// An existing directory is reused rather than treated as an error, so running the step a
		// second time succeeds.
		if (Files.isDirectory(path)) {
			runtimeState.getLogger().infoW(runtimeState.getLogger().align("Temporary directory already exist: " + localPath), "3903");
		} else if (Files.exists(path)) {
			throw new ExecutionException("Failed to create the temporary directory. The path exist, but is not a directory.", true);
		} else {
			try {
				// Missing parent directories are created too; any IOException is rethrown as an
				// ExecutionException carrying its message.
				Files.createDirectories(path);
				runtimeState.getLogger().infoW(runtimeState.getLogger().align("Temporary directory created: " + localPath), "3904");
			} catch (IOException e) {
				throw new ExecutionException("Failed to create the temporary directory. Cause: " + e.getLocalizedMessage(), true);
			}
		}
	}

	@Override
	public boolean isRollbackRequired(final RuntimeState runtimeState) {
		// Returns true whether this run created the directory or found it already there.
		return true;
	}

	@Override
	public void doRollback(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		deleteTemporaryDirectories(runtimeState);
	}

}
