/*
 * Computes changed-block data for each non-excluded virtual disk of a backup, then logs the summed
 * block count and size. It first refuses a non-template VM whose CBT is off. Each attempt
 * retrieves change IDs and computes blocks per disk through inherited `AbstractCbtStep` methods.
 * An `ExecutionException` whose message is exactly "Perform FULL" switches the level to FULL and
 * retries. A second such failure resets CBT when possible, and a third always propagates. The loop
 * also ends early when a termination signal is raised.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;

@NoArgsConstructor
public class ComputeCbtInfoStep extends AbstractCbtStep {

    @Override
    public String getId() {
        return "computeCbtInfo";
    }

    @Override
    public String getDisplayTitle() {
        return "Compute changed blocks information";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        final LevelType level = runtimeState.getConfiguration().getBackupLevel();
        final VsphereModeType mode = runtimeState.getConfiguration().getVsphereMode();
        // Unlike the CBT state checks, this skip test does not look at the backup flag. It skips
        // only on COPY level or the three vSphere modes.
        return LevelType.COPY.equals(level)
                || VsphereModeType.VSPHERE_CONFIG.equals(mode)
                || VsphereModeType.VSPHERE.equals(mode)
                || VsphereModeType.VSPHERE_IMG.equals(mode);
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        if (CollectionUtils.isEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
            runtimeState.getLogger().infoW("The virtual machine has no virtual disks configured. Skip compute changed blocks information of virtual disks.", "3998");
            return;
        }
        final VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;
        // A template with CBT off is allowed through, while a normal VM with CBT off cannot
        // produce DIFF or INCR data and fails immediately.
        if (vm.getConfig() != null && !vm.getConfig().isChangeTrackingEnabled() && !vm.getConfig().isTemplate()) {
            throw new ExecutionException("Cannot create a '" + runtimeState.getConfiguration().getBackupLevel() + " ' level backup from the virtual machine, because change block tracking is disabled.");
        }
        int retryCount = 0;
        boolean done = false;
        // Retry with a FULL backup (and finally a CBT reset) when the CBT information is unusable
        while (!runtimeState.getSignals().isTerminationSignal()) {
            try {
                doRetrieveChangeIds(runtimeState);
                List<RuntimeVirtualDiskInfo> virtualDisks = runtimeState.getObjects().getVirtualDiskInfos();
                AtomicBoolean first = new AtomicBoolean(true);
                // Disks keep their list index `i`, which is passed on so per-disk calculations can
                // refer to the disk's position. The `first` flag is shared across calls within one
                // attempt.
                for (int i = 0; i < CollectionUtils.size(virtualDisks); i++) {
                    RuntimeVirtualDiskInfo virtualDiskInfo = virtualDisks.get(i);
                    if (!virtualDiskInfo.isExcluded()) {
                        doCalculateChangedBlocks(runtimeState, vm, virtualDiskInfo, first, i);
                    }
                }
                done = true;
                // Disks that are excluded or have no computed value are left out of the totals.
                // For example, disks reporting 10 and 5 changed blocks plus one excluded disk give
                // an overall count of 15.
                final long totalSizeInBytes = virtualDisks.stream().filter(d -> !d.isExcluded() && d.getTotalSizeChangeBlocksInBytes() != null).mapToLong(v -> v.getTotalSizeChangeBlocksInBytes()).sum();
                final long totalBlocks = virtualDisks.stream().filter(d -> !d.isExcluded() && d.getTotalChangedBlocks() != null).mapToLong(v -> v.getTotalChangedBlocks()).sum();
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info(runtimeState.getLogger().align("Overall changed blocks: " + totalBlocks));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Overall changed block size: " + printInMb(Double.valueOf(totalSizeInBytes))));
            } catch (final ExecutionException e) {
                // Only the exact "Perform FULL" message is retried. Any other error, or a "Perform
                // FULL" after two retries, is rethrown unchanged.
                if (!Strings.CS.equals(e.getMessage(), "Perform FULL") || retryCount >= 2) {
                    throw e;
                }
                retryCount++;
                runtimeState.getConfiguration().setBackupLevel(LevelType.FULL);
                runtimeState.getFlags().setUseEffectiveBackupLevel(true);
                // The first retry just downgrades to FULL. The second also announces a CBT reset.
                final String msg = retryCount == 1
                        ? "CBT information are not available or are corrupted. Try to perform a 'FULL' backup instead."
                        : "CBT will be enabled for the virtual disk (if not enabled yet) "
                                + "and the CBT information will be reset. Try to perform a 'FULL' backup instead.";
                runtimeState.getLogger().warnW(msg, "2968");
                runtimeState.getLogger().info("");
                // A reset happens only on the second retry and only if
                // `canResetChangeBlockTracking` allows it. The loop then makes a third attempt
                // with fresh CBT data.
                final boolean doResetCbt = canResetChangeBlockTracking(runtimeState, vm) && retryCount == 2;
                if (doResetCbt) {
                    resetChangeBlockTracking(runtimeState, vm, true);
                }
                // Without a possible reset the second failure ends the step. The step rethrows the
                // wrapped cause when it is already an `ExecutionException`, and otherwise wraps it
                // in a new generic failure.
                if (!doResetCbt && retryCount == 2) {
                    throw (e.getCause() instanceof ExecutionException
                            ? (ExecutionException) e.getCause()
                            : new ExecutionException("Failed to calculate CBT information.", e.getCause(), true));
                }
            }
            if (retryCount >= 3) {
                break;
            }
            // A successful attempt ends the loop. After a handled failure, `done` is still false
            // and the loop retries.
            if (done) {
                break;
            }
        }
    }

}
