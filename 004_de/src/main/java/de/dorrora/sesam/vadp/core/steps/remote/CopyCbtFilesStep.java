package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;

public class CopyCbtFilesStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "copyCbtFiles";
	}

	@Override
	public String getDisplayTitle() {
		return "Copy CBT files";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		// Copies only when there are CBT files, keep-CBT-files is on, the mode is not vSphere or
		// vSphere-config, and either the exit code is not 0 or 1 or the level is FULL.
		assert runtimeState != null;
		
		// Ignore excluded disks and independent or raw disks which are not included by the configuration.
		// Only continue when we have cbt files.
		boolean hasCbtFiles = runtimeState.getObjects().getVirtualDiskInfos().stream()
				.filter(d -> !d.isIndependent() || runtimeState.getConfiguration().isWithIndependent())
				.filter(d -> (!d.isRawDisk() || Strings.CS.equals(d.getCompatibilityMode(), "virtualMode") 
						&& runtimeState.getConfiguration().isWithVirtualRaw()))
				.filter(d -> !d.isExcluded())
				.anyMatch(d -> CollectionUtils.isNotEmpty(d.getCbtFiles()));
		
		// When there are no virtual disks with cbt files we can skip this step.
		if (hasCbtFiles == false) {
			return true;
		}
		
		// Execution can be skipped when there was no error and not a full backup is running.
		if ((runtimeState.getExitCodes().getExitCode() == 0 || runtimeState.getExitCodes().getExitCode() == 1) 
				&& (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel()) == false)) {
			return true;
		}
		
		// Execution can be skipped when KeepCbtFiles option is disabled.
		if (runtimeState.getConfiguration().isKeepCbtFiles() == false) {
			return true;
		}
		
		// Execution can be skipped when mode is vSphere-config or vSphere.
		return VsphereModeType.VSPHERE_CONFIG.equals(runtimeState.getConfiguration().getVsphereMode())
				|| VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode());
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		copyCbtFiles(runtimeState);
	}		
}
