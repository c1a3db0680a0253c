/*
 * Saves the virtual machine's change IDs through the inherited doSaveCbtChangeIdConfiguration,
 * unless canSkipExecute finds the backup type excluded or the work already done.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

public class SaveCbtChangeIdStep extends AbstractCbtStep {

    @Override
    public String getId() {
        return "saveChangeId";
    }

    @Override
    public String getDisplayTitle() {
        return "Save change ID(s)";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        LevelType level = runtimeState.getConfiguration().getBackupLevel();
        LevelType originalLevel = runtimeState.getConfiguration().getOriginalBackupLevel();
        VsphereModeType mode = runtimeState.getConfiguration().getVsphereMode();
        boolean saveCbtChangeIdsDone = runtimeState.getFlags().isSaveCbtChangeIdsDone();

        // The step is skipped in any of these cases: the current or the original backup level is
        // COPY; the vSphere mode is VSPHERE_CONFIG, VSPHERE or VSPHERE_IMG; or the flags already
        // mark the change IDs as saved. Because of that flag, a repeated call on the same state
        // does not save twice.
        return LevelType.COPY.equals(level)
                || LevelType.COPY.equals(originalLevel)
                || VsphereModeType.VSPHERE_CONFIG.equals(mode)
                || VsphereModeType.VSPHERE.equals(mode)
                || VsphereModeType.VSPHERE_IMG.equals(mode)
                || saveCbtChangeIdsDone;
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        doSaveCbtChangeIdConfiguration(runtimeState);
    }

}
