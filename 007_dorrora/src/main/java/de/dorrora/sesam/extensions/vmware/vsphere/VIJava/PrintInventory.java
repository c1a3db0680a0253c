/*
 * Lists vCenter inventory as one quoted, path-prefixed line per datacenter or virtual machine,
 * after connecting through the VMController base class. The constructor stores all datacenters and
 * builds a fallback path prefix from the first one. printVMData then picks which lists to print
 * based on listMode. Each VM line is built by printVM from the VM's path, name, summed disk size,
 * UUID, power state, host, hardware version, guest OS and managed object id. Each datacenter line
 * carries the summed datastore capacity and the names of the hosts found. Every line passes
 * through utf8converter before printing. A separate main method prints a plain console listing of
 * datacenters, datastores, VMs and hosts.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

/**
 * Gibt Datacenter und VMs des vCenters zeilenweise aus
 *
 *
 */
public class PrintInventory extends VMController {

    private static final String COMMA   = ",";
    
    /**
     * Opening quote and root of every printed path; the closing quote comes from createDataLine or
     * createVMDataLine.
     */
    private static final String VMWARE  = "\"/VMWare:/";
    private static final String VCENTER = "vCenter=";
    private String path;

    /**
     * All datacenters found at construction; printDataCenters iterates over them, and the first
     * one sets path.
     */
    ManagedEntity[]             _dcs    = null;

    SBCLogger                   sbcLogger = SBCLogger.getInstance(System.err);
    
    /**
     * Chooses between listing VMs per host (true, host name included) and listing all VMs without
     * a host (false).
     */
    boolean useNewVMPrinter = true;
    
    public PrintInventory(String[] args) throws Exception {
        super(args);
            // Recursive search from the root folder for every Datacenter. When none exists,
            // indexing the first element fails here, before path is set.
            _dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" }}, true);
            Datacenter dataCenter = (Datacenter)_dcs[0] ;
            if( _dcs[0] == null)
                return;

            String name = ((Datacenter)_dcs[0]).getName() ;
            // For a datacenter named DC1, path becomes "/VMWare:/DC1/ with its leading quote;
            // getPath uses it when a VM has no Datacenter ancestor.
            path = VMWARE + name +"/" ;

    }
    /**
     * Druckt Daten des aktuellen VCenters und des Pfades
     *
     * @param listMode Pfad
     * @throws Exception
     */
    public void printVMData(String listMode) throws Exception {

        // Prints the usage text and returns without output when fewer than three arguments were
        // given.
        if(_args.length < 3 ) {
            System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
            System.out.println("java ImportLocalOvfVApp https://203.0.113.10/sdk Administrator password");
            return ;

        }
        // Standard output is switched to the stream held in VMAccess.sysout before any listing is
        // printed.
        System.setOut(VMAccess.sysout);

        // An empty or null listMode prints datacenters and then VMs. "/VMWare:" prints only
        // datacenters, and anything starting with "/VMWare:/" prints only VMs. Any other value
        // prints nothing.
        if( listMode == null || listMode.length() == 0) {
            printDataCenters();
            if(useNewVMPrinter)
                printVMs();
            else
                printVMsOld();
        } else {
            if( listMode.equals("/VMWare:") ) {
                // Print out all Datacenters
                printDataCenters();
            } else if( listMode.startsWith("/VMWare:/")) {
                if(useNewVMPrinter)
                    printVMs();
                else
                    printVMsOld();
            } // endif
        }
    }

    /**
     * Only VMs returned by some host's getVms appear here. A VM on several hosts' lists is printed
     * once per host.
     */
    private void printVMs() throws InvalidProperty, RuntimeFault, RemoteException {
        ManagedEntity[] hosts = in.searchManagedEntities(new String[][] {{"HostSystem","name"}},true);

        for( ManagedEntity me  : hosts) {
            HostSystem hostSystem = (HostSystem) me;
            VirtualMachine[] virtualMachines = hostSystem.getVms();
            for(VirtualMachine vm : virtualMachines)
                printVM(vm, hostSystem.getName()) ;

        }
    }

    /**
     * Example output: "/VMWare:/DC1/web" fv - - - - 2048 -
     * ,UUID=u,powerstate=On,host=esx1,version=v,guest os=g,id=vm-42. The host part is left out
     * when hostSystem is null. Power states other than off, on or suspended print as "null".
     */
    private void printVM(VirtualMachine vm, String hostSystem) throws RemoteException {
        VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
        VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
        // Get the current status of the VM and display to the user
        String vmState = getCurrentState(vmps);

        VirtualMachineConfigInfo info = vm.getConfig();
        String size = getSize(info.getHardware().getDevice());

        StringBuffer sb = new StringBuffer() ;
        sb.append(getPath(vm)) ;
        String s = vm.getName();
        sb.append(s);
        sb.append(createVMDataLine(size));
        // UUID von vm ermitteln

        sb.append("UUID=");sb.append(info.getUuid());
        sb.append(",powerstate="); sb.append(vmState) ;
        if(hostSystem != null){
            sb.append(",host="); sb.append(hostSystem) ;
        } // endif(hostSystem != null)
        sb.append(",version=") ;sb.append(info.getVersion());
        sb.append(",guest os="); sb.append(info.getGuestFullName());
        sb.append(",id="); sb.append(vm.getMOR().getVal());

            System.out.println(utf8converter(sb.toString()));
    }

