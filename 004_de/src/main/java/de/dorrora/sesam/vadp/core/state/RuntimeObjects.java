/*
 * Holds the vSphere objects a run works on, and serializes with it: the connection, open savesets,
 * the selected datacenter, datastore and VM, name lookup maps, disks, network cards, snapshot, VM
 * configuration and the VM's power state before the run. The three custom setters store a summary
 * object and derive its LisInfo from the object's factory-delegate adapter and the configured
 * server in the same call. This keeps each object paired with its LisInfo. Setting a VM also
 * copies its cluster, datacenter, datastores and moref into the configuration's named parameters.
 * Each of these setters therefore needs a non-null RuntimeState with a configuration.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public final @Getter class RuntimeObjects extends AbstractSerializableObject {

    private static @JsonIgnore final long serialVersionUID = 7438480343980923329L;

    private @Setter IBufferConnection connection;

    private final List<OpenSavesetType> openSavesets = new ArrayList<>();

    private IBufferDataCenterSummaryObject datacenter;
    /**
     * The name maps are final and have no setter, so the map reference stays fixed for the
     * object's life and only their entries can change; each starts empty.
     */
    private final Map<String, IBufferDataCenterSummaryObject> datacenterByName = new HashMap<>();
    private LisInfo datacenterLisInfo;
    /**
     * Unlike the summary objects, the host is kept as the vSphere managed object and has a plain
     * setter that derives no LisInfo.
     */
    private @Setter HostSystem hostSystem;
    private final Map<String, IBufferHostSystemSummaryObject> hostSystemByName = new HashMap<>();
    private IBufferDataStoreSummaryObject datastore;
    private final Map<String, IBufferDataStoreSummaryObject> datastoreByName = new HashMap<>();
    private LisInfo datastoreLisInfo;
    private IBufferVirtualMachineSummaryObject virtualMachine;
    private LisInfo virtualMachineLisInfo;

    private @Setter String folderPath;

    private @Setter List<IBufferVirtualDiskObject> virtualDisks;
    private final List<RuntimeVirtualDiskInfo> virtualDiskInfos = new ArrayList<>();
    private @Setter List<IBufferVirtualEthernetCardObject> virtualEthernetCards;

    private @Setter VirtualMachineSnapshot snapshot;
    private @Setter VmConfigurationData virtualMachineConfiguration;

    private @Setter VirtualMachinePowerState originalPowerState;

    public RuntimeObjects() {
    }

    /**
     * Stores the datacenter and replaces datacenterLisInfo. The field is written before the
     * LisInfo is built, so if the delegate throws, the new datacenter sits beside the LisInfo of
     * the previous one.
     */
    public void setDatacenter(final RuntimeState runtimeState, final IBufferDataCenterSummaryObject datacenter) {
        assert runtimeState != null;

        this.datacenter = datacenter;

        // Null input clears the LisInfo as well, so a null datacenter never keeps a stale LisInfo.
        LisInfo lisInfo = null;
        if (datacenter != null) {
            final IBufferLisInfoFactoryDelegate delegate = datacenter.getAdapter(IBufferLisInfoFactoryDelegate.class);
            assert delegate != null;
            // The delegate needs the server from the run's configuration; the asserts on delegate
            // and result only check anything when assertions are enabled.
            lisInfo = delegate.makeLisInfoFromObject(datacenter, runtimeState.getConfiguration().getServer());
            assert lisInfo != null;
        }
        this.datacenterLisInfo = lisInfo;
    }

    public void setDatastore(final RuntimeState runtimeState, final IBufferDataStoreSummaryObject datastore) {
        assert runtimeState != null;

        this.datastore = datastore;

        LisInfo lisInfo = null;
        if (datastore != null) {
            final IBufferLisInfoFactoryDelegate delegate = datastore.getAdapter(IBufferLisInfoFactoryDelegate.class);
            assert delegate != null;
            lisInfo = delegate.makeLisInfoFromObject(datastore, runtimeState.getConfiguration().getServer());
            assert lisInfo != null;
        }
        this.datastoreLisInfo = lisInfo;
    }

    /**
     * Works like setDatacenter, but also publishes the VM's location properties as named
     * parameters.
     */
    public void setVirtualMachine(final RuntimeState runtimeState, final IBufferVirtualMachineSummaryObject virtualMachine) {
        assert runtimeState != null;

        this.virtualMachine = virtualMachine;

        LisInfo lisInfo = null;
        // Only a non-null VM writes the named parameters, so clearing the VM with null leaves the
        // four entries from the previous VM in place.
        if (virtualMachine != null) {
            final IBufferLisInfoFactoryDelegate delegate = virtualMachine.getAdapter(IBufferLisInfoFactoryDelegate.class);
            assert delegate != null;
            lisInfo = delegate.makeLisInfoFromObject(virtualMachine, runtimeState.getConfiguration().getServer());
            assert lisInfo != null;

            // Expose the VM's location properties as named parameters of the configuration
            runtimeState.getConfiguration().getNamedParameter().put("cluster", AbstractVSphereStep.getLisInfoProperty(lisInfo, "cluster"));
            runtimeState.getConfiguration().getNamedParameter().put("datacenter", AbstractVSphereStep.getLisInfoProperty(lisInfo, "datacenter"));
            runtimeState.getConfiguration().getNamedParameter().put("datastores", AbstractVSphereStep.getLisInfoProperty(lisInfo, "datastores"));
            runtimeState.getConfiguration().getNamedParameter().put("moref", AbstractVSphereStep.getLisInfoProperty(lisInfo, "moref"));
        }
        this.virtualMachineLisInfo = lisInfo;
    }

}
