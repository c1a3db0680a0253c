/*
 * Resolves the datacenter, the optional datastore and the virtual machine named in the runtime
 * configuration through the buffer service connection, and stores them in the runtime state
 * objects. When no datacenter is given but the VM value matches the VM ID or UUID pattern, the VM
 * is first looked up by that identifier. Its datacenter and name are then written into the named
 * parameters and the VM is cached before the names are read again. Missing names or failed lookups
 * raise ExecutionException, and fillVirtualMachineInfo receives the found VM last.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.StringUtils;

public class ObjectsGetStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "objectsGet";
    }

    @Override
    public String getDisplayTitle() {
        return "Lookup remote objects";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        String dcName = runtimeState.getConfiguration().getDatacenter();
        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        // check named parameters and lookup schedule's virtual machine object before
        // accessing remote objects
        if (StringUtils.isBlank(dcName) && StringUtils.isNotBlank(vmName) && (ISharedRegex.VM_ID.matcher(vmName).matches()
                || ISharedRegex.UUID_REGEX.matcher(vmName).matches())) {
            // use connector object to access buffer service proxy
            IBufferConnection connection = getConnection(runtimeState);
            assert connection != null;
            // determine VM name and set as named parameter
            ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType("VirtualMachine");
            mor.setValue(vmName);

            IBufferVirtualMachineSummaryObject vm = getVirtualMachineById(runtimeState, connection, mor);
            // A null result is ignored here; the blank-name checks below then decide whether the
            // step fails.
            if (vm != null) {
                runtimeState.getConfiguration().getNamedParameter().put("dcName", vm.getDatacenter());
                runtimeState.getConfiguration().getNamedParameter().put("vmName", vm.getName());

                // cache the virtual machine object within the objects store for later reuse
                runtimeState.getObjects().setVirtualMachine(runtimeState, vm);

                runtimeState.getLogger().info(
                        runtimeState.getLogger().align("Resolved virtual machine "
                                + (ISharedRegex.VM_ID.matcher(vmName).matches() ? "ID" : "UUID")
                                + " ''{0}'' to backup source: {1}"), vmName, vm.getDatacenter() + "/" + vm.getName());
                runtimeState.getLogger().info("");
            }
        }

        // Both names are read again because the block above may have put dcName and vmName into
        // the named parameters.
        dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName))
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);

        vmName = runtimeState.getConfiguration().getVirtualMachine();
        if (StringUtils.isBlank(vmName))
            throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);

        final String dsName = runtimeState.getConfiguration().getDatastore();
        runtimeState.getLogger().info(runtimeState.getLogger().align("Datacenter: {0}"), dcName);
        if (StringUtils.isNotBlank(dsName))
            runtimeState.getLogger().info(runtimeState.getLogger().align("Datastore: {0}"), dsName);
        runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual machine: {0}"), vmName);
        runtimeState.getLogger().info("");

        // use connector object to access buffer service proxy
        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;

        IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
        if (dc == null)
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
                    + runtimeState.getConfiguration().getServer() + "'.",
                    runtimeState.getConfiguration().isBackup() ? "1120" : null, true);

        runtimeState.getObjects().setDatacenter(runtimeState, dc);
        runtimeState.getLogger().info("Found datacenter with name '" + dcName + "'.");

        // lookup data store object (optional)
        if (StringUtils.isNotBlank(dsName)) {
            // The datastore is stored even when the lookup returns null, and only a found one is
            // logged, so a missing datastore does not fail the step.
            IBufferDataStoreSummaryObject ds = getDatastoreByName(runtimeState,  connection, dsName);
            runtimeState.getObjects().setDatastore(runtimeState, ds);
            if (ds != null)
                runtimeState.getLogger().info("Found data store with name '" + dsName + "'.");
        }

        // use the cached virtual machine object (if available) or lookup by VM name
        final IBufferVirtualMachineSummaryObject vm = runtimeState.getObjects().getVirtualMachine() != null
                ? runtimeState.getObjects().getVirtualMachine()
                : getVirtualMachineByName(runtimeState,  connection, dc, vmName);
        if (vm == null)
            throw new ExecutionException(
                    "Failed to lookup virtual machine with name '" + vmName + "' in datacenter '" + dcName
                            + "' on server '" + runtimeState.getConfiguration().getServer() + "'.",
                    runtimeState.getConfiguration().isBackup() ? "1120" : null, true);

        // skip if already set
        if (runtimeState.getObjects().getVirtualMachine() == null) {
            runtimeState.getObjects().setVirtualMachine(runtimeState, vm);
        }
        runtimeState.getLogger().info("Found virtual machine with name '" + vmName + "' in datacenter '" + dcName + "'.");

        // Called last, after the datacenter, the datastore and the VM are stored in the runtime
        // objects.
        fillVirtualMachineInfo(runtimeState, vm);
    }
}