    /**
     * Walks up the parent chain until it reaches a Datacenter, so VMs inside nested folders still
     * get their own datacenter's prefix.
     */
    private String getPath(VirtualMachine vm) {
        ManagedEntity parent = vm.getParent();
        while (parent != null && !(parent instanceof Datacenter))
            parent = parent.getParent();
        return parent == null ? path : VMWARE + parent.getName() + "/";
    }

    /**
     * Re-encodes the text as ISO-8859-1 bytes and decodes them as UTF-8, which turns UTF-8 that
     * was misread as Latin-1 back into proper text. For example, the two chars "Ã¤" become the
     * bytes C3 A4 and decode to "ä". A plain "ä" becomes the single byte E4, which is not valid
     * UTF-8. The strict decoder then throws, message 1901 is logged and the unchanged input is
     * returned.
     */
    private String utf8converter(String msg) {
        Charset charsetIso  =  Charset.forName( "ISO-8859-1" );
        Charset charsetUtf8 =  Charset.forName( "UTF-8" );
        CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
        String subString = msg ;
        ByteBuffer bbuf = charsetIso.encode( subString );
        CharBuffer cbuf = null ;
        try {
             cbuf = decoderUtf8.decode( bbuf );
        } catch (Exception e) {
            sbcLogger.errorL(String.format(LocalStrings.getString("1901"), e.getMessage()),"1901") ;
            return msg ;
        }
        subString = cbuf.toString();
        return subString  ;
    }

