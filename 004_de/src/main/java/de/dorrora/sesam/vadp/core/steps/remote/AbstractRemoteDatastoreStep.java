/*
 * Mounts, configures and removes NFS-backed storage for a vSphere host and virtual machine, as
 * helpers for subclass steps. attachRemoteDatastore runs the external mount through
 * ExecutorUtils.execMount. On failure it records the result in the shared exit codes; on success
 * it sets the mount-done flag and then reconfigures the virtual machine's snapshot settings.
 * detachRemoteDatastore runs the same execMount call with true instead of false.
 * createRemoteDatastore and deleteRemoteDatastore resolve the configured host system through the
 * inherited lookup and work on its HostDatastoreSystem. The methods keep no fields of this class:
 * they read configuration from the RuntimeState passed in and write flags and exit codes back to
 * it.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostFileSystemMountInfo;
import com.vmware.vim25.HostFileSystemVolume;
import com.vmware.vim25.HostFileSystemVolumeFileSystemType;
import com.vmware.vim25.HostFileSystemVolumeInfo;
import com.vmware.vim25.HostNasVolumeSpec;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.ResourceInUseFaultMsg;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostDatastoreBrowser;
import com.vmware.vim25.mo.HostDatastoreSystem;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractRemoteDatastoreStep extends AbstractVSphereStep {
    /**
     * Treats any exit code other than 0 from execMount(runtimeState, false) as failure. Only after
     * success does it set the mount-done flag and move the snapshot files, so a failed mount
     * leaves the virtual machine unchanged and the flag false.
     */
    protected final void attachRemoteDatastore(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // Starts at -1 so that an exception from execMount, which is caught and not rethrown,
        // still counts as failure. If execMount throws with message "timeout", exitcode stays -1
        // and the thrown message reads "Failed to mount virtual disk. Cause: timeout".
        int exitcode = -1;
        String error = null;

        try {
            exitcode = ExecutorUtils.execMount(runtimeState, false);
        } catch (Exception e) {
            error = e.getMessage();
        }

        if (exitcode != 0) {
            // The failing code and the message are stored in the shared exit codes, which are
            // marked locked, before the ExecutionException is thrown, so the code reaches the
            // runtime state even though the exception carries only the message.
            runtimeState.getExitCodes().setExitCode(exitcode);
            runtimeState.getExitCodes().setLocked(true);

            String message = "Failed to mount virtual disk." + (StringUtils.isNotBlank(error) ? " Cause: " + error : "");

            runtimeState.getExitCodes().setMessage(message);

            throw new ExecutionException(message, true);
        }

        // AttachRemoteDatastoreStep.isRollbackRequired reads this flag, so it is set only after a
        // zero exit code; a rollback then detaches only what was actually mounted.
        runtimeState.getFlags().setMountVirtualDiskDone(true);

        runtimeState.getLogger().info("");

        configureSnapshotLocations(runtimeState);
    }

    /**
     * Reads the virtual machine's current snapshot directory and sends one reconfiguration that
     * carries it in the file info, together with the extra option snapshot.redoNotWithParent=true.
     * The tail log line sits in finally, so the section closes even when the lookup or the
     * reconfigure throws.
     */
    private void configureSnapshotLocations(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        runtimeState.getLogger().head("Change location of virtual machine snapshot files");

        try {
            VirtualMachine vm = getVirtualMachineNative(runtimeState);

            assert vm != null;

            VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();

            assert vmConfigSpec != null;

            // Null-safe read: a null config or null file info yields null here, which the blank
            // check below turns into an ExecutionException rather than a NullPointerException.
            String vmxDirectory = vm.getConfig() != null && vm.getConfig().getFiles() != null ? vm.getConfig().getFiles().getSnapshotDirectory() : null;

            if (StringUtils.isBlank(vmxDirectory)) {
                throw new ExecutionException("Failed to determine VMX path.", true);
            }

            runtimeState.getLogger().info("Set virtual machine snapshot location to '" + vmxDirectory + "'.");

            OptionValue optionValue = new OptionValue();
            optionValue.setKey("snapshot.redoNotWithParent");
            optionValue.setValue("true");

            runtimeState.getLogger().info("Set virtual machine option 'snapshot.redoNotWithParent' to 'true'.");

            assert vm.getConfig() != null;
            assert vm.getConfig().getFiles() != null;

            // The file info object read from the virtual machine's config is modified and put into
            // the spec, so its other file locations are sent as read along with the snapshot
            // directory.
            VirtualMachineFileInfo fileInfo = vm.getConfig().getFiles();
            fileInfo.setSnapshotDirectory(vmxDirectory);

            vmConfigSpec.setFiles(fileInfo);
            vmConfigSpec.getExtraConfig().add(optionValue);

            reconfigureVm(runtimeState, vmConfigSpec);
        } finally {
            runtimeState.getLogger().tail("Change location of virtual machine snapshot files finished");
        }
    }

    /**
     * The returned exit code is ignored here; only an exception thrown by execMount reaches the
     * caller. This is the rollback of attachRemoteDatastore.
     */
    protected final void detachRemoteDatastore(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        ExecutorUtils.execMount(runtimeState, true);
    }

    protected final void createRemoteDatastore(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        boolean nfs4 = runtimeState.getConfiguration().getAttachConfiguration().isNfs4();
        // MapUtils.getBooleanValue returns false when the key "readonly" is missing, so the
        // datastore is read/write unless the named parameter is given as true.
        boolean readonly = MapUtils.getBooleanValue(runtimeState.getConfiguration().getNamedParameter(), "readonly", false);

        doCreateRemoteDatastore(runtimeState, readonly, nfs4);
    }

    /**
     * Builds a NAS volume spec from the attach configuration and creates it on the resolved host.
     * It skips creation, without error, when a datastore named like the NAS local path is already
     * present. Both validation failures and creation failures surface as ExecutionException.
     */
    private void doCreateRemoteDatastore(final RuntimeState runtimeState, final boolean readonly, final boolean nfs4) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        String hostName = runtimeState.getConfiguration().getHost();

        if (StringUtils.isBlank(hostName) && StringUtils.isBlank(hostName)) {
            throw new ExecutionException("Missing named option 'server'. Please specify the host system name.", true);
        }

        IBufferHostSystemSummaryObject hostObj = getHostSystemByName(runtimeState, getConnection(runtimeState), hostName);

        if (hostObj == null) {
            throw new ExecutionException("Failed to lookup host system with name '" + hostName + "' on server '" + runtimeState.getConfiguration().getServer()
                    + ".", true);
        }

        HostSystem hostSystem = hostObj.getAdapter(HostSystem.class);

        assert hostSystem != null;

        // The label follows nfs4: true means NFS 4.1 only, false means NFS 4.1 first with a retry
        // as NFS 3 if that attempt fails.
        runtimeState.getLogger().info(
                "Create NAS remote data store with type '" + (nfs4 ? "NFS 4.x" : "NFS 4.x (with fallback to NFS 3.x)") + "' and access mode '"
                        + (readonly ? "read-only" : "read/write") + "' at server '" + hostName + "'");

        HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();

        assert hds != null;

        HostNasVolumeSpec spec = new HostNasVolumeSpec();

        assert spec != null;

        String remoteHost = runtimeState.getConfiguration().getAttachConfiguration().getNasRemoteHost();
        String remotePath = runtimeState.getConfiguration().getAttachConfiguration().getNasRemotePath();
        String localPath = runtimeState.getConfiguration().getAttachConfiguration().getNasLocalPath();

        // The local path is both the new datastore's name and the key for the already-exists
        // check, so a blank value is rejected before the spec is filled; remote host and remote
        // path are passed on as read.
        if (StringUtils.isBlank(localPath)) {
            throw new ExecutionException("The NAS local path is not set. Please specify the NAS local path.", true);
        }

        spec.setRemotePath(remotePath);
        spec.setRemoteHost(remoteHost);
        // The remote host is set as the single host and as the only entry of the host name list;
        // the NFS 3 retry clears that list.
        spec.getRemoteHostNames().add(remoteHost);
        spec.setLocalPath(localPath);
        spec.setAccessMode(readonly ? "readOnly" : "readWrite");
        // Every first attempt uses NFS 4.1 whatever nfs4 says; the flag only decides whether a
        // failure may fall back to NFS 3.
        spec.setType(HostFileSystemVolumeFileSystemType.NFS_41.toString());

        runtimeState.getLogger().info("Check if a data store with name '" + localPath + "' already exist ...");

        boolean datastoreAlreadyExist = false;

        // Names compare case-sensitively, and the loop does not stop at a match.
        for (Datastore store : hds.getDatastores()) {
            if (store.getName().equals(localPath)) {
                runtimeState.getLogger().info("A data store with name '" + localPath + "' already exist.");
                datastoreAlreadyExist = true;
            }
        }

        if (!datastoreAlreadyExist) {
            runtimeState.getLogger().info("Create NAS remote data store (Attempt 1): type = " + spec.getType() + ", remote path = " + remotePath + ", remote host = "
                    + remoteHost + ", NFS local path = " + localPath + " (" + hostSystem.getName() + ")");

            try {
                try {
                    hds.createNasDatastore(spec);
                } catch (Exception e) {
                    // Rethrows the first failure unchanged when the spec is not NFS 4.1 or when
                    // nfs4 demands NFS 4.1. Example: with nfs4 false and the host rejecting NFS
                    // 4.1, attempt 2 runs with type NFS and an empty host name list.
                    if (!Strings.CS.equals(HostFileSystemVolumeFileSystemType.NFS_41.toString(), spec.getType()) || nfs4) {
                        throw e;
                    }

                    spec.setType(HostFileSystemVolumeFileSystemType.NFS.toString());
                    spec.getRemoteHostNames().clear();

                    runtimeState.getLogger().info("Create NAS remote data store (Attempt 2): type = " + spec.getType() + ", remote path = " + remotePath
                            + ", remote host = " + remoteHost + ", NFS local path = " + localPath + " (" + hostSystem.getName() + ")");

                    hds.createNasDatastore(spec);
                }

                runtimeState.getLogger().info("Create NAS remote data store completed successfully");
            } catch (Exception e) {
                String message = "Failed to create NAS remote data store. Cause: "
                        + (StringUtils.isNotBlank(e.getLocalizedMessage()) ? e.getLocalizedMessage() : "No further details provided by server.");

                throw new ExecutionException(message, true);
            }
        }
    }

    /**
     * Walks the host's file system mount infos looking for a volume named like the configured
     * datastore. It rejects any type other than nfs or nfs41 and refuses while a matching
     * datastore still lists virtual machines. Otherwise it removes the first datastore of that
     * name and returns.
     */
    protected final void deleteRemoteDatastore(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        String dsName = runtimeState.getConfiguration().getDatastore();

        if (StringUtils.isBlank(dsName)) {
            throw new ExecutionException("Missing NAS remote data store name. Please specify the NAS remote data store name.", true);
        }

        String hostName = runtimeState.getConfiguration().getHost();

        if (StringUtils.isBlank(hostName) && StringUtils.isBlank(hostName)) {
            throw new ExecutionException("Missing named option 'server'. Please specify the host system name.", true);
        }

        IBufferHostSystemSummaryObject hostObj = getHostSystemByName(runtimeState, getConnection(runtimeState), hostName);

        if (hostObj == null) {
            throw new ExecutionException("Failed to lookup host system with name '" + hostName + "' on server '" + runtimeState.getConfiguration().getServer()
                    + ".", true);
        }

        HostSystem hostSystem = hostObj.getAdapter(HostSystem.class);

        assert hostSystem != null;

        HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();

        assert hds != null;

        HostDatastoreBrowser hdb = hostSystem.getDatastoreBrowser();

        assert hdb != null;

        // Datastores come from the host's datastore browser, while type checks use the mount infos
        // from the host config; a name must appear in both before anything is removed.
        List<Datastore> allDS = hdb.getDatastores();
        HostConfigInfo hostConfigInfo = hostSystem.getConfig();

        assert hostConfigInfo != null;

        HostFileSystemVolumeInfo hostFSVolumeInfo = hostConfigInfo.getFileSystemVolume();

        assert hostFSVolumeInfo != null;

        List<HostFileSystemMountInfo> hostFSMountInfo = hostFSVolumeInfo.getMountInfo();

        assert hostFSMountInfo != null;

        // Mount infos without a volume are skipped and can never match.
        for (HostFileSystemMountInfo hfsmi : hostFSMountInfo) {
            HostFileSystemVolume hfsv = hfsmi.getVolume();

            if (hfsv == null) {
                continue;
            }

            assert hfsv != null;

            // Names compare case-sensitively, types case-insensitively. A volume named dsName of
            // type "VMFS" throws here, while "NFS41" goes on to the removal branch.
            if (Strings.CS.equals(hfsv.getName(), dsName) && !Strings.CI.equalsAny(hfsv.getType(), "nfs", "nfs41")) {
                throw new ExecutionException(
                        "Invalid NAS remote data store '" + dsName + "' (type = " + hfsv.getType() + "). Only data stores with type 'nfs' or 'nfs41' are supported.",
                        true);
            }

            if (Strings.CS.equals(hfsv.getName(), dsName) && Strings.CI.equalsAny(hfsv.getType(), "nfs", "nfs41")) {
                for (Datastore ds : allDS) {
                    DatastoreInfo di = ds.getInfo();

                    // All datastores of that name are checked for virtual machines before any is
                    // removed, so one in use stops the whole removal.
                    if (Strings.CS.equals(di.getName(), dsName) && CollectionUtils.isNotEmpty(ds.getVms())) {
                        throw new ExecutionException("Failed to remove NAS remote data store with name '" + ds.getName() + "'. Data store is still in use.");
                    }
                }

                // Only the first datastore whose info name matches is removed; the return then
                // ends the method, so later mount infos are not examined.
                for (Datastore ds : allDS) {
                    DatastoreInfo di = ds.getInfo();

                    if (Strings.CS.equals(di.getName(), dsName)) {
                        runtimeState.getLogger().info("Remove NAS remote data store '" + dsName + "' ...");

                        try {
                            hds.removeDatastore(ds);
                        } catch (ResourceInUseFaultMsg ex) {
                            throw new ExecutionException("Failed to remove NAS remote data store with name '" + ds.getName() + "'. Data store is still in use.");
                        }

                        runtimeState.getLogger().info("Successfully removed NAS remote data store.");

                        return;
                    }
                }
            }
        }

        // Reached when no NFS volume or no datastore has the name dsName.
        runtimeState.getLogger().info("Failed to remove NAS remote data store with name '" + dsName + "'.");
    }
}
