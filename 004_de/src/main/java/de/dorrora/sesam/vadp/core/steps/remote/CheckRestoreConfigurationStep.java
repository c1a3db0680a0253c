/*
 * Validates a restore request before it runs, using a shared issue flag that both checks read and
 * write. The target VM name is checked first, and a name that is too long aborts the restore with
 * an exception. The datastores named in the relocation entries are then looked up through the
 * buffer connection. If the first one is a vVol datastore, snapshot creation is switched off in
 * the configuration instead of failing. The "valid" message is logged only when neither check
 * raised an issue.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VvolDatastoreInfo;
import com.vmware.vim25.mo.Datastore;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
public class CheckRestoreConfigurationStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "checkRestoreConfiguration";
    }

    @Override
    public String getDisplayTitle() {
        return "Check restore configuration";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // The `AtomicBoolean` acts as a mutable flag passed by reference into both check methods.
        // Each method returns early once it is set, so the order of the two calls decides which
        // check can pre-empt the other.
        final AtomicBoolean issuesDetected = new AtomicBoolean(false);
        checkVirtualMachineTargetName(runtimeState, issuesDetected);
        checkDatastoreTypes(runtimeState, issuesDetected);
        if (!issuesDetected.get()) {
            runtimeState.getLogger().info("No issues detected. Restore configuration is valid.");
        }
    }

    private void checkVirtualMachineTargetName(final RuntimeState runtimeState, final AtomicBoolean issuesDetected)
            throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        if (issuesDetected.get()) {
            return;
        }
        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        // `StringUtils.length` returns 0 for null, so a missing name passes here. An 82-character
        // name fails, while exactly 81 characters is accepted.
        if (StringUtils.length(vmName) > 81) {
            issuesDetected.set(true);
            throw new ExecutionException("The virtual machine cannot be restored. The virtual machine name provided exceeds the maximum number of characters (max. 81 characters).", true);
        }
    }

    private void checkDatastoreTypes(final RuntimeState runtimeState, final AtomicBoolean issuesDetected)
            throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        if (issuesDetected.get()) {
            return;
        }
        // Each entry is a serialized relocation that `VirtualDiskRelocInfo.parse` turns into an
        // object, from which only the resolved new datastore name is used.
        List<String> relocations = runtimeState.getConfiguration().getRelocationConfiguration().getRelocationsForSbc();
        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;
        if (CollectionUtils.isNotEmpty(relocations)) {
            for (String r : relocations) {
                String dsName = VirtualDiskRelocInfo.parse(r).getNewDatastoreNameResolved();
                // Entries without a target datastore name are not relocated, so there is no
                // datastore to inspect.
                if (StringUtils.isBlank(dsName)) {
                    continue;
                }
                IBufferDataStoreSummaryObject dsObj = getDatastoreByName(runtimeState, connection, dsName);
                Datastore ds = dsObj != null ? dsObj.getAdapter(Datastore.class) : null;
                // A datastore that cannot be found or adapted to `Datastore` is silently ignored.
                // The vVol case disables snapshot creation and stops at the first match, so later
                // relocations are not inspected.
                if (ds != null && ds.getInfo() instanceof VvolDatastoreInfo) {
                    issuesDetected.set(true);
                    runtimeState.getLogger().info("Data store type of data store '" + dsName + "' is 'vVol'. Cannot create virtual machine snapshots.");
                    runtimeState.getConfiguration().getSnapshotConfiguration().setCreateSnapshot(false);
                    return;
                }
            }
        }
    }

}
