/*
 * Base for vSphere commands that opens a session from positional arguments. These are URL, user
 * name, password and an optional VM name as the fourth entry. The constructor connects immediately
 * and prepares a root-folder InventoryNavigator, the first HostSystem found and the root folder
 * for subclasses to share. Lookups by the stored VM name go through that navigator, and a missing
 * VM becomes a localized error with message id 2960.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.gui.common.VMException;

import java.net.URL;
import java.rmi.RemoteException;

public abstract class VMController {

    protected ServiceInstance            si;

    protected InventoryNavigator         in;

    protected HostSystem                 host;

    protected Folder                     rootFolder;

    protected String                    _url;

    protected String                    _username;

    protected String                    _password;

    protected String                    _vmname;

    protected String[]                  _args;

    public void setArgs(String[] args) {
        _args = args;
    }

    /**
     * @param args
     * @throws Exception
     */
    public VMController(String args[]) throws Exception {

        // At least three entries are required. Without a fourth, _vmname stays null and the VM
        // lookups below find no match.
        _url = args[0];
        _username = args[1];
        _password = args[2];
        if( args.length > 3)
            _vmname = args[3];
        _args = args;

        si = new ServiceInstance(new URL(_url), _username, _password, true);

        in = new InventoryNavigator(si.getRootFolder());

        // Takes the first HostSystem in the inventory. When there is none, the array access throws
        // and construction fails.
        host = (HostSystem) new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem")[0];

        rootFolder = si.getRootFolder();

    }

    protected VirtualMachine getVm() throws RemoteException, InterruptedException, VMException {

        // When no VM has that name, a VMException is thrown carrying message 2960 formatted with
        // the name and the id "2960".
        ManagedEntity me = in.searchManagedEntity("VirtualMachine", _vmname);
        if( me == null) {
            String msg = String.format(LocalStrings.getString("2960"), _vmname);
            throw new VMException(msg, "2960");
        }

        else
            return (VirtualMachine) me;
    }

    public String getUUIDOfVM() throws RemoteException {
        // Same lookup as getVm, but a missing VM is reported as a RemoteException with the same
        // localized text.
        ManagedEntity me = in.searchManagedEntity("VirtualMachine", _vmname);
        if( me == null)
            throw new RemoteException(String.format(LocalStrings.getString("2960"), _vmname));
        VirtualMachine vm = (VirtualMachine) me;
        VirtualMachineConfigInfo vminfo = vm.getConfig();
        String uuid = vminfo.getUuid();

        return uuid;
    }


}
