package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWActionListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable {
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public static String sTitle =RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$

        public static LocalDBConns dbConnection; 
	private String restoreFilter = ""; //$NON-NLS-1$
	private boolean useRelocation = false;
	/**
	 * Static, so every instance shares the same value. It is set through the static setEol().
	 */
	static int eol;

	RestoreTask restoreTask;
	Result aResult = null;

	RWActionListener lSymAction = null;
	RWItemListener lSymItem;
        
        private RestoreDataAccess _dataAccess = null;
        private CajoVSphereAccess _vsDataAccess = null;
	private boolean _storedInPostgresDB = false; 
	private String _cryptFlag ;
	private String _cryptKey ; 	
	private RestoreWizardDialog _restoreWizardDialog = null;
	private SelFiles _filesToMark = new SelFiles();
	private boolean dumpFlag = false;
	private boolean pathFlag = false;
	 private TaskType _taskType;
	int scalixUserNumber = -1;

	public void alertSelectionVeto(RWCheckNode node) {
		Component parentComponent = getRestoreWizardDialog();

		Object message = null;
		// A single license gets the extra note about which user stays restorable.
		if (scalixUserNumber == 1) {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + scalixUserNumber + "\n"
					+ RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n" + RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		} else {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + scalixUserNumber + "\n"
					+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		}
		String title = RWStrings.getString("RestoreWizard.License_insufficient");
		int messageType = 1;

		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	public String getRestoreOptionsFromTask(String task) {
                String result = getDataAccess().getRestoreOptionsFromTasks(task);
		return result;
	}

	// fill iNameCB models
	public void fillInterfaceCBModels() {
		String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();

		// Without a selected drive the interface models keep their current items.
		if (null == driveNum || driveNum.length() == 0) {
			return;
		}
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);

		getInterfaceCBModel().setItems(iNames);
		getVmInterfaceCBModel().setItems(iNames);
	}


	/**
	 * Uses task (column 1), start time (column 2) and count (column 3) of the first selected row.
	 * Returns "" when the table is empty.
	 */
	public String getDriveNumFromResults() {
		String driveNum = "";
                TableModel tm=getRWComponents().getSelectedTaskTable().getModel();
                if(tm.getRowCount()>0){
                    String task = tm.getValueAt(0, 1).toString();
                    String cnt = tm.getValueAt(0, 3).toString();
                    String startTim = (String) tm.getValueAt(0, 2);

                    driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
                }
		return driveNum;
	}

	public String getBackupTypeFromResults(int row) {
		TableModel t = getRWComponents().getTasksTable().getModel();
		// Column 17 holds the saveset id used to look up the result.
		String saveset = (String)t.getValueAt(row, 17);
		Result result = getDataAccess().getResult(saveset);
		
		return result.getBackupType();
	}

        /**
         * Created lazily with the connection that is current at that moment.
         */
        public RestoreDataAccess getDataAccess(){
            if(_dataAccess==null)
                _dataAccess = new RestoreDataAccess(getServerConnection());
            return _dataAccess;
        }
        
        public CajoVSphereAccess getVSDataAccess(){
            if(_vsDataAccess==null)
                _vsDataAccess = new CajoVSphereAccess(getServerConnection());
            return _vsDataAccess;
        }
        
        
        public static LocalDBConns getServerConnection() {
            return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
            // The connection is static and shared by every wizard instance. The cached data access
            // is dropped so the next getDataAccess() builds one on the new connection.
            RestoreWizard.dbConnection = dbConnection;
            setDataAccess(null);
	}

	public RestoreTask getRestoreTask() {
		if (null == restoreTask) {
			restoreTask = new RestoreTask();
		}
		return restoreTask;
	}

	public void setRestoreTask(RestoreTask restoreTask) {
		this.restoreTask = restoreTask;
	}

	public Result getResult() {
		return aResult;
	}

	public void setResult(Result result) {
		this.aResult = result;
	}

	public int getEol() {
		return eol;
	}

	public static void setEol(int endOfLifetime) {
		RestoreWizard.eol = endOfLifetime;
	}

	public boolean isUseRelocation() {
		return useRelocation;
	}

	public void setUseRelocation(boolean useRelocation) {
		this.useRelocation = useRelocation;
	}

	public void setDataAccess(RestoreDataAccess dataAccess) {
		_dataAccess = dataAccess;
	}

	public StartPage getStartPage() {
		return getRestoreWizardDialog().getStartPage();
	}

	public boolean isStoredInPostgresDB() {
		return _storedInPostgresDB;
	}

	public void setStoredInPostgresDB(boolean storedInPostgresDB) {
		this._storedInPostgresDB = storedInPostgresDB;
	}

        public static String getDecription(){
            return "Sesam Restore Wizard Client"; 
        }
        
	public RWActionListener getLSymAction() {

		if (lSymAction == null) {
			lSymAction = new RWActionListener(this);
		}
		return lSymAction;
	}

	public boolean isDumpFlag() {
		return this.dumpFlag;
	}

	public void setDumpFlag(boolean dumpFlag) {
		this.dumpFlag = dumpFlag;
	}

	public boolean isPathFlag() {
		return this.pathFlag;
	}

	public void setPathFlag(boolean flag) {
		this.pathFlag = flag;
	}
	public String getRestoreFilter() {
		return restoreFilter;
	}

	public void setRestoreFilter(String restoreFilter) {
		this.restoreFilter = restoreFilter;
	}

	public Vector<String> getFilesToMark() {
		return _filesToMark.getSelPathesAsVector();
	}
	public SelFiles getSelFilesManager() {
                return _filesToMark;
	}

	public void setFilesToMark(SelFiles filesToMark) {
		this._filesToMark = filesToMark;
	}
	/**
	 * Reads the crypt flag and key from columns 13 and 14 of the first selected-task row. Returns
	 * true when no password is needed or one was entered.
	 */
	public boolean proveCrypt(){
		_cryptFlag = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 13);
		_cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		// matches() must cover the whole string, so only a flag of exactly "a" or "b" (either
		// case) counts as encrypted. A password is asked for only when such a flag has no stored
		// key.
		if(_cryptFlag != null && _cryptFlag.toLowerCase().matches("[ba]")&& ( _cryptKey == null || _cryptKey.equals("") )){
			sesamLogger.info("Password for restore required");
			String description = RWStrings.getString("RestoreWizard.Message_Please_Input_Password");
		
			Object[] o = JXOptionPane.showPasswordDialog(getRestoreWizardDialog(),  description);
			int response = (Integer) o[0];
			char[] password= (char[]) o[1];
			
			// dialog closed or cancelled
			if (response == -1 || response == 2) {
				return false;
			}
			
			PasswordController pwc = PasswordController.getInstance();
			// The task stores the encrypted form of the typed password, not the plain characters.
			_cryptKey = pwc.encryptPW(password);
			
			getRestoreTask().setCryptFlag(_cryptFlag);
			getRestoreTask().setCryptKey(_cryptKey);
			// The new flag and key are written back through the data access right away, not only
			// kept in the local task.
			getDataAccess().updateRestoreTask(getRestoreTask());
		}

		return true;
	}
	public void clearTable() {
		getSelectedTaskTableModel().clear();
		
	}

	public TaskType getTaskType() {
		return _taskType;
	}

	public void setTaskType(TaskType type) {
		this._taskType = type;
	}
	/**
	 * The dialog is created lazily, owned by a frame that is never shown.
	 */
	public RestoreWizardDialog getRestoreWizardDialog() {
		if (_restoreWizardDialog == null) {
			final String title = sTitle;
			NeverVisibleFrame dummyFrame = new NeverVisibleFrame(title, SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
			_restoreWizardDialog = new RestoreWizardDialog(this, dummyFrame);
		}
		return _restoreWizardDialog;
	}
	boolean useVcenterForBackup=false;
	private List<String> lDataStores = null;
	private List<String> vDataStoresWithoutReadOnly = null;

    public boolean isUseVcenterForBackup() {
        return useVcenterForBackup;
    }

        
    public void fillRawVMDKPanel(){
        de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();

    	// Starts from an empty map so fillMapVMParameter() does not mix in values from an earlier
    	// saveset.
    	setVmParameter(new HashMap<String, String>());

    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

    	String saveset = tm.getValueAt(0, 17).toString();
    	Result result = getDataAccess().getResult(saveset);
    	
    	panel.getTfSSID().setText(result.getSaveset());

    	//Fill Cb NFS Interace
    	DefaultComboBoxModel nfsInterfaceModel = new DefaultComboBoxModel();
    	// The leading empty entry lets the user choose no NFS interface.
    	nfsInterfaceModel.addElement("");
    	String driveNum = result.getDriveNum();
	   String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
    	for (String iName : iNames) {
            if (!iName.equals("_LOCAL_")) {
                nfsInterfaceModel.addElement(iName);
            }
    	}

    	panel.getCbNfsInterface().setModel(nfsInterfaceModel);


    	//VMWHOST
    	Object o = tm.getValueAt(0, 19);
    	String parent = null;
    	if (o != null) {
    		parent = (String) o;
    	}
    	String source = result.getSource();

    	// A child row (parent saveset in column 19) takes its source from the parent row in the
    	// tasks table. If the parent is not listed there, source becomes null.
    	if (parent != null) {
    			//Try to get info from parent in same table
    			source = getSourceOfParentRow(parent);
    	}
    	
    	DefaultComboBoxModel vmHostModel = createVMHostModel();
    	// Cleared so no host is preselected unless the VM parameters name one.
    	vmHostModel.setSelectedItem(null);
    	panel.getCbVMHost().setModel(vmHostModel);

    	fillMapVMParameter(false, source);
    		
    	String vmData = (String) getVmParameter().get("vm");
    	String vmHost = getVMHost();

    	String dataCenter = getVmParameter().get("datacenter");

    	if (vmHost != null) {
            panel.getCbVMHost().setSelectedItem(vmHost);
    	}

        if (vmData != null) {
            Client[] clients = getDataAccess().getClientsByVMName(vmHost, dataCenter, vmData);

            if (clients != null && clients.length > 0) {
                panel.getCbClients().setSelectedItem(clients[0].getName());
            }
        }

        if (restoreTask != null && isAttachToVMFlag()) {
        	getRWComponents().getRawVMDKPanel().getCbVMHost().setSelectedItem(restoreTask.getTargetServer());
        	getRWComponents().getRawVMDKPanel().getCbNfsInterface().setSelectedItem(restoreTask.getIName());
        	// Runs after the events already queued, so the host and interface selections above are
        	// handled before the data mover and attached VM are selected.
        	javax.swing.SwingUtilities.invokeLater(new Runnable() {
        	    public void run() {
        	    	getRWComponents().getRawVMDKPanel().getCbClients().setSelectedItem(restoreTask.getDataMover());
        	    	
        	    	//aditionaly select VMName from Combobox
                	for (int i=0; i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount(); i++) {
                		VMwithOS vMwithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
                		if (vMwithOS.getVm().equals(restoreTask.getAttachClient())) {
                			getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
                			break;
                		}
                	}
        		
        		
        	    }
        	});        	
        }

    	
    }
    
    public void fillClientModelByOS(String vm, String os){
  	  de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

    	String saveset = tm.getValueAt(0, 17).toString();
    	Result result = getDataAccess().getResult(saveset);
    	
    	panel.getTfSSID().setText(result.getSaveset());
    	
    	String clientId= result.getClientId();
    	Client clientOfTask =  getDataAccess().getClient(clientId);
    	// The os argument is replaced by the OS of the saveset's client. The argument value is
    	// never used.
    	os = clientOfTask.getOs();
    	Vector<Vector<String>> data = null;
    	
    	//Fill table
        String host = (String) panel.getCbVMHost().getSelectedItem();

    	// Clients of the same OS family are listed first, then the other family. Any other OS gets
    	// all clients unfiltered by OS.
    	if (os.toLowerCase().contains("windows")) {
    	    Client[] winClients = getDataAccess().getClientsWithWindowsOS();
            Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
    		Client[] winOs = MergeArrays.arrayMerge(winClients, linuxClients);
    		data = fillClientModelVector(winOs, host);

    	} else if (os.toLowerCase().contains("linux")) {
            Client[] winClients = getDataAccess().getClientsWithWindowsOS();
            Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
    		Client[] linuxOs = MergeArrays.arrayMerge(linuxClients, winClients);
    		data = fillClientModelVector(linuxOs, host);
    	} else {
    		Client[] allClients = getDataAccess().getAllClients();
    		
    		data = fillClientModelVector(allClients, host);
    	}

    	String columnOS = RWStrings.getString("RestoreWizard.CB_Column_OS");
    	Vector<String> vTableHeader = new Vector<String>();
    	vTableHeader.addElement("Name");
    	vTableHeader.addElement(columnOS);
    	
    	String selectedItem = (String)panel.getCbClients().getSelectedItem();
    	panel.getCbClients().fillModel(data, vTableHeader);
    	
    	if (panel.getCbClients().getItemCount() > 0) {
    		if (selectedItem != null) {
        		// The item listener is detached while the previous choice is restored, so
        		// re-selecting it does not fire the wizard's handler.
        		panel.getCbClients().removeItemListener(lSymItem);
        		panel.getCbClients().setSelectedItem(selectedItem);
        		panel.getCbClients().addItemListener(lSymItem);
    		} else {
    			panel.getCbClients().setSelectedIndex(0);
    		}
    	}
	  
    }



    
    public void refreshVmNameModel(String host){
        Client client = getDataAccess().getClientsByName(host)[0];

        final String url = "https://" + client.getName() + "/sdk";
        final String user = client.getUserName();
        final String password = client.getPassword();

        DefaultComboBoxModel vmModel = new DefaultComboBoxModel();

        List<VMData> vVMs = null;
        try {
        	VMServer vmServer = new VMServer(url, user, password);
                vVMs = getVSDataAccess().getAllVMFromBuffer(vmServer, client.getName());
            } catch (Exception e) {
            String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
            JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title, 0);
	}
// When the VM list could not be fetched, the combo box keeps its old model.
if(vVMs==null)
	    return;
        for (VMData vmData : vVMs) {
            VMwithOS vMwithOS = new VMwithOS(vmData.getVmName(),vmData.getGuestFullName(),vmData.getHostSystem(),vmData.getDataCenter());
            vmModel.addElement(vMwithOS);
        }
        // The new model starts with no selection, then the first VM is picked if there is one.
        vmModel.setSelectedItem(null);
        getRWComponents().getRawVMDKPanel().getCbVMNames().setModel(vmModel); 

        if (getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount() > 0) {
    		getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(0);
        }
    
    }

    /**
     * Only clients whose VM server type is exactly "vCenter" are offered as hosts.
     */
    DefaultComboBoxModel createVMHostModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        Client[] clients = getDataAccess().getAllClients();
        for (Client client : clients) {
            if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
            	model.addElement(client.getName());
            }
        }

        return model;
    }
    
    @Deprecated
    public VMTreeModel createVmTreeModel(String datacenter) {        
        Client[] clients = getDataAccess().getAllClients();
        IconNode root = new IconNode();
        VMTreeModel vmModel = new VMTreeModel(root);
        
        for (Client client : clients) {
            if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
                IconNode node = new IconNode();
            	node.setUserObject(client.getName());
                node.setIconName("iconname");
                node.setIconValue("iconvalue");
                node.setIcon(SesamIconsFactory.getImageIcon("/images/vmware.gif"));
            	((IconNode)vmModel.getRoot()).add(node);
            }
        }
        
        return vmModel;
    }


    /**
     * Row 0 is always an empty name/OS pair as a "no client" choice. Then come the clients that
     * run on the given host and have a non-empty VM name. A null host matches no client.
     */
    private Vector<Vector<String>> fillClientModelVector(Client[] clients, String host) {
    	  Vector<Vector<String>> obj = new Vector<Vector<String>>();
          Vector<String> elem = new Vector<String>();

          elem.addElement("");
          elem.addElement("");

          obj.addElement(elem);
          for (int i=0; i<clients.length; i++) {
          	Client client = clients[i];
          	if (null != client.getVmHost() && null != client.getVmName() && !client.getVmName().isEmpty() && client.getVmHost().equals(host)) {
          		elem = new Vector<String>();
          		elem.addElement(client.getName()); //name
          		elem.addElement(client.getOs()); //os
          		obj.addElement(elem);
          	}
          }
          
        return obj;
    }


	/**
	 * Selects the client whose name shares the longest prefix with item. Ties keep the earlier
	 * entry, and with no shared first character index 0 is selected. For item "web01" and entries
	 * "", "web02", "db1", index 1 wins with 4 matching characters.
	 */
	public void selectSimilarItemAtCBClients(String item) {
		int count=getRWComponents().getRawVMDKPanel().getCbClients().getItemCount();

		if (count==0)
			return;
		
		int index = 0;
		int pos=0;
		
		char[] vmName = item.toCharArray();
		
		for (int i=0;i<count; i++) {
			String client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getItemAt(i);
			
			int compare = compareStrings(vmName, client.toCharArray());
			
			if (compare > pos) {
				pos = compare;
				index = i;
			}
		}
		
		getRWComponents().getRawVMDKPanel().getCbClients().setSelectedIndex(index);
	}


	/**
	 * Falls back to the client named in the current result when no client is registered for the
	 * VM. Returns null when that name is unknown too.
	 */
	public Client retrieveClientByVMName(String host, String datacenter, String vm) {

    	Client[] clients = getDataAccess().getClientsByVMName(host, datacenter, vm);
    	
		if (clients != null && clients.length > 0)
    		return clients[0];
		else {
				String name = retrieveResult().getClient();
				
				Client[] client = getDataAccess().getClientsByName(name);		
				
				if (client.length > 0) 
					return client[0];
				else
					return null;
		}
	}

	/**
	 * Counts equal leading characters and stops at the first difference or when either array ends.
	 * For "vmweb" and "vmdb" this is 2.
	 */
	private int compareStrings(char[] vmName, char[] charArray) {
		int pos=0;
		for (int i=0; i< vmName.length; i++) {
			char c = vmName[i];
			
			if (charArray.length > i && c == charArray[i]) {
				pos++;
			} else {
				break;
			}
		}
		return pos;
	}


	public void selectVMName(String clientName) {
		if (clientName == null || clientName.isEmpty())
			return;
		
		Client client = getDataAccess().getClientsByName(clientName)[0];
		
		String vmName = client.getVmName();

		if (vmName == null || vmName.isEmpty())
			return;
		
		//if vm name is in the form /datacenter/vm we need to strip /datacenter	
		if (vmName.contains("/"))
			vmName = vmName.substring(vmName.indexOf("/")+1);
		
		for (int i=0; i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount(); i++) {
			VMwithOS vmWithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
			
			String vm = vmWithOS.getVm();
			
			if (vm != null && vm.equals(vmName)) {
				getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
				break;
			}
		}
	}

    /**
     * Finds the tasks-table row whose saveset (column 17) equals the given one and returns its
     * source (column 18). Returns null when no row matches.
     */
    private String getSourceOfParentRow(String saveset) {
		String source = null;
		for (int i=0; i<getTaskTable().getRowCount(); i++) {
    	
			String ssid = (String) getTaskTable().getModel().getValueAt(i, 17);
    		if (saveset.equals(ssid)) {
    			source = (String) getTaskTable().getModel().getValueAt(i, 18);
    			break;
    		}
		}
		
		return source;
	}

	private void fillMapVMParameterFromResults() {
    	Result result = retrieveResult();
    	String source = result.getSource();

    	fillMapVMParameter(true, source);
	}
}
