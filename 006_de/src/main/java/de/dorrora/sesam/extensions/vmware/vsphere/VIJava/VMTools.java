/*
 * Reads VMware Tools details of one virtual machine from its guest information: the tools running
 * status as an enum, the tools version and the guest IP address. A command-line entry point logs
 * in to a vSphere server, finds a virtual machine by name, prints these values and then logs out.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.GuestInfo;
import com.vmware.vim25.deprecated.ToolsConfigInfo;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.model.type.ToolsRunningStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

public class VMTools {

    private VirtualMachine        vm;
    private ToolsConfigInfo        toolsConfigInfo;
    private GuestInfo            guestInfo;

    /**
     * Config and guest info are fetched once here, and the getters read this captured guest info,
     * so a new VMTools is needed to see later changes.
     */
    public VMTools(VirtualMachine vm) {
        this.vm = vm;
        this.toolsConfigInfo = vm.getConfig().getTools();
        this.guestInfo = vm.getGuest();
    }
    
    public ToolsRunningStatus getToolsRunningStatus() {
        // The raw status text from the guest info is turned into a ToolsRunningStatus by that
        // enum's fromString.
        return ToolsRunningStatus.fromString(guestInfo.getToolsRunningStatus());
    }
    
    public ToolsRunningStatus getOnlineCheck() {
        if (ToolsRunningStatus.GUEST_TOOLS_RUNNING.equals(getToolsRunningStatus())) {
            
        }
        return null;
    }
    
    public String getVersion() {
        return guestInfo.getToolsVersion();
    }
    
    public String getIPAddess() {
        return guestInfo.getIpAddress();
    }
    
    @Override
    public String toString() {
        return guestInfo.toString();
    }
    
    public static void main( String[] args ) throws RemoteException, MalformedURLException {
        if (args.length == 4) {
            ServiceInstance si = new ServiceInstance(new URL("https://"+args[0]+"/sdk"), args[1], args[2], true);
            InventoryNavigator in = new InventoryNavigator(si.getRootFolder());
            VirtualMachine vm = (VirtualMachine)in.searchManagedEntity("VirtualMachine", args[3]);
            VMTools vmTools = new VMTools(vm);
            System.out.println("state="+vmTools.getToolsRunningStatus());
            System.out.println("online="+vmTools.getOnlineCheck());
            System.out.println("version="+vmTools.getVersion());
            System.out.println("ipAddress="+vmTools.getIPAddess());
            System.out.println("class="+vmTools.toString());
            si.getServerConnection().logout();
        }else {
            System.out.println("Run failed,  invalid count of args [server user password vm]");
        }
    }
}
