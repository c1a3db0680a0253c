/*
 * Wraps a vSphere session inherited from VMController and turns inventory searches into
 * Vector<String> name lists for the GUI. It lists datastores (those of one host, or all of them),
 * datacenters, and hosts filtered by their parent datacenter. It also reports the API version and
 * type. It exposes the stored credentials and delegates change block tracking queries and switches
 * to the inherited methods. Every listing works on the connection set up by the superclass
 * constructor, so an instance can be used as soon as it is built.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.ManagedEntity;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Provides various methods to access the VMware virtualization system (GUI Client for VM  models).
 */
public class VMGuiAccess extends VMController {

    
	/**
	 * The arguments reach VMController as one array in the order url, user, password, so that
	 * order must be kept.
	 */
	public VMGuiAccess(String url, String user, String password) throws Exception {
        super(new String[] { url, user, password });
    }

    /**
     * Same as the three-argument form, with the VM name appended as a fourth array element.
     */
    public VMGuiAccess(String url, String user, String password, String vm) throws Exception {
        super(new String[] { url, user, password, vm });
    }

    /**
     * The connection step of the older VMController generation, which this class left empty; the
     * built VMController connects in its constructor and has no such step.
     */
    public void initializeVSphereConnection(String server, String user, String password) {
        // Do nothing
    }


    /**
     * Get all dataStores associated to a host system.
     * If the host system is not found, all dataStores are returned.
     * 
     * @param hostsystem
     * @return
     */
    public Vector<String> getDataStores(String hostsystem) throws RemoteException {
        // Collected names are returned in the order the API delivers them; an empty vector means
        // nothing was found or retrieval failed.
        Vector<String> vRet = new Vector<String>();

        // A null result means no host system carries this name.
        HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", hostsystem);

        // Fallback for an unknown host: every datastore name in the inventory is returned, so a
        // caller cannot tell "no such host" from "host with all datastores".
        if (host == null) {
            ManagedEntity[] entities = in.searchManagedEntities("Datastore");
            if (entities != null && entities.length > 0) {
                for (ManagedEntity entity : entities) {
                    Datastore store = (Datastore) entity;
                    vRet.add(store.getName());
                }
            }
            return vRet;
        }

        Datastore[] stores = null;
        // A failure while reading the host's datastores is only logged and ends in an empty vector
        // instead of an exception.
        try {
            stores = host.getDatastores();
        } catch (Exception e) {
            SesamLogger.getInstance().error(e.getMessage());
        }
        if (stores == null) {
            return vRet;
        }
        for (Datastore store : stores)  {
            // Reading one name can fail; the loop then stops, keeping the names already added, so
            // the list may be partial.
            try {
                vRet.addElement(store.getName());
            } catch (Exception e) {
                SesamLogger
                        .getInstance()
                        .error("vCenter API version: '" + si.getAboutInfo().getVersion() + "', getDatastore() of hostsystem '" + hostsystem +
                                "' failed: " + e.getMessage());
                break;
            }
        }
        return vRet;
    }

    public Vector<String> getDataCenter() throws RemoteException {
        // Searches for entities of type Datacenter with their name property.
        String[][] typeandPros = new String[][] { { "Datacenter", "name" } };
        ManagedEntity[] _dcs = in.searchManagedEntities(typeandPros, true);
        Vector<String> vRet = new Vector<String>();
        for (ManagedEntity managedEntity : _dcs) {
            Datacenter dc = (Datacenter)managedEntity;
            vRet.addElement(dc.getName());
        }
        return vRet;
    }

    /**
     * Loads every host system and keeps those whose parent datacenter name equals the argument
     * exactly, case included.
     */
    public Vector<String> getHostSystems(String datacenter) throws RemoteException {
        String[][] typeandPros = new String[][] { { "HostSystem", "name" } };
        ManagedEntity[] _dcs = in.searchManagedEntities(typeandPros, true);
        Vector<String> vRet = new Vector<String>();
        for (ManagedEntity managedEntity : _dcs) {
            HostSystem host = (HostSystem)managedEntity;
            // Walks up from the host to its datacenter so hosts can be grouped by datacenter name.
            Datacenter dc = (Datacenter)retrieveVMParentComponent(host, "DataCenter");
            if (dc.getName().equals(datacenter)) {
                vRet.addElement(host.getName());
            }
        }
        return vRet;
    }


    public String getApiVersion() throws Exception {
        return getSI().getAboutInfo().getVersion();
    }

    public String getUser() {
        return _username;
    }

    public String getPassword() {
        return _password;
    }

    /**
     * True only when the connected endpoint reports the API type "VirtualCenter", i.e. a vCenter
     * rather than a single host.
     */
    public boolean isVCenter() {
        return si.getAboutInfo().getApiType().equals("VirtualCenter");
    }

    /**
     * Delegates to the inherited change block tracking check.
     */
    public boolean isCBTEnabled() throws Exception {
        return isChangeBlockTrackingEnabled();
    }

    /**
     * Switches change block tracking on or off through the inherited setter.
     */
    public void setCBT(boolean enableCBT) throws Exception {
        setTrackingEnabled(enableCBT);
    }

}
