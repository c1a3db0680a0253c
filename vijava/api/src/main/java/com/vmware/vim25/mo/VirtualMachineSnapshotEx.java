// Stand-in for the vSphere 6.5 API method VirtualMachine.CreateSnapshotEx_Task (a snapshot with guest quiesce settings,
// e.g. the VSS settings of a Windows guest), which the vijava library at the 6.0 API level lacks: the call goes out
// through the library's web service client like the library's own createSnapshot_Task. Used by VMSnapshot.
// Relocated with the library into com.vmware.vim25.deprecated.mo.

package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachineGuestQuiesceSpec;
import com.vmware.vim25.ws.Argument;

import java.rmi.RemoteException;

public final class VirtualMachineSnapshotEx {

    private VirtualMachineSnapshotEx() {
    }

    public static Task createSnapshotEx_Task(VirtualMachine vm, String name, String description, boolean memory,
            VirtualMachineGuestQuiesceSpec quiesceSpec) throws RemoteException {
        Argument[] paras = new Argument[5];
        paras[0] = new Argument("_this", "ManagedObjectReference", vm.getMOR());
        paras[1] = new Argument("name", "String", name);
        paras[2] = new Argument("description", "String", description);
        paras[3] = new Argument("memory", "boolean", Boolean.valueOf(memory));
        paras[4] = new Argument("quiesceSpec", "VirtualMachineGuestQuiesceSpec", quiesceSpec);
        ManagedObjectReference mor = (ManagedObjectReference) vm.getServerConnection().getVimService().getWsc()
                .invoke("CreateSnapshotEx_Task", paras, "ManagedObjectReference");
        return new Task(vm.getServerConnection(), mor);
    }
}
