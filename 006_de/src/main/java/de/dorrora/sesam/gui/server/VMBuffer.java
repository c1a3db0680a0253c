/*
 * Caches VM directory data from vCenter and ESX servers in two maps, keyed by "/<server>/VMware
 * vSphere:/<datacenter>". initializeBuffer starts an endless thread that calls fillBuffer once per
 * interval. Each cycle replaces one map, fills it in parallel through one BufferFiller per vCenter
 * client, and then flips bufferSwitcher. Every reader goes through getCurrentBuffer, which picks
 * the map to serve. Single-server adds (bufferVSphereServer) and the add/remove helpers write into
 * the map that is currently being served. A vSphere license and the client list are cached beside
 * the maps and refreshed on the same cycle.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.common.DefaultsKeys;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.gui.server.vm.VsDataAccess;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.PasswordController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

public class VMBuffer {
    /**
     * Replaced by initializeBuffer when the system default holds only digits; the refresh thread
     * reads it as seconds and multiplies it by 1000 for Thread.sleep.
     */
    private static int REFRESH_TIME = 1800; // Default: 30 Minutes (30 *60)
    private ContextLogger log = new ContextLogger(this.getClass(), SesamComponent.VADP);
    /**
     * this switcher is necessary, because an other refresh can be started with
     * full buffer. Same Problem with
     * initialization of new client to VM Buffer. When a new VM is initializing
     * then only the current vSphere server will be buffered. The refresh
     * process works only with the OTHER buffer map.
     */
    boolean bufferSwitcher = false;

    /**
     * mBuffer and mBuffer2 take turns: a refresh replaces the one chosen by bufferSwitcher, while
     * getCurrentBuffer serves the other whenever that one has content.
     */
    private static Map<String, VMDirObj> mBuffer = new ConcurrentHashMap<>();
    private static Map<String, VMDirObj> mBuffer2 = new ConcurrentHashMap<>();
    /**
     * Shared by the refresh task in createVSLicense and the lazy getter getVSphereLicense; a null
     * value makes the getter fetch again.
     */
    private static VMLicenseDto vmLicense = null;
    private static VMBuffer _instance = null;
    private static final String VSPHERE_LICENSE_KEY = "vslicense";

    /**
     * Cached result of getAllClients; the refresh thread sets it to null before each cycle so that
     * every cycle loads the client list fresh.
     */
    private List<Clients> clients;
    // private constructor, use getInstance()
    private VMBuffer() {
    }

    /**
     * Method retrieveByPath.
     *
     * @param listMode
     * @return String
     */
    public String retrieveByPath(final String listMode) {
        return getVMByPath(listMode);
    }

    /**
     * Method getInstance.
     *
     * @return VMBuffer
     */
    public static VMBuffer getInstance() {
        // Lazy creation on the first call; later calls return the same object, so the two maps and
        // the switcher exist only once.
        if (_instance == null) {
            _instance = new VMBuffer();
        }
        return _instance;
    }

    /**
     * this method starts the initialization of the vSphere-server buffer: starts
     * a new Thread which refreshes the buffer every REFRESH_TIME seconds
     * (default 30 minutes).
     */
    public void initializeBuffer() {
        // read buffer refresh interval from the sesam defaults
        // default is already initialized at the top of this class
        String method = "initializeBuffer";
        // the built DAO reads the system defaults through DefaultsDaoServer; a failed read keeps the
        // default interval
        String defaultValue = null;
        try {
            // A failed read only logs a warning, and the default interval stays in effect.
            defaultValue = SpringUtils.getBean(DefaultsDaoServer.class).getSystemDefault(DefaultsKeys.VM_BUFFER_REFRESH_INTERVAL.getKey());
        } catch (final ServiceException e) {
            log.warn(method, LogGroup.SUB, "VM buffer refresh interval: " + e.getMessage());
        }
        // Only plain digit strings are accepted: "600" gives a 10 minute interval, while "10m",
        // "-5" or null keep the current value.
        if (defaultValue != null && defaultValue.matches("[0-9]+")) {
            VMBuffer.REFRESH_TIME = Integer.parseInt(defaultValue);
        }
        log.info(method, "Refresh VM buffer all " + VMBuffer.REFRESH_TIME + " seconds");
        // start thread to refresh the vSphereServer buffer
        final Thread t = new Thread() {
            @Override
            public void run() {
                // Runs for the life of the process; an interrupt only cuts one sleep short, and
                // the next refresh then starts at once.
                while (true) {
                    // Forces getAllClients to query the DAO again during this cycle, so
                    // BufferFillers see the current clients.
                    clients = null;
                    fillBuffer();
                    try {
                        // wait REFRESH_TIME seconds for next refresh
                        Thread.sleep(VMBuffer.REFRESH_TIME * 1000);
                    } catch (final java.lang.InterruptedException e) {
                        log.info(method, "VM buffer: " + e.getMessage());
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Method fillBuffer.
     */
    private void fillBuffer() {
        String method = "fillBuffer";
        log.info(method, "Start refresh VM buffer");
        // Replaces only the map that readers are not served while the other one is filled. On the
        // very first run mBuffer2 is empty, so readers see mBuffer while it fills up.
        if (bufferSwitcher == false) {
            mBuffer = new ConcurrentHashMap<>();
        }
        else {
            mBuffer2 = new ConcurrentHashMap<>();
        }
        // Remember vSphere servers
        List<Clients> clients = null;
        try {
            final ClientsFilter filter = new ClientsFilter();
            filter.setVmServerType(VmServerType.V_CENTER);
            clients = SpringUtils.getBean(ClientsDao.class).filter(filter);
            // The new empty map is already in place at this point, and bufferSwitcher is not
            // flipped.
            if (clients == null) {
                log.info(method, "No vCenter clients defined - VM buffer will not be used");
                return;
            }
            // One thread per vCenter client plus one for the license task, so all fetches run at
            // the same time.
            final ExecutorService executor = Executors.newFixedThreadPool(clients.size() + 1);
            if (clients != null) {
                for (final Clients client : clients) {
                    BufferFiller filler = new BufferFiller(client, true);
                    executor.execute(filler);
                }
            }
            // Refresh vSphere License
            executor.execute(createVSLicense());
            executor.shutdown();
            try {
                // Blocks until every filler and the license task finish; only then does the flip
                // make the freshly filled map the one readers get.
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                // Flipping here makes getCurrentBuffer serve the newly filled map. After an
                // interrupt the flip is skipped, and the next cycle overwrites the same map again.
                bufferSwitcher = !bufferSwitcher;
                log.info(method, "Refresh VM buffer completed successfully");
            }
            catch (final InterruptedException e) {
                log.warn(method, LogGroup.SUB, "vm buffer exception: " + e.getMessage());
            }
        }
        catch (final ServiceException e1) {
            log.warn(method, LogGroup.SUB, "Refresh vSphere server buffer data failed. [" + e1.getMessage() + "]");
        }
    }

    /**
     * Builds the license refresh task for the pool; a ServiceException leaves vmLicense null, so
     * getVSphereLicense later retries on demand.
     */
    private Runnable createVSLicense() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                VMLicenseDto data = null;
                try {
                    data = VMBuffer.this.getVMLicense();
                } catch (ServiceException e) {
                }
                vmLicense = data;
            }
        };
        return runnable;
    }

    /**
     * Method fillBufferByClient.
     *
     * @param client
     *            Clients
     */
    private void fillBufferByClient(final Clients client) {
        String method = "fillBufferByClient";
        log.info(method, "Start refresh VM buffer");
        // Returns right after submitting the task: the filler keeps running on its own pool thread
        // after this method and its log line are done.
        final ExecutorService executor = Executors.newFixedThreadPool(1);
        // false makes the filler write into the map that is currently served, so the new server
        // shows up without waiting for the next full refresh.
        BufferFiller filler = new BufferFiller(client, false);
        executor.execute(filler);
        executor.shutdown();
        log.info(method, "Add vSphere Server '" + client.getName() + " to VM buffer completed successfully");
    }

    /**
     * Fetches every datacenter of one server and stores each VM directory under its path;
     * fillBufferCompletely chooses between the map being refreshed and the map being served.
     */
    class BufferFiller implements Runnable {
        private final Clients client;
        private boolean fillBufferCompletely = true;

        public BufferFiller(final Clients client, final boolean fillBufferCompletely) {
            this.client = client;
            this.fillBufferCompletely = fillBufferCompletely;
        }

        @Override
        public void run() {
            String method = "run";
            // Only ESX servers and clients typed as vCenter are queried; any other client is
            // skipped without a log line.
            if (client.getOperSystem().getType() == OperatingSystemType.ESX_SERVER
                    || (client.getVmServerType() != null && client.getVmServerType() == de.dorrora.sesam.model.core.types.VmServerType.V_CENTER)) {
                String user = client.getUserName();
                String password = null;
                PasswordController passwordController = PasswordController.getInstance();

                // This if guards only the decrypt line; with an empty stored password the login
                // below proceeds with a null password.
                if (client.getPassword() != null && client.getPassword().length() > 0)
                    password = passwordController.decryptPW(client.getPassword());
                    String url = "https://" + client.getName() + "/sdk";
                    try {
                        log.info(method, "Fill VM buffer from server '" + url + "'");
                        // get datacenter
                        RemoteVSphere remoteVSphere = new RemoteVSphere();
                        log.info(method, "Get datacenter from server '" + url + "'");
                        VMServer vmServer = new VMServer(url, user, password);
                        List<String> vDataCenter = null;
                        Iterator<String> it = null;
                        try {
                            vDataCenter = remoteVSphere.getDatacenters(vmServer);
                            log.info(method,
                                    "Get datacenter from server '" + url + "' completed successfully. (datacenter count=" + vDataCenter.size() + ")");
                            it = vDataCenter.iterator();
                        }
                        catch (RemoteException | NullPointerException e) {
                            log.info("No connection to", vmServer.getUrl());
                        }
                        catch (ConnectionException e) {
                            log.warn(method, LogGroup.SUB, "Unable to connect to " + vmServer.getUrl());
                        }

                        String dataCenter, path;
                        while (it != null && it.hasNext()) {
                            dataCenter = it.next();
                            final StringBuffer sbPath = new StringBuffer();
                            // Example: client "vc1" and datacenter "DC" give "/vc1/VMware
                            // vSphere:/DC"; getAllVM matches the "/vc1/" prefix of such keys.
                            sbPath.append("/" + client.getName());
                            sbPath.append("/VMware vSphere:/");
                            sbPath.append(dataCenter);
                            path = sbPath.toString();
                            // get vm from datacenter
                            final Map<String, String> vSphereAuthentificationData = new HashMap<>();
                            vSphereAuthentificationData.put("url", url);
                            vSphereAuthentificationData.put("username", client.getUserName());
                            vSphereAuthentificationData.put("password", password);
                            // getAllClients is synchronized, so parallel fillers share one client
                            // list per refresh cycle.
                            final VsDataAccess vsDataAccess = new VsDataAccess(
                                    vSphereAuthentificationData,
                                    false,
                                    getAllClients());
                            log.info(method, "Retrieve VM data from server '" + url + "' with path '" + path + "'");
                            VMDirObj data = vsDataAccess.retrieveVMDataObj(path);
                            // Logs out before storing, so every datacenter opens and closes its
                            // own session.
                            vsDataAccess.logOut();
                            log.info(method, "Retrieve VM data from server '" + url + "' with path '" + path + "' completed successfully. (vm count=" + data.getVMData().size() + ")");

                            // Locks on the class so that parallel fillers and the switcher test
                            // form one step for each write.
                            synchronized (VMBuffer.class) {
                            // A full refresh writes to the map that fillBuffer just replaced
                            // (mBuffer when the switcher is false). A single-server add writes to
                            // the opposite map, which is the one readers are served.
                            if (fillBufferCompletely) {
                                if (bufferSwitcher == false)
                                    mBuffer.put(path, data);
                                else
                                    mBuffer2.put(path, data);
                            }
                            else {
                                if (bufferSwitcher == true)
                                    mBuffer.put(path, data);
                                else
                                    mBuffer2.put(path, data);
                            }
                            }
                        }
                        log.info(method, "Fill VM buffer from server '" + url + "' completed successfully");
                    }
                    catch (final Exception e) {
                        // A failure in any datacenter ends this server's fill; datacenters already
                        // stored stay in the map.
                        log.warn(method, LogGroup.SUB, "fill VM buffer failed. ", e);
                    }
                }
        }
    }

    /**
     * Method addVMPath.
     *
     * @param rootPath
     *            String
     * @param elem
     *            String
     */
    public void addVMPath(final String rootPath, final String elem) {
        // Each line of elem becomes one VMDto; StringTokenizer skips empty lines, so "a\n\nb"
        // yields two entries.
        final StringTokenizer st = new StringTokenizer(elem, "\n");
        final Vector<VMDto> v = new Vector<>();
        VMDto vm;
        while (st.hasMoreTokens()) {
            final String item = st.nextToken();
            vm = new VMDto(item);
            v.addElement(vm);
        }
        VMDirObj vmo = getCurrentBuffer().get(rootPath);
        // Only paths that are already buffered are extended; an unknown rootPath drops the parsed
        // entries.
        if (vmo != null) {
            vmo.addVMData(v);
            getCurrentBuffer().put(rootPath, vmo);
        }
    }

    /**
     * Especially created for adding a vSphere server to Buffer when the server
     * will be saved in GUI.
     *
     * @param client
     *            Clients
     */
    public void bufferVSphereServer(final Clients client) {
        fillBufferByClient(client);
    }

    /**
     * Method getVMByClient.
     *
     * @param name
     *            String
     * @return VMDto
     */
    public VMDto getVMByClient(final String server, final String name) {
        int equalChars, maxEqualChars = 0;
        VMDto retVal = null, vcVM = null;
        List<VMDto> lVMs;
        // try to retrieve a vSphere Server and if a vm has same ip address
        String ip;
        try {
            // An unresolvable name leaves ip null, which turns off the IP match below and leaves
            // only name matching.
            ip = InetAddress.getByName(name).getHostAddress();
        }
        catch (UnknownHostException e) {
            ip = null;
        }
        final VMBuffer vmBuffer = VMBuffer.getInstance();
        lVMs = vmBuffer.getAllVM(null);
        final Iterator<VMDto> it = lVMs.iterator();
        VMDto elem;
        while (it.hasNext()) {
            elem = it.next();
            // An IP match with a VM flagged as vSphere server wins at once, without looking at
            // later entries.
            if (elem.getIpAddress() != null && ip != null && elem.getIpAddress().equals(ip) && elem.getVSphereServerFlag())
                return elem;
            // find one best vm by compare name of the client to the vm name
            equalChars = de.dorrora.sesam.gui.common.StringUtils.compare(name, elem.getName());
            // Entries scoring below the best so far are skipped unless their name equals the
            // client name exactly; equal scores replace the earlier pick, so the last best entry
            // wins.
            if (equalChars < maxEqualChars && !name.equals(elem.getName())) {
                continue;
            }
            // TODO: name and vCenter-name must also correlate -clientname or
            // clientalias?
            // the built VMDto names its server (getClient gives the server name)
            if (server != null && !server.equals(elem.getClient())) {
                continue;
            }
            maxEqualChars = equalChars;
            retVal = elem;
            if (elem.getVSphereServerFlag()) {
                // Remembers the last qualifying candidate that carries the vSphere server flag, so
                // it can win a tie in length below.
                vcVM = elem;
            }
        }
        // if the last maximum is vCenter server and the name is totally equal
        // (same length) then a vCenter server will be prefered
        if (vcVM != null && retVal != null && vcVM.getName().length() == retVal.getName().length() && vcVM.getName().length() >= maxEqualChars)
            retVal = vcVM;
        return retVal;

    }

    /**
     * Method getCurrentBuffer.
     *
     * @return Map
     */
    private Map<String, VMDirObj> getCurrentBuffer() {
        // With the switcher false, mBuffer2 holds the last finished fill, unless it is still empty
        // as on the first cycle; with the switcher true, mBuffer was filled last.
        if (bufferSwitcher == false && !mBuffer2.isEmpty())
            return mBuffer2;
        else
            return mBuffer;
    }

    /**
     * Method getVMByPath.
     *
     * @param path
     *            String
     * @return String
     */
    private String getVMByPath(final String path) {
        final VMDirObj vmObj = getCurrentBuffer().get(path);
        if (vmObj != null) {
            return vmObj.toString();
        }
        return null;
    }

    /**
     * @param path
     * @return Vector
     */
    private Vector<String> getVMNamesByPath(final String path) {
        final Vector<String> vRetVal = new Vector<>();
        final VMDirObj data = getCurrentBuffer().get(path);
        if (data != null) {
            final VMDto[] vmData = data.getVMDataArray();
            for (final VMDto elem : vmData) {
                vRetVal.addElement(elem.getName());
            }
        }
        return vRetVal;
    }

    /**
     * @param path
     *            String
     * @param vVmName
     *            Vector
     * @return Vector
     */
    public Vector<String> refreshVMByPath(final String path, final Vector<String> vVmName) {
        // Example: the buffer has {a, b} and vVmName is {b, c}; c is returned as new and a is
        // removed from the buffer.
        final Vector<String> vBufferVM = getVMNamesByPath(path);
        final Vector<String> vRetValOfNewVM = new Vector<>();
        // the VMNames which will be checked
        final Vector<String> vOrgClone = new Vector<>();
        vOrgClone.addAll(vVmName);
        // remove buffer vms from vm from vSphere: so remains
        // new vms from vSphere, which
        // are new on the vSphere-machine
        vOrgClone.removeAll(vBufferVM);
        // buffer Clone: such a vector ends with all the
        // buffer-vm which doesn't exits
        // in the vSphere mashine anymore
        final Vector<String> vBufferClone = new Vector<>();
        vBufferClone.addAll(vBufferVM);
        // remove vSphere vms from Buffer vms, so remains
        // all buffer vms, which are not in the
        // vSphere anymore
        vBufferClone.removeAll(vVmName);
        if (vOrgClone.size() > 0)
            vRetValOfNewVM.addAll(vOrgClone);
        // Only non-empty when the path is buffered, which is the precondition removeFromBuffer
        // needs, since it dereferences the entry without a null check.
        if (vBufferClone.size() > 0)
            removeFromBuffer(path, vBufferClone);
        return vRetValOfNewVM;
    }

    /**
     * vBufferClone carry all buffer vms, which are not in the vSphere anymore
     *
     * @param path
     *            String
     * @param vBufferClone
     *            Vector
     */
    private void removeFromBuffer(final String path, final Vector<String> vBufferClone) {
        final Vector<VMDto> vNewBuffer = new Vector<>();
        final VMDirObj vmData = getCurrentBuffer().get(path);
        final VMDto[] data = vmData.getVMDataArray();
        for (final VMDto elem : data) {

            if (!vBufferClone.contains(elem.getName())) {
                vNewBuffer.add(elem);
            }
        }
        final VMDto[] value = vNewBuffer.toArray(new VMDto[vNewBuffer.size()]);
        vmData.setVMData(value);
        getCurrentBuffer().put(path, vmData);
    }

    /**
     * @param path
     *            String
     * @param array
     *            VMDto[]
     */
    public void addVMDataToBuffer(final String path, final VMDto[] array) {
        // Null or empty input leaves the buffer as it is.
        if (array == null || array.length == 0)
            return;

        final VMDirObj vmDirObj = getCurrentBuffer().get(path);
        List<VMDto> data = null;

        if (vmDirObj != null)
            data = vmDirObj.getVMData();

        // Only extends an entry that already holds VMs; a missing path or an empty entry leaves
        // the new array unused.
        if (CollectionUtils.isNotEmpty(data)) {
            for (final VMDto c : array)
                data.add(c);

            // Sorts the merged list by name without regard to case, so "Alpha", "beta" and "Gamma"
            // stay in that order.
            Collections.sort(data, new Comparator<VMDto>() {
                @Override
                public int compare(final VMDto o1, final VMDto o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
            vmDirObj.setVMData(data.toArray(new VMDto[data.size()]));
            getCurrentBuffer().put(path, vmDirObj);
        }
    }

    /**
     * Method getVMBuffer.
     *
     * @return Map
     */
    public Map<String, VMDirObj> getVMBuffer() {

        // Returns the map being served at the time of the call, not a copy; a later flip does not
        // change the map already returned.
        return getCurrentBuffer();
    }

    public int getCount() {
        return getCurrentBuffer().size();
    }

    /**
     * Method getAllVM.
     *
     * @return List of VMDto
     */
    public List<VMDto> getAllVM(final String vSphereServer) {
        final Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
        final Set<String> s = mVMBuffer.keySet();
        final List<VMDto> lRetVal = new ArrayList<>();
        VMDirObj vmDirObj;

        for (final String key : s) {
            vmDirObj = mVMBuffer.get(key);
            // A null server returns the VMs of all paths; otherwise only keys under "/<server>/"
            // count, so "vc1" does not match "/vc10/".
            if (vSphereServer != null && !key.startsWith("/" + vSphereServer + "/")) {
                continue;
            }
            final List<VMDto> vmDataArray = vmDirObj.getVMData();
            lRetVal.addAll(vmDataArray);
        }
        return lRetVal;
    }

    public VMLicenseDto getVSphereLicense() throws ServiceException {
        // Filled lazily on first use and then kept until the refresh task in fillBuffer replaces
        // it.
        if (VMBuffer.vmLicense == null) {
            VMBuffer.vmLicense = getVMLicense();
            return VMBuffer.vmLicense;
        } else
            return VMBuffer.vmLicense;
    }

    protected VMLicenseDto getVMLicense() throws ServiceException {
        final VMLicense vmLicense = new VMLicense();
        return vmLicense.getVMLicense();
    }

    /**
     * Loads the list once per refresh cycle and returns the same list to all parallel
     * BufferFillers; synchronized keeps them from loading it twice at the same time.
     */
    public synchronized List<Clients> getAllClients() throws ServiceException {
        if (this.clients == null) {
            ClientsDao clientsDao = SpringUtils.getBean(ClientsDao.class);
            clients = clientsDao.getAll();
        }
        return this.clients;
    }
}
