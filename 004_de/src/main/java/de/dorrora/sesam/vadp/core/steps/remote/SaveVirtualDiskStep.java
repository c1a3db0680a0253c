/*
 * Saves the virtual machine's disks through the inherited doSaveVirtualDisks, and skips the step
 * entirely in VSPHERE_CONFIG mode.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import org.apache.commons.collections4.CollectionUtils;

public class SaveVirtualDiskStep extends AbstractVirtualDiskStep {

    @Override
    public String getId() {
        return "saveDisks";
    }

    @Override
    public String getDisplayTitle() {
        return "Save virtual disks";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // Only VSPHERE_CONFIG mode skips. Every other mode, including a null mode, runs the step.
        return VsphereModeType.VSPHERE_CONFIG.equals(runtimeState.getConfiguration().getVsphereMode());
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // A null or empty disk info list is not an error. The step logs an informational message
        // with a message code and returns without calling doSaveVirtualDisks.
        if (CollectionUtils.isEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
            runtimeState.getLogger().infoW("The virtual machine has no virtual disks configured. Skip save virtual disks.", "3998");
            return;
        }

        doSaveVirtualDisks(runtimeState);
    }

}
