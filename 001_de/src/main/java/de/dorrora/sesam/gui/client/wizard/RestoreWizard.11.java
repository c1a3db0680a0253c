package de.dorrora.sesam.gui.client.wizard;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.SystemError;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.SortedComboBoxModel;
import java.awt.print.Printable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Restore wizard logic for filling the VMware target panel and for logging in to vCenter or ESX
 * servers.
 */
public class RestoreWizard implements Printable {
    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * When true, fillVMPanel shows no warnings about a datacenter, ESX server or datastore missing
     * from the target lists.
     */
    public boolean useGivenRestoreTask = false;

    RestoreTask restoreTask;

    private String vmRecoverMode;

    private String relocationTargetDataStore;

    /**
     * Set by fillVMPanel when the backup source names a vCenter; connectToVM then treats the host
     * as a vCenter rather than an ESX server.
     */
    boolean useVcenterForBackup = false;

    /**
     * Datastores of the chosen ESX server, filled by updateVMPanelData.
     */
    private List<String> lDataStores = null;

    /**
     * Builds the VM target panel from the saveset of the first selected task row, overlaid with
     * the given restore task if there is one, then loads datacenters, ESX servers and datastores.
     */
    public void fillVMPanel() {
        // Listener is off while the combos are filled so the selections made here don't trigger
        // it; it is switched back on near the end.
        addVSphereItemListener(false);
        getTextFieldTargetVM().setDocument(
                new LimitedStringControlDocument(32));

        TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
        // Needs at least one row in the selected task table; column 17 holds the saveset.
        String saveset = tm.getValueAt(0, 17).toString();

        Result result = getDataAccess().getResult(saveset);
        setVmParameter(new HashMap<String, String>());

        boolean vmDataExist = true;
        fillDataMoverCBModel();
        String source = result.getSource();
        if (result.getSessionId() != null) {
            // A .vmdk source describes a single disk; the session's own result carries the source
            // for the whole VM.
            if (source.endsWith(".vmdk")) {
                result = getDataAccess().getResult(result.getSessionId());
                source = result.getSource();
            }
        }

        if (restoreTask != null) {
            // Source values are parsed first so that the restore task values written next replace
            // vcenter, datastore, datacenter, server and vm.
            vmDataExist = fillMapVMParameter(vmDataExist, source);

            // get target vm, datacenter, esx server and datastore from restoreTask
            fillMapVMParameter();

            String overwrite = restoreTask.getOverwrite();
            String recover = restoreTask.getRecover();

            if (overwrite != null && overwrite.equals("1")) {
                getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                        .getCheckBoxOverwrite().setSelected(true);
            }
            vmRecoverMode = recover;

            if (recover != null && recover.contains("start")) {
                getRWComponents().getCheckboxStartVM().setSelected(true);
            }
        } else {
            vmDataExist = fillMapVMParameter(vmDataExist, source);
        }

        String vm = null;
        String datastore = null;
        String datacenter = null;
        String vcenter = null;
        String server = null;

        if (vmDataExist) {
            vm = getVmParameter().get("vm");
            datastore = getVmParameter().get("vmx");
            // A vmx path such as "[ds1] vm1/vm1.vmx" gives "ds1"; this assumes '[' is the first
            // character.
            if (datastore != null && datastore.contains("]")) {
                datastore = datastore.substring(1, datastore.indexOf("]"));
            }
            datacenter = getVmParameter().get("datacenter");
            vcenter = getVmParameter().get("vcenter");
            server = getVmParameter().get("server");
        }

        // An empty vcenter with a server set means the backup came straight from an ESX server.
        if ((vcenter == null || vcenter.length() == 0) && (server != null && server.length() > 0)) {
            sesamLogger.info("VM Backup was created from esx server '" + server + "'");
        } else if (vcenter != null && vcenter.length() > 0) {
            // Must be set before updateVMPanelData, because connectToVM reads it to choose the
            // vCenter or ESX login rules.
            useVcenterForBackup = true;
            sesamLogger.info("VM Backup was created from vcenter '" + vcenter + "'");
        }

        String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldUserVC().getText();
        String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldPasswordVC().getText();

        SortedComboBoxModel modelVC = new SortedComboBoxModel();

        // The backed-up vCenter goes in first and selected; other vCenter clients are added
        // without repeating it.
        if (vcenter != null && vcenter.length() > 0) {
            modelVC.addElement(vcenter);
            modelVC.setSelectedItem(vcenter);
        }

        Client[] vcClients = getDataAccess().getClientsByVMServerType("vCenter");
        if (vcClients != null && vcClients.length > 0) {
            for (Client client : vcClients) {
                if (!client.getName().equals(vcenter)) {
                    modelVC.addElement(client.getName());
                }
            }
        }
        // The model must be in place before updateVMPanelData, because fillEsxModel reads the
        // selected vCenter from this combo.
        getComboBoxVC().setModel(modelVC);
        // load data centers, esx servers and datastores for the backed up VM
        if (vmDataExist) {
            updateVMPanelData(vm, datacenter, vcenter, server, user, password);
        }

        getComboBoxVC().setSelectedItem(vcenter);

        boolean dataCenterExists = true;
        boolean esxServerExists = true;
        boolean datastoreExists = true;
        if (comboBoxContainsElement(datacenter, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxDataCenter().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
                    .setSelectedItem(datacenter);
        } else {
            dataCenterExists = false;
        }
        if (comboBoxContainsElement(server, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxESXServer().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                    .setSelectedItem(server);
        } else {
            esxServerExists = false;
        }

        // Falls back to the datastore part of the vmx path, e.g. "[ds1] vm1/vm1.vmx" gives "ds1".
        if (datastore == null || datastore.length() == 0) {
            String ds = getVmParameter().get("vmx");
            if (ds != null && ds.length() > 0) {
                ds = ds.substring(ds.indexOf('[') + 1, ds.indexOf(']'));
            }
            datastore = ds;
        }
        if (comboBoxContainsElement(datastore, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxDataStore().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setSelectedItem(datastore);
        } else {
            datastoreExists = false;
        }

        // Messages are gathered into one dialog; values that are null or empty are not reported.
        if (!useGivenRestoreTask) {
            StringBuffer sbMsg = new StringBuffer();

            if (!dataCenterExists && (datacenter != null) && (datacenter.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1")
                        + "\n\n", datacenter);
                sbMsg.append(message);
            }

            if (!esxServerExists && (server != null) && (server.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1")
                        + "\n\n", server);
                sbMsg.append(message);
            }

            if (!datastoreExists && (datastore != null) && (datastore.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), datastore);
                sbMsg.append(message);
            }

            String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");

            if (sbMsg.length() > 0) {
                JXOptionPane.showMessageDialog(null, sbMsg.toString(), title, 2);
            }
        }

        addVSphereItemListener(true);

        // Only the second entry is picked, and only if there is more than one; the listener is
        // active again, so this selection reaches it.
        if (!vmDataExist) {
            if (getComboBoxVC().getItemCount() > 1) {
                getComboBoxVC().setSelectedIndex(1);
            }
        }
    }

    private JComboBox getComboBoxVC() {
        return getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC();
    }

    JTextField getTextFieldTargetVM() {
        return getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM();
    }

    /**
     * Splits the restore task target into datacenter and VM and stores the task's vCenter, ESX
     * server and datastore in the VM parameters.
     */
    private void fillMapVMParameter() {
        String target = restoreTask.getTarget();
        if (restoreTask == null) {
            TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
            String saveset = tm.getValueAt(0, 17).toString();

            Result result = getDataAccess().getResult(saveset);
            target = result.getSource();
        } else {
            target = restoreTask.getTarget();
        }

        String datacenter = null;
        String vm = null;

        // "VSPHERE_CONFIG:dc1/vm1" gives datacenter "dc1" and VM "vm1"; "VSPHERE_MAIN:x/dc1/vm1"
        // first drops everything up to the first slash. The VM takes all text after the first
        // slash, so "dc1/f/vm1" gives "f/vm1". A target without a slash is the VM name alone, and
        // the datacenter stays null.
        if (target.contains("/")) {
            if (target.startsWith("VSPHERE_CONFIG:")) {
                target = target.replaceFirst("VSPHERE_CONFIG:", "");
            } else if (target.startsWith("VSPHERE_MAIN:")) {
                int index = target.indexOf("/") + 1;
                target = target.substring(index);
            }
            vm = target.substring(target.indexOf("/") + 1);
            datacenter = target.substring(0, target.indexOf("/"));
        } else {
            vm = target;
        }

        String targetVCenter = restoreTask.getClient();
        String targetServer = restoreTask.getTargetServer();
        String targetStore = restoreTask.getTargetStore();

        // the target store may hold the relocation target and the datastore
        if (targetStore.contains("==::==")) {
            String[] items = targetStore.split("==::==");
            if (items.length == 2) {
                targetStore = items[1];
                relocationTargetDataStore = items[0];
            }
        }

        // Replaces the values parsed from the source; the "org_" copies keep the source values.
        getVmParameter().put("vcenter", targetVCenter);
        getVmParameter().put("datastore", targetStore);
        getVmParameter().put("datacenter", datacenter);
        getVmParameter().put("server", targetServer);
        getVmParameter().put("vm", vm);
    }

    /**
     * Parses "key=value" tokens separated by commas into the VM parameters, storing each under its
     * key and under "org_" plus the key. Splits at the first '=', so "k=a=b" stores "a=b". A bare
     * "VSPHERE_MAIN:" token stores the flag "1"; other tokens without '=' are skipped. Returns the
     * given flag, set false only by an empty token.
     */
    private boolean fillMapVMParameter(boolean vmDataExist, String source) {
        StringTokenizer st = new StringTokenizer(source, ",");

        while (st.hasMoreTokens()) {
            String elem = st.nextToken();
            int index = elem.indexOf("=");
            if (index == -1) {
                if ((elem != null) && (elem.equals("VSPHERE_MAIN:"))) {
                    getVmParameter().put("VSPHERE_MAIN:", "1");
                } else if ((elem == null) || (elem.length() <= 0)) {
                    vmDataExist = false;
                }
            } else {
                String type = elem.substring(0, index);
                String val = elem.substring(index + 1, elem.length());
                getVmParameter().put(type, val);
                getVmParameter().put("org_" + type, val);
            }
        }
        return vmDataExist;
    }

    /**
     * Compares with equals on each model entry, so a null element never matches.
     */
    private boolean comboBoxContainsElement(String element, ComboBoxModel model) {

        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i).equals(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Connects to the vCenter (or to the ESX server when no vCenter is known), then fills the
     * datacenter, ESX and datastore combos and the target VM name. A failed or cancelled login
     * leaves them unchanged, and a RemoteException is only logged.
     */
    private void updateVMPanelData(String vm, String datacenter, String vcenter, String server,
            String user, String password) {

        this.setEnabledStartAndStoreButton(true);
        String[] ret = null;

        if (vcenter == null || vcenter.length() == 0) {
            vcenter = server;
        }

        ret = this.updateVCPanelData(vcenter, user, password);

        // Credentials from the login replace the passed ones, which may be empty or out of date.
        if (ret == null || ret.length < 3) {
            return;
        }

        user = ret[1];
        password = ret[2];

        try {

            List<String> lDataCenter = this.getVSDataAccess().getDatacenters(
                    "https://" + vcenter + "/sdk", user, password);

            if (lDataCenter != null && lDataCenter.size() > 0) {
                // An unknown or missing datacenter falls back to the first one the vCenter
                // reports.
                if (datacenter == null || !lDataCenter.contains(datacenter)) {
                    datacenter = lDataCenter.get(0);
                }
            }

            Vector vDataCenter = new Vector(lDataCenter);
            DefaultComboBoxModel modelDataCenter = new DefaultComboBoxModel(vDataCenter);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
                    .setModel(modelDataCenter);
            String url = "https://" + vcenter + "/sdk";

            // Without a backed-up ESX server, the server comes from the ESX combo after it is
            // filled for the datacenter.
            if (server == null || server.length() == 0) {
                if (datacenter == null || datacenter.length() == 0) {
                    datacenter = (String) getRWComponents().getTargetCardPanel()
                            .getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
                }
                fillEsxModel(vcenter, datacenter);
                server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                        .getComboBoxESXServer().getSelectedItem();
            } else {
                fillEsxModel(server, datacenter);
            }

            VMServer vmServer = new VMServer(url, user, password);

            lDataStores = this.getVSDataAccess().getDatastores(vmServer, server);

            String dataStoresToCheck = getVmParameter().get("datastore");
            StringBuffer sbDS = new StringBuffer();
            // The datastore value may list several names separated by ';'. The missing ones are
            // reported joined by commas, e.g. "ds1;ds2" with only ds1 found gives "ds2"; the
            // trailing comma is removed first.
            if ((dataStoresToCheck != null) && (dataStoresToCheck.length() > 0)) {
                StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
                while (st.hasMoreTokens()) {
                    String dsElem = st.nextToken();
                    if (!lDataStores.contains(dsElem)) {
                        sbDS.append(dsElem + ",");
                    }
                }
            }

            if (sbDS.length() > 0) {
                sbDS.deleteCharAt(sbDS.length() - 1);
                String notFoundDataStores = sbDS.toString();

                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"),
                        notFoundDataStores);
                String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
                JXOptionPane.showMessageDialog(null, message, title, 0);

            }

            Vector vDataStores = new Vector(lDataStores);
            DefaultComboBoxModel modelDataStore = new DefaultComboBoxModel(vDataStores);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setModel(modelDataStore);

            String datastore = getVmParameter().get("datastore");
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setSelectedItem(datastore);

            if (vm != null && vm.length() > 0) {
                this.getTextFieldTargetVM().setText(vm);
            }

        } catch (RemoteException e) {
            sesamLogger.error(e.getMessage());
        }
    }

    public void setEnabledStartAndStoreButton(boolean b) {
        getRestoreWizardDialog().getStartButton().setEnabled(b);
        getRestoreWizardDialog().getStoreButton().setEnabled(b);
    }

    /**
     * Logs in to the vCenter with the first stored client of that name, or stores a new client if
     * there is none. On success it writes the user and password into the panel fields and returns
     * url, user and password; it returns null when vcenter is null or the login fails.
     */
    private String[] updateVCPanelData(String vcenter, String user, String password) {
        if (vcenter == null) {
            return null;
        }
        Client client = null;
        Client[] clients = getDataAccess().getClientsByName(vcenter);

        if (clients != null && clients.length > 0) {
            client = clients[0];
        }
        String[] ret = this.connectToVM(vcenter, client, null, null, null, true);

        if (ret != null && ret.length >= 3) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC()
                    .setText(ret[1]);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC()
                    .setText(ret[2]);
            return ret;
        }

        sesamLogger.error("failed to connect to vcenter host " + vcenter);
        return ret;
    }

    /**
     * With a vCenter selected, lists that vCenter's hosts in the datacenter using the panel
     * credentials; otherwise lists every stored client whose OS is "ESX-Server". Does nothing when
     * there is no vSphere data access.
     */
    public void fillEsxModel(String server, String datacenter) throws RemoteException {
        boolean useVCenterServer = false;

        String vCenter = (String) getComboBoxVC().getSelectedItem();

        if (vCenter != null && vCenter.length() > 0) {
            useVCenterServer = true;
        }

        if (getVSDataAccess() == null) {
            return;
        }
        List<String> lHostSystems = new ArrayList<String>();
        if (useVCenterServer) {
            String url = (String) getComboBoxVC().getSelectedItem();

            if (url == null || url.length() == 0) {
                url = server;
            }

            url = "https://" + url + "/sdk";

            String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldUserVC().getText();
            String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldPasswordVC().getText();
            lHostSystems = this.getVSDataAccess().getHostSystems(url, user, password, datacenter);
        } else {
            Client[] clients = getDataAccess().getClientsByOS("ESX-Server");
            for (Client client : clients) {
                lHostSystems.add(client.getName());
            }
        }
        Vector vHostSystems = new Vector(lHostSystems);
        DefaultComboBoxModel modelHostSystem = new DefaultComboBoxModel(vHostSystems);
        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                .setModel(modelHostSystem);

        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                .setSelectedItem(server);
    }

    /**
     * Without a selected vCenter, logs in to the ESX server directly; a cancelled or failed login
     * leaves the datastore combo unchanged.
     */
    public void fillDatastoreModel(String server) throws RemoteException {
        if (getVSDataAccess() == null || server == null) {
            return;
        }

        String vCenter = (String) getComboBoxVC().getSelectedItem();
        String user = null;
        String password = null;

        if (vCenter == null || vCenter.length() == 0) {
            vCenter = server;

            Client[] clients = getDataAccess().getClientsByName(server);

            String[] ret = this.connectToVM(server,
                    ((clients != null && clients.length > 0) ? clients[0] : null), null,
                    null, null, true);

            if (ret == null) {
                return;
            }

            user = ret[1];
            password = ret[2];

        }
        String url = "https://" + vCenter + "/sdk";

        // Reached only with a vCenter selected; its credentials come from the panel fields.
        if (user == null) {

            user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC()
                    .getText();
            password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldPasswordVC().getText();

        }

        VMServer vmServer = new VMServer(url, user, password);
        List lDatastore = this.getVSDataAccess().getDatastores(vmServer, server);
        Vector vDatastore = new Vector(lDatastore);
        DefaultComboBoxModel modelDatastore = new DefaultComboBoxModel(vDatastore);
        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                .setModel(modelDatastore);
    }

    /**
     * Tests the typed credentials. No stored client is passed and none is created, so only a
     * successful login changes anything; failures have already been shown inside connectToVM.
     */
    public void refreshVCConnectionData() {

        String vcenter = (String) getComboBoxVC().getSelectedItem();
        String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldUserVC().getText();
        String password = String.valueOf(getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getTextFieldPasswordVC().getPassword());

        String[] ret = this.connectToVM(vcenter, null, null, user, password, false);

        if (ret != null) {
            if (ret.length == 3) {
                JXOptionPane.showMessageDialog(null, LocalStrings
                        .getString("PanelBrowser_Message_vsphere_authentification_successful"),
                        LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"),
                        1);
            }
        }
    }

    /**
     * Last non-empty password read from a stored client while the backup came from a vCenter;
     * reused for the "root" login to ESX servers.
     */
    private String _vCenterPassword = null;
    private Vector<String> vmdkMountedDrives;

    /**
     * 
     * @param name
     *            (IP or name from esxserver or vCenter)
     * @param client
     *            (stored client of the server, may be null)
     * @param viCenterName
     *            (name of the vCenter when connecting to an esxserver, null for a vCenter)
     * @param user
     *            (username for vCenter or esxserver)
     * @param password
     *            (password for vCenter or esxserver)
     * @param createClientIfNotExist
     *            (store a new client for the server if none is given)
     * @return url, user and password, or null if the connection failed or was cancelled
     */
    private String[] connectToVM(String name, Client client, String viCenterName, String user,
            String password, boolean createClientIfNotExist) {

        boolean changePassword = false;
        boolean createClient = false;
        boolean esxServer = true;
        // The choice of ESX or vCenter depends on how the backup was made, not on the host being
        // connected to.
        if (isUseVcenterForBackup()) {
            esxServer = false;
        }

        if (client != null) {
            // Stored client credentials are used only when no user is passed.
            if (user == null || user.length() == 0) {
                user = client.getUserName();
                password = getDecryptedPassword(client.getPassword());
                if (!esxServer) {
                    if (password != null && password.length() > 0) {
                        _vCenterPassword = password;
                    }
                }
            }
        } else {
            if (createClientIfNotExist) {
                createClient = true;
            }
        }

        if (esxServer) {
            // ESX without a user first tries "root" with the cached vCenter password, which may be
            // null and then leads to the prompt.
            if (user == null || user.length() == 0) {
                sesamLogger.info("try to autorise at '" + name
                        + "' with user 'root' and password from vCenter");
                user = "root";
                password = _vCenterPassword;
            }
        }

        while (true) {
            String title = null;

            if (viCenterName == null) {
                title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
            } else {
                title = LocalStrings.getString("PanelBrowser_Dialog_esx_authentification");
            }

            title += " (" + name + ")";

            // The dialog opens only when the user or password is empty; the default user is
            // "root".
            if (user == null || user.length() == 0 || password == null || password.length() == 0) {
                if (user == null || user.length() == 0) {
                    user = "root";
                }
                Object[] o = JXOptionPane.showPasswordDialogWithUser(null, title, null, user,
                        password);

                user = (String) o[0];
                password = String.valueOf((char[]) (char[]) o[1]);
                int option = ((Integer) o[2]).intValue();

                // Any option other than 0 counts as cancel and ends the attempt with null.
                if (option != 0) {
                    return null;
                }

                changePassword = true;
            }

            try {
                String url = "https://" + name + "/sdk";
                String vm = getVmParameter().get("vm");
                // The VMDK count and relocation paths are set up after every successful login.
                this.getVSDataAccess().loginVSphere(url, user, password);

                int countVMDKofVM = getVMDKCountOfVM();

                initialiseSourceAndTargetRelocationPath(countVMDKofVM);

            } catch (Exception e) {
                // A rejected login clears the password so that the next loop pass prompts again;
                // the loop ends only on success, cancel or another error.
                if ((e instanceof InvalidLogin) || (e instanceof SystemError)) {
                    JXOptionPane.showMessageDialog(null, LocalStrings
                            .getString("PanelBrowser.Message_Authorisation_failed"), title,
                            0);
                    // ask for the password again
                    password = "";
                    changePassword = true;
                    continue;

                } else if (e.getMessage().contains(
                        "java.security.AccessControlException: access denied")) {

                    String message = String.format(
                            LocalStrings
                                    .getString("PanelBrowser.Message_No_Permission_to_connect_P2"),
                            name, e.getMessage());
                    JXOptionPane.showMessageDialog(null, message, title, 0);

                    // Start and Store stay disabled after a permission or version error.
                    setEnabledStartAndStoreButton(false);
                    return null;
                } else if (e instanceof VMException && e.getMessage().startsWith("Version incompatible")) {

                    VMException vmException = (VMException) e;
                    String message = null;

                    if (vmException.isvCenter()) {
                        message = String
                                .format(RWStrings
                                        .getString("RestoreWizard.MESSAGE_VCENTER_VERSION_INCOMPATIBLE_P2"),
                                        ((viCenterName == null) || (viCenterName.length() == 0)) ? name
                                                : viCenterName, vmException.getApiVersion());
                    } else {
                        message = String
                                .format(RWStrings
                                        .getString("RestoreWizard.MESSAGE_ESXSERVER_VERSION_INCOMPATIBLE_P2"),
                                        name, vmException.getApiVersion());
                    }
                    JXOptionPane.showMessageDialog(null, message, title, 0);
                    setEnabledStartAndStoreButton(false);
                    return null;
                } else {
                    // Other errors are shown and logged, but the buttons keep their state.
                    JXOptionPane.showMessageDialog(null, e.getMessage(), title, 0);
                    sesamLogger.error(e.getMessage());
                    return null;
                }
            }

            // A new client takes its location from the named vCenter's first stored client,
            // otherwise "0". It is marked "vCenter" only when no vCenter name is given, so the
            // host itself is the vCenter.
            if (createClient) {
                String location = "0";
                if (viCenterName != null) {
                    Client[] vCenterServer = getDataAccess().getClientsByName(viCenterName);
                    if (vCenterServer.length > 0) {
                        Client statclient = vCenterServer[0];
                        location = statclient.getLocation();
                    }
                }
                client = new Client();
                client.setName(name);
                client.setClientId(getNewClientId());
                client.setUserName(user);
                client.setPassword(getEncryptedPassword(password));
                client.setOs("ESX-Server");
                client.setComment("Client created only for save ESX Server user and password");
                client.setNetProt("TCPIP");
                client.setPermit("n");
                client.setLocation(location);
                if (viCenterName == null) {
                    client.setVmServerType("vCenter");
                }
                getDataAccess().insertClient(client);
            } else {
                // An existing client is updated only when the credentials came from the prompt or
                // a retry.
                if (changePassword && client != null) {
                    client.setUserName(user);
                    client.setPassword(getEncryptedPassword(password));
                    getDataAccess().updateClient(client);
                }
            }

            if (viCenterName == null) {
                sesamLogger.info("authorisation to vCenter '" + name + "' successfully completed");
            } else {
                sesamLogger.info("authorisation to esx server '" + name + "' successfully completed");
            }

            return new String[] { "https://" + name + "/sdk", user, password };
        }
    }

}
