/*
 * Uploads the first upload file whose name ends in ".nvram" (case-sensitive) to the VM's datastore
 * through the inherited uploadVirtualMachineFileToDatastore. The step is skipped once the
 * NVRAM-upload flag is set, which UploadVirtualMachineFilesStep does when it uploads the NVRAM
 * file together with the other VM files.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class UploadNvramFileStep extends AbstractUploadStep {

	public UploadNvramFileStep() {
		super();
	}

	@Override
	public String getId() {
		return "uploadNvramFile";
	}

	@Override
	public String getDisplayTitle() {
		return "Upload NVRAM file";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		return runtimeState.getFlags().isNvramUploadDone();
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		final String nvramPath = runtimeState.getPaths().getUploadFiles().stream().filter(s -> Strings.CS.endsWith(s, ".nvram")).findFirst().orElse(null);
		// When the backup holds no NVRAM file, the step logs this and returns without error.
		if (StringUtils.isBlank(nvramPath)) {
			runtimeState.getLogger().info("No NVRAM file found in backup. Skip upload.");
			return;
		}
		uploadVirtualMachineFileToDatastore(runtimeState, FilenameUtils.separatorsToUnix(nvramPath), null);
	}

}
