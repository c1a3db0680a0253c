package de.dorrora.sesam.gui.server;

import com.vmware.vim25.deprecated.DatastoreHostMount;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.info.VMwithDC;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.gui.server.vm.PrintInventoryGui;
import de.dorrora.sesam.gui.server.vm.VMControllerGui;
import de.dorrora.sesam.gui.server.vm.VMSnapshotGui;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Java class VMGuiAccess extends VMControllerGui and provides
 * information about the navigation in vCenter or VMWare-Server.
 */
public class VMGuiAccess extends VMControllerGui {
  
  private ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

  /**
   * Creates an instance of a VMGuiAccess class, connected to the VMWare-Server or
   * the vCenter-Server.
   * 
   * @param vmServer
   *          The vCenter or VM-Server with URL and credentials.
   * @throws MalformedURLException
   * @throws RemoteException
   * @throws VMException
   * @throws ConnectionException
   */
  public VMGuiAccess(VMServer vmServer) throws MalformedURLException, RemoteException, VMException, ConnectionException {
    super(vmServer.toArray());
  }

  /**
   * Creates an instance of a VMGuiAccess class, connected to the VMWare-Server or
   * the vCenter-Server.
   * 
   * @param url              The URL of vCenter or VM-Server.
   * @param user             Username to connect to VMWare server
   * @param password         Password to connect to VMWare server
   * @throws MalformedURLException
   * @throws RemoteException
   * @throws VMException
   * @throws ConnectionException
   */
  public VMGuiAccess(String url, String user, String password) throws MalformedURLException, RemoteException, VMException, ConnectionException {
    super(new String[] { url, user, password });
  }

  /**
   * Creates an instance of a VMGuiAccess class, connected to the VMWare-Server or
   * the vCenter-Server and a given VM with its name and name of
   * datacenter
   * 
   * @param url              The URL of vCenter or VM-Server.
   * @param user             Username to connect to VMWare server
   * @param password         Password to connect to VMWare server
   * @param vmDto
   *          A single VM with its name and name of datacenter where the
   *          VM is located.
   * @throws MalformedURLException
   * @throws RemoteException
   * @throws VMException
   * @throws ConnectionException
   */
  public VMGuiAccess(String url, String user, String password, VMDto vmDto) throws MalformedURLException, RemoteException, VMException, ConnectionException {
    // The parent reads this array by position: URL, user, password, VM name, datacenter. All
    // constructors must keep this order.
    super(new String[] { url, user, password, vmDto.getName(), vmDto.getDataCenter() });
  }

  /**
   * Creates an instance of a VMGuiAccess class, connected to the VMWare-Server or
   * the vCenter-Server and a given VM with its name and name of
   * datacenter
   * 
   * @param vmServer
   *          The vCenter or VM-Server with URL and credentials.
   * @param vmDto
   *          A single VM with its name and name of datacenter where the
   *          VM is located.
   * @throws MalformedURLException
   * @throws RemoteException
   * @throws VMException
   * @throws ConnectionException
   */
  public VMGuiAccess(VMServer vmServer, VMDto vmDto) throws MalformedURLException, RemoteException, VMException, ConnectionException {
    super(new String[] { vmServer.getUrl(), vmServer.getUsername(), vmServer.getPassword(), vmDto.getName(), vmDto.getDataCenter() });
  }