    private String utf8converter2(String msg) {
        String string = msg ;

        try {
            byte[] utf8 = string.getBytes("UTF-8");
          string =   new String(utf8, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return string ;
    }
    private void printVMsOld() throws InvalidProperty, RuntimeFault, RemoteException {
        ManagedEntity[] vms = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" }}, true);

        for( int i = 0; i < vms.length; i++) {
            VirtualMachine vm = (VirtualMachine)vms[i] ;
            printVM(vm, null);
        }
    }
    private void printDataCenters() throws Exception {

        // Builds one line per datacenter, for example "/VMWare:/DC1" d_ - - - - 500 -
        // ,vCenter={esx1,esx2}. The host list comes from a search of the whole inventory, not just
        // this datacenter. With no hosts, the line ends at "vCenter=".
        for( int i = 0; i < _dcs.length; i++) {
            Datacenter dataCenter = (Datacenter)_dcs[i] ;

            StringBuffer sb = new StringBuffer() ;
            sb.append(VMWARE);
            sb.append(dataCenter.getName()) ;
            String size = getDataCenterSize( dataCenter.getDatastores());
            sb.append(createDataLine(size));
            sb.append(VCENTER);
            ManagedEntity[] hosts = in.searchManagedEntities(new String[][] { { "HostSystem", "name" }}, true);
            if( hosts != null && hosts.length > 0) {
                sb.append("{") ;
                for( int j = 0; j < hosts.length; j++){
                    HostSystem managedEntity = (HostSystem)hosts[j];
                    if(managedEntity != null && managedEntity.getName() != null)
                        sb.append(managedEntity.getName());
                    if(j < hosts.length-1)
                        sb.append(",") ;
                    else
                        sb.append("}") ;
                } // endfor

            } // endif

                Charset charsetIso  =  Charset.forName( "ISO-8859-1" );
                Charset charsetUtf8 =  Charset.forName( "UTF-8" );
                CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
                String subString = sb.toString() ;
                ByteBuffer bbuf = charsetIso.encode( subString );
                CharBuffer cbuf = null ;
                try {
                     cbuf = decoderUtf8.decode( bbuf );
                     subString = cbuf.toString();
                } catch (CharacterCodingException e) {
                    e.printStackTrace();
                }

                // The printed line is the result of utf8converter applied to the built text.
                System.out.println(utf8converter(sb.toString()));
        } // endfor

    }

    /**
     * Sums the capacity reported in each datastore summary. An empty array yields "0".
     */
    private String getDataCenterSize(Datastore[] datastores) {
        long size = 0;
        for (Datastore dataStore : datastores) {
            size += (dataStore.getSummary().getCapacity());
        }
        return String.valueOf(size);
    }
    /**
     * Adds up the digits of each "Hard Disk" device summary and multiplies the sum by 1024. A
     * summary of "16,777,216 KB" contributes 16777216, giving 17179869184. A matching summary with
     * no digits makes Long.parseLong throw.
     */
    private String getSize(VirtualDevice[] devices) {
        long size = 0;

        for (VirtualDevice device : devices) {
            String label = device.getDeviceInfo().getLabel();
            // Alle Label, welche auf "Hard Disk" beginnen sind Festplatten vom Gast
            if (label.startsWith("Hard Disk")) {
                String summary = device.getDeviceInfo().getSummary();
                String number = summary.replaceAll("[^0-9]", "");
                size += Long.parseLong(number);
            }
        }
        return String.valueOf(size * 1024);
    }


    /**
     * Stand-alone listing that opens its own session, prints datacenters with the datastores of
     * the host matching the URL's IP, then all VMs with their state and all hosts, and finally
     * logs out.
     */
    public static void main(String[] args) throws Exception
    {

      if(args.length < 3 ) {
        System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
        System.out.println("java ImportLocalOvfVApp https://203.0.113.10/sdk Administrator password");
        return ;

      }
      System.setOut(VMAccess.sysout);
      String url = args[0];
      String user = args[1];
      String password = args[2];

      ServiceInstance si = new ServiceInstance(
                                new URL(url), user, password, true);

     int i;
     Folder rootFolder = si.getRootFolder();

     System.out.println("============ Data Centers ============");
     ManagedEntity[] dcs = new InventoryNavigator(
          rootFolder).searchManagedEntities(
                new String[][] {{"Datacenter","name"}},true);
     // get each Datacenter and display it's name
     for(i=0;i<dcs.length;i++)
     {
       System.out.println("Datacenter[" + i + "]=" + dcs[i].getName());
       Datacenter datacenter = (Datacenter)dcs[i];
       // lookup host by ip address
       String ip = getUrlServerIP(url);
       // The false argument asks the search index for a host rather than a VM with that IP.
       // Datastores are printed only when such a host exists in this datacenter.
       HostSystem host = (HostSystem)si.getSearchIndex().findByIp(
            datacenter, ip, false);
       if(host != null)
       {
          Datastore[] dss = host.getDatastores();
          if( dss != null && dss.length > 0) {
            System.out.println( "  DataStores of Datacenter '"+dcs[i].getName()+"'");
            for(int j=0;j<dss.length;j++)
            {
              System.out.println( "  datastore["+j+"]="+dss[j].getName());
            }
          }
       }
     }

     System.out.println("\n============ Virtual Machines ============");
     // get all of the VM objects and display it's name
     ManagedEntity[] vms = new InventoryNavigator(
            rootFolder).searchManagedEntities(
                  new String[][] {{"VirtualMachine","name"}},true);
     for(i=0;i<vms.length;i++)
     {
       VirtualMachine vm = (VirtualMachine)vms[i] ;
       VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();

              // show powerState of vm
       VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
       // Get the current status of the VM and display to the user
       String vmState = getCurrentState( vmps);

       System.out.println("vm["+i+"]=" + vms[i].getName() + "  (state=" + vmState+")" );
     }

     System.out.println("\n============ Hosts ============");
     // Get all of the host objects and display their name
     ManagedEntity[] hosts = new InventoryNavigator(rootFolder)
      .searchManagedEntities(new String[][] {{"HostSystem","name"}},true);

     for(i=0;i<hosts.length;i++) {
       System.out.println("host["+i+"]=" + hosts[i].getName());


     }

     // User logout
     si.getServerConnection().logout();
   }

  private static String getUrlServerIP(String url) throws Exception {
    StringTokenizer st = new StringTokenizer(url, "/");
    st.nextToken();
    String host = st.nextToken();
    return InetAddress.getByName(host).getHostAddress();
  }


  /**
   *
   * @return Wenn vmps ungleich den gesuchten Status ist, wird null zurückgegeben
   */
  private static String getCurrentState(VirtualMachinePowerState vmps) {
      // Get the current status of the VM and display to the user
      String state = null ;
      if( vmps.equals(VirtualMachinePowerState.poweredOff))
          state = "Off";
      else if(vmps.equals(VirtualMachinePowerState.poweredOn))
          state = "On";
      else if(vmps.equals(VirtualMachinePowerState.suspended))
          state = "suspended";

    return state;
}

  public static void printVMServerInfos(ServiceInstance si) {
  }
  /**
   * Liefert den Prfixstring für ein Datacenter Wenn size null ist, wird 0 vorbelegt
   *
   * @param size
   * @return
   */
  public static String createDataLine(String size) {
      // A null size prints as 0, giving "…" d_ - - - - 0 - , for the datacenter prefix.
      String sSize = "0" ;
      if(size != null)
          sSize = size;
      return "\" "+"d_ - - - - "+sSize+" - " +COMMA ;
  }

  /**
   * Liefert den Prfixstring für eine VM Wenn size null ist, wird 0 vorbelegt
   *
   * @param size
   * @return
   */
  public static String createVMDataLine(String size) {
      // Same layout as createDataLine but with the "fv" type marker, followed by the comma that
      // the VM attributes continue from.
      String sSize = "0" ;
      if(size != null)
          sSize = size;
      return "\" "+"fv - - - - "+sSize+" - " +COMMA ;
  }

}
