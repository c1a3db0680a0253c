/*
 * Checks, for DIFF and INCR backups, whether the snapshot taken earlier can supply CBT data. If it
 * cannot, the step downgrades the run to a FULL backup. It reads the snapshot from the shared
 * runtime objects, so a snapshot step must have stored one first. When any disk in the snapshot
 * lacks a change ID, the step changes the configured backup level to FULL and sets the
 * effective-backup-level flag, and later steps see both changes.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CheckCbtSnapshotStateStep extends AbstractSnapshotStep {

    @Override
    public String getId() {
        return "checkCbtSnapshotState";
    }

    @Override
    public String getDisplayTitle() {
        return "Check snapshot change block tracking state";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        final LevelType level = runtimeState.getConfiguration().getBackupLevel();
        final VsphereModeType mode = runtimeState.getConfiguration().getVsphereMode();
        final VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        return !runtimeState.getConfiguration().isBackup()
                || snapshot == null
                || LevelType.COPY.equals(level)
                || LevelType.FULL.equals(level)
                || VsphereModeType.VSPHERE_CONFIG.equals(mode)
                || VsphereModeType.VSPHERE.equals(mode)
                || VsphereModeType.VSPHERE_IMG.equals(mode);
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // Only DIFF and INCR continue here; any other level that got past the skip check, such as
        // a null level, returns without changes.
        if (!LevelType.DIFF.equals(runtimeState.getConfiguration().getBackupLevel())
                && !LevelType.INCR.equals(runtimeState.getConfiguration().getBackupLevel())) {
            return;
        }
        final VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;
        final VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        assert snapshot != null;
        // One disk without a change ID is enough to abandon incremental data. The level is
        // rewritten to FULL rather than failing, and `useEffectiveBackupLevel` is set alongside so
        // the changed level is taken into account.
        if (hasVirtualDiskWithoutChangeId(runtimeState, snapshot)) {
            runtimeState.getLogger().warnW("The snapshot contains virtual disks which have no change ID set. CBT information cannot be computed in this case. Try to perform a 'FULL' backup instead.", "2968");
            runtimeState.getConfiguration().setBackupLevel(LevelType.FULL);
            runtimeState.getFlags().setUseEffectiveBackupLevel(true);
        }
    }

}