  /**
   * Returns a List of all DataStores on the selected hostsystem. If the hostsystem
   * is not found, all DataStores will be selected.
   * 
   * @param hostsystem
   *          The name of the hostsystem
   * @param hideReadOnlyDS
   *          Whether DataStores mounted readOnly are left out
   * @return a List of DataStores.
   * @throws RemoteException
   */
  public List<String> getDataStores(String hostsystem, boolean hideReadOnlyDS) throws RemoteException {
    String method = "getDataStores";

    List<String> lRet = new ArrayList<>();
    // If no host has this name, every datastore in the inventory is listed instead of the
    // datastores of one host.
    HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", hostsystem);
    if (host == null) {
      ManagedEntity[] entities = in.searchManagedEntities("Datastore");
      // A null or empty search result gives an empty list.
      if (entities != null && entities.length > 0) {
        for (ManagedEntity entity : entities) {
          Datastore store = (Datastore) entity;
          if (hideReadOnlyDS) {
            if (filterDataStoreByAccessMode(store)) {
              lRet.add(store.getName());
            }
          } else {
            lRet.add(store.getName());
          }
        }
      }
    } else {
      Datastore[] stores = null;
      try {
        stores = host.getDatastores();
      } catch (Exception e) {
        log.error(method, e);
        return lRet;
      }
      for (Datastore store : stores) {
        try {
          if (hideReadOnlyDS) {
            if (filterDataStoreByAccessMode(store)) {
              lRet.add(store.getName());
            }
          } else {
            lRet.add(store.getName());
          }
        } catch (Exception e) {
          log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "vCenter API version: '"
              + si.getAboutInfo().getVersion() + "', getDatastore() of hostsystem '" + hostsystem + "' failed: "
              + e.getMessage());
          // Only the first failing datastore stops the loop. Names added before it stay in the
          // returned list.
          break;
        }
      }
    }
    return lRet;
  }

  /**
   * Returns false if any host mount of the given Datastore is readOnly, else true.
   */
  private boolean filterDataStoreByAccessMode(Datastore store) {
    DatastoreHostMount[] mountPoints = store.getHost();
    for (DatastoreHostMount datastoreHostMount : mountPoints) {
      String accessMode = datastoreHostMount.getMountInfo().getAccessMode();
      System.out.println("datastore=" + store.getName() + ",accessmode=" + accessMode + ",countMP=" + mountPoints.length);
      // One readOnly mount is enough to drop the datastore, even if its other host mounts are
      // writable.
      if (accessMode.equals("readOnly")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a List of all DataCenters on this server.
   * 
   * @return A List with all DataCenters.
   * @throws RemoteException
   */
  public Vector<String> getDataCenter() throws RemoteException {
    ManagedEntity[] _dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" }, }, true);
    // return all Datacenters
    Vector<String> vRet = new Vector<>();
    for (ManagedEntity _dc : _dcs) {
      Datacenter dc = (Datacenter) _dc;
      vRet.addElement(dc.getName());
    }
    return vRet;
  }

  /**
   * Search the Hostsystems of the given Datacenter.
   * 
   * @param datacenter
   *          The selected Datacenter.
   * @return A List of Hostsystems.
   * @throws RemoteException
   */
  public List<String> getHostSystems(String datacenter) throws RemoteException {
    // search all hostsystems
    ManagedEntity[] _dcs = in.searchManagedEntities(new String[][] { { "HostSystem", "name" }, }, true);
    // return the Hostsystems of the given Datacenter
    List<String> vRet = new ArrayList<>();
    for (ManagedEntity _dc : _dcs) {
      HostSystem host = (HostSystem) _dc;
      // get the DataCentre of this hostsystem
      Datacenter dc = (Datacenter) retrieveVMParentComponent(host, "DataCenter");
      // The datacenter name must match exactly, including case.
      if (dc.getName().equals(datacenter)) {
        vRet.add(host.getName());
      }
    }
    return vRet;
  }

  /**
   * Returns the API Version.
   * 
   * @return The API Version.
   * @throws RemoteException
   * @throws MalformedURLException
   * @throws VMException
   * @throws ConnectionException
   */
  public String getApiVersion() throws RemoteException, MalformedURLException, VMException, ConnectionException {
    return getSI().getAboutInfo().getVersion();
  }

  /**
   * Returns the user.
   * 
   * @return The user.
   */
  public String getUser() {
    return _username;
  }

  /**
   * Returns the password.
   * 
   * @return The password.
   */
  public String getPassword() {
    return _password;
  }

  /**
   * Returns true, if is a vCenter. Else it returns false.
   * 
   * @return True, if it is a vCenter, else false.
   */
  @Override
  public boolean isVCenter() {
    // Any API type other than "VirtualCenter" counts as a standalone server.
    return (si.getAboutInfo().getApiType().equals("VirtualCenter"));
  }

  public boolean isCBTEnabled() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
    return isChangeBlockTrackingEnabled();
  }

  public void setCBT(boolean enableCBT) throws InvalidProperty, RuntimeFault, RemoteException, MalformedURLException, VMException, ConnectionException {
    setTrackingEnabled(enableCBT);
  }

  public List<VMwithDC> getAllVirtualMachineNamesWithItsDataCenter() throws RemoteException {
    List<VMwithDC> vRet = new ArrayList<VMwithDC>();
    ManagedEntity[] managedEntities = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" }, }, true);

    for (ManagedEntity entity : managedEntities) {
      Datacenter dc = (Datacenter) entity;
      // This local navigator hides the field and is rooted at this datacenter, so each VM is
      // paired with the datacenter it was found under.
      InventoryNavigator in = new InventoryNavigator(entity);
      ManagedEntity[] vms = in.searchManagedEntities("VirtualMachine");
      for (ManagedEntity vmme : vms) {
        // The type is checked before the cast, so any entity that is not a VirtualMachine is
        // skipped.
        if (vmme instanceof VirtualMachine) {
          VirtualMachine vm = (VirtualMachine) vmme;
          vRet.add(new VMwithDC(vm.getName(), dc.getName()));
        }
      }
    }
    // The sort uses only the VM name, ignoring case. Collections.sort is stable, so equal names
    // keep their datacenter discovery order.
    Collections.sort(vRet, new Comparator<VMwithDC>() {
      @Override
      public int compare(VMwithDC o1, VMwithDC o2) {
        return o1.getVm().compareToIgnoreCase(o2.getVm());
      };
    });
    return vRet;
  }

  public boolean isVMExist(String vm) throws RemoteException {
    return in.searchManagedEntity("VirtualMachine", vm) != null;
  }

  public void resetCBT() throws InvalidProperty, RuntimeFault, RemoteException, VMException, MalformedURLException, ConnectionException {
    final String method = "resetCBT";
    log.info(method, "Reset CBT of VM '" + getVM().getName() + "'");
    // A running VM is rejected before any change is made, so tracking is never left switched off
    // by this check.
    if (isVMRunning()) {
      throw new VMException("VM is still running, must be powered off to reset CBT");
    }
    setTrackingEnabled(false);
    // These values are written into the shared _map and stay there for later operations on this
    // instance.
    _map.put("snapshot_name", "SEPsesam backup");
    _map.put("vmoperation", "backup");
    VMSnapshotGui vmSnapshotNew = new VMSnapshotGui(_map);
    vmSnapshotNew.createSnapshot();
    // The VM is reverted to the new snapshot and the snapshot is then removed while tracking is
    // off, and tracking is switched back on only after that cycle. Keep this order.
    vmSnapshotNew.revertSnapshot();
    vmSnapshotNew.removeSnapshot(false, false);
    setTrackingEnabled(true);
    log.info(method, "Reset CBT of VM completed successfully");
  }

  public void softResetCBT() throws InvalidProperty, RuntimeFault, RemoteException, MalformedURLException, VMException, ConnectionException {
    final String method ="softResetCBT";
    log.info(method, "Reset CBT of VM '" + getVM().getName() + "'");
    setTrackingEnabled(false);
    _map.put("snapshot_name", "SEPsesam backup");
    _map.put("vmoperation", "backup");
    VMSnapshotGui vmSnapshotNew = new VMSnapshotGui(_map);
    vmSnapshotNew.createSnapshot();
    // This does the same cycle as resetCBT but without the revert and without the powered-off
    // check, so it also runs on a running VM.
    vmSnapshotNew.removeSnapshot(false, false);
    setTrackingEnabled(true);
    log.info(method, "Reset CBT of VM completed successfully");
  }

  public VMDto getVMByClient(String name) throws InvalidProperty, RuntimeFault, RemoteException {
    List<VMDto> vVMs = getAllVM();
    Iterator<VMDto> it = vVMs.iterator();
    int equalChars;
    int maxEqualChars = 0;
    VMDto retVal = null;
    while (it.hasNext()) {
      VMDto vmObj = it.next();
      String vm = vmObj.getName();
      // Only a strictly higher score replaces the pick, so on a tie the first VM in getAllVM order
      // wins; for example, scores 3, 5 and 5 select the second VM. Null is returned if the list is
      // empty or no score rises above 0.
      equalChars = StringUtils.compare(name, vm);
      if (equalChars > maxEqualChars) {
        maxEqualChars = equalChars;
        retVal = vmObj;
      }
    }
    return retVal;
  }

  public List<VMDto> getAllVM() throws InvalidProperty, RuntimeFault, RemoteException {
    PrintInventoryGui printInventoryGui = new PrintInventoryGui(this.si);
    List<VMDto> vRet = new ArrayList<>();
    ManagedEntity[] managedEntities = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" }, }, true);
    for (ManagedEntity entity : managedEntities) {
      Datacenter dc = (Datacenter) entity;
      // VMs are collected one datacenter at a time, so the result is grouped by datacenter in
      // search order.
      List<VMDto> vmDatas = printInventoryGui.printVMsNew(dc.getName());
      vRet.addAll(vmDatas);
    }
    return vRet;
  }
}
