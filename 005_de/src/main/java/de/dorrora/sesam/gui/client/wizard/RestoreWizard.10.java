package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.SortedComboBoxModel;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable{
    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
 
    RestoreTask restoreTask;
	RWItemListener lSymItem;

	/**
	 * Set to true by fillVMPanel when the source names a vCenter; nothing here resets it.
	 */
	boolean useVcenterForBackup = false;
	
	//Special Methods and members for single file restore of virtual machines
	
	public void fillRawVMDKPanel(){
		RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
		setVmParameter(new HashMap<String, String>());
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Only row 0 of the selected task table is used; column 17 holds the saveset id.
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		panel.getTfSSID().setText(result.getSaveset());
		
		DefaultComboBoxModel nfsInterfaceModel = new DefaultComboBoxModel();
		// The leading empty entry allows no NFS interface to be chosen; "_LOCAL_" is never
		// offered.
		nfsInterfaceModel.addElement("");
		String driveNum = result.getDriveNum();
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		for (String iName : iNames) {
			if(!iName.equals("_LOCAL_")){
				nfsInterfaceModel.addElement(iName);
			}
		}
		panel.getCbNfsInterface().setModel(nfsInterfaceModel);
		
		Object o = tm.getValueAt(0, 19);
		String parent = null;
		if(o!=null){
			parent = (String)o;
		}
		String source = result.getSource();
		// A row with a parent saveset (column 19) takes its source from the parent's row. The
		// result is null if no row holds that saveset id.
		if(parent!=null){
			source = getSourceOfParentRow(parent);
		}
		
		// first retrieve all clients with serverType==vCenter
		// then parse the source of this restore task
		// and select the corresponding client in the client cb 
		DefaultComboBoxModel vmHostModel = createVMHostModel();// dont fill the combobox with selected item yet
		// DefaultComboBoxModel selects the first element added, so the selection is cleared here.
		// The host is chosen only after the source has been parsed.
		vmHostModel.setSelectedItem(null);
		panel.getCbVMHost().setModel(vmHostModel);
		fillMapVMParameter(false, source);
		String vmData = (String)getVmParameter().get("vm");
		String vmHost = getVMHost();
		String dataCenter = (String)getVmParameter().get("datacenter");
		if(vmHost!=null){
			panel.getCbVMHost().setSelectedItem(vmHost);
		}
		
		if(vmData!=null){
			Client[] clients = getDataAccess().getClientsByVMName(vmHost,dataCenter, vmData);
			if(clients!=null&&clients.length>0){
				panel.getCbClients().setSelectedItem(clients[0].getName());
			}
		}
		
		if(restoreTask != null && isAttachToVMFlag())
		{
			getRWComponents().getRawVMDKPanel().getCbVMHost().setSelectedItem(restoreTask.getTargetServer());
			getRWComponents().getRawVMDKPanel().getCbNfsInterface().setSelectedItem(restoreTask.getIName());
			
			// Deferred to a later event, so it runs after the host and interface selections above
			// have been handled on the event thread. The data mover and VM names are set only
			// then.
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					getRWComponents().getRawVMDKPanel().getCbClients().setSelectedItem(restoreTask.getDataMover());

					for(int i=0;i < getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount();i++)
					{
						VMwithOS vMwithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
						if(vMwithOS.getVm().equals(restoreTask.getAttachClient()))
						{
							getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
							break;
						}
					}
				}
			});

		}

	}
	public void fillClientModelByOS(String vm, String os){
		RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		panel.getTfSSID().setText(result.getSaveset());
		String clientId = result.getClientId();
		Client clientOfTask = getDataAccess().getClient(clientId);
		// The os argument is replaced by the OS of the client that owns the saveset.
		os = clientOfTask.getOs();
		Vector<Vector<String>> data=null;
		String host = (String)panel.getCbVMHost().getSelectedItem();
		// Both OS groups are merged, with clients of the task's own OS family first. Other OS
		// values get all clients.
		if(os.toLowerCase().contains("windows")){
			Client[] winClients = getDataAccess().getClientsWithWindowsOS();
			Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
			Client[] winOs = MergeArrays.arrayMerge(new Client[][]{winClients, linuxClients});
			data = fillClientModelVector(winOs, host);
		}else if(os.toLowerCase().contains("linux")){
			Client[] winClients = getDataAccess().getClientsWithWindowsOS();
			Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
			Client[] linuxOs = MergeArrays.arrayMerge(new Client[][]{linuxClients, winClients});
			data = fillClientModelVector(linuxOs, host);
		}else{
			Client[] allClients = getDataAccess().getAllClients();
			data = fillClientModelVector(allClients, host);
		}
		String columnOS = RWStrings.getString("RestoreWizard.CB_Column_OS");
		Vector <String> vTableHeader= new Vector<String>();
		vTableHeader.addElement ("Name");
		vTableHeader.addElement (columnOS);
		String selectedItem = (String)panel.getCbClients().getSelectedItem();
		
		panel.getCbClients().fillModel(data, vTableHeader);
		if (panel.getCbClients().getItemCount ()>0) {
			if (selectedItem!=null){
				// The listener is detached while the previous choice is restored, so refilling the
				// list does not fire lSymItem for a selection that did not change.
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
		String url = "https://" + client.getName() +"/sdk";
		String user = client.getUserName();
		String password = client.getPassword();
		DefaultComboBoxModel vmModel = new DefaultComboBoxModel();
		Vector<VMwithOS> vVMs = null;
		try
		{
			vVMs = getVSDataAccess().getAllVirtualMachineNames(url, user, password, null);
		}
		catch (Exception e)
		{
			String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
			JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title, JOptionPane.ERROR_MESSAGE);
		}
		
		// After a failed login the message has been shown and the existing VM name model is left
		// unchanged.
		if (vVMs == null) 
		{
			return;
		}
		VMwithOS[] vms = vVMs.toArray(new VMwithOS[vVMs.size()]);
		for (VMwithOS vm : vms) {
			vmModel.addElement(vm);
		}
		// The automatic selection is cleared and index 0 is selected after the model is installed,
		// so a selection event follows the model change.
		vmModel.setSelectedItem(null);
		getRWComponents().getRawVMDKPanel().getCbVMNames().setModel(vmModel);
		if(getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount()>0){
			getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(0);
		}
	}
	
	DefaultComboBoxModel createVMHostModel(){
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Client[] clients = getDataAccess().getAllClients();
		for (Client client : clients) {
			// Only clients whose VM server type is exactly "vCenter" are offered as hosts.
			if(client.getVmServerType()!=null&&client.getVmServerType().equals("vCenter")){
				model.addElement(client.getName());
			}
		}
		return model;
	}
	@Deprecated
	public VMTreeModel createVmTreeModel(String datacenter){
		Client[] clients = getDataAccess().getAllClients();
		IconNode root = new IconNode();
		VMTreeModel vmModel = new VMTreeModel(root);
		for (Client client : clients) {
			if(client.getVmServerType()!=null&&client.getVmServerType().equals("vCenter")){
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
	 * The first row is always an empty pair, so the list is never empty. Only clients with a
	 * non-empty VM name whose VM host equals the given host are added.
	 */
	private Vector<Vector<String>> fillClientModelVector(Client[] clients, String host) {
		Vector<Vector<String>> obj = new Vector<Vector<String>>();
		Vector<String> elem = new Vector<String>();
		elem.addElement("");
		elem.addElement("");
		obj.addElement(elem);
		for (int i = 0; i < clients.length; i++) 
		{
			Client client = clients[i];
			if(client.getVmHost()!= null&&client.getVmName()!=null&&!client.getVmName().isEmpty()&&client.getVmHost().equals(host)){
				elem = new Vector<String>();
				elem.addElement(client.getName());
				elem.addElement(client.getOs());	
				obj.addElement(elem);
			}
		}
		return obj;
	}
	
	/**
	 * Selects the entry with the longest common prefix. Ties keep the earliest entry, and with no
	 * common prefix at all index 0 is used. Example: "vm-web01" against "", "vm-db" and "vm-web02"
	 * scores 0, 3 and 7, so index 2 is chosen.
	 */
	public void selectSimilarItemAtCBClients(String item){
		int count = getRWComponents().getRawVMDKPanel().getCbClients().getItemCount();
		if(count==0){
			return;
		}
		int index = 0; 
		int pos=0;
		char[] vmName = item.toCharArray();
		for (int i = 0;i<count;i++) {
			String client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getItemAt(i);
			int compare = compareStrings(vmName, client.toCharArray());
			if(compare > pos){
				pos = compare;
				index = i;
			}
		}
		getRWComponents().getRawVMDKPanel().getCbClients().setSelectedIndex(index);
	}
	/**
	 * Falls back to the saveset result's client looked up by name; returns null if neither lookup
	 * finds a client.
	 */
	public Client retrieveClientByVMName(String host, String datacenter, String vm){
		Client[] clients = getDataAccess().getClientsByVMName(host, datacenter, vm);
		if(clients!=null){
			if(clients.length>0){
				return clients[0];
			}
		}
		String name = retrieveResult().getClient();
		Client[] client = getDataAccess().getClientsByName(name);
		if(client.length > 0 ){
			return client[0];
		}
		return null;
	}
	// length of the common prefix of both char arrays
	private int compareStrings(char[] vmName, char[] charArray) {
		int pos = 0;
		for (int i = 0; i<vmName.length;i++) {
			char c = vmName[i];
			if(charArray.length>i){
				if(c==charArray[i]){
					pos+=1;
				}else{
					break;
				}
			}
		}
		return pos;
	}
	public void selectVMName(String clientName){
		if(clientName==null||clientName.isEmpty()){
			return;
		}
		Client client = getDataAccess().getClientsByName(clientName)[0];
		// A VM name holding "/" is compared only by the part after the first "/", for example
		// "dc1/vm1" gives "vm1". Only the first match is selected.
		String vmName = client.getVmName();
		if(vmName==null||vmName.isEmpty()){
			return;
		}
		if(vmName.contains("/")){
			vmName = vmName.substring(vmName.indexOf("/")+1);
		}
		for(int i=0;i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount();i++){
			VMwithOS vmWithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
			String vm = vmWithOS.getVm();
			if(vm !=null){
				if(vm.equals(vmName)){
					getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Finds the row whose column 17 equals the saveset id and returns its column 18. The result is
	 * null when no row matches.
	 */
	private String getSourceOfParentRow(String saveset){
		String source=null;
		for (int i=0;i<getTaskTable().getRowCount();i++) {
			String ssid = (String)getTaskTable().getModel().getValueAt(i, 17);
			if(saveset.equals(ssid)){
				source = (String)getTaskTable().getModel().getValueAt(i, 18);
				break;
			}
		}
		return source;
	}

	
	private void fillMapVMParameterFromResults(){
		Result result = retrieveResult();
		String source = result.getSource();
		fillMapVMParameter(true, source);
	}
	


	public void fillVMPanel(){
		// The vSphere listeners stay off while the combo boxes are filled and are only switched on
		// again after the pre-selection and the warning.
		addVSphereItemListener(false);
		// The target VM name is limited to 32 characters.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().setDocument(new LimitedStringControlDocument(32));
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		setVmParameter(new HashMap<String, String>());
		boolean showRecoverVMTab = true;
		
		fillDataMoverCBModel();

		if(restoreTask!=null) {
			String source = result.getSource();
			if(showRecoverVMTab) {
				showRecoverVMTab = fillMapVMParameter(showRecoverVMTab, source);
			}
			// Runs after the source parse, so the restore task's target, client, server and store
			// win over values from the saveset source.
			fillMapVMParameter();

			String overwrite = restoreTask.getOverwrite();
			String recover = restoreTask.getRecover();
			if (overwrite != null && overwrite.equals("1"))
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(true);
			getRWComponents().getComboBoxVMRecover().setSelectedElement(recover);
			if (recover != null && recover.contains("start"))
				getRWComponents().getCheckboxStartVM().setSelected(true);
		} else {
			String source = result.getSource();
			showRecoverVMTab = fillMapVMParameter(showRecoverVMTab, source);
		}

		String vm=null;
		String datastore = null;
		String datacenter=null;
		String vcenter=null;
		String server=null;
		
		if(showRecoverVMTab){
			vm = (String)getVmParameter().get("vm");
			datastore = (String)getVmParameter().get("vmx");
			// The datastore is the bracketed part of the vmx path, for example "[ds1] vm1/vm1.vmx"
			// gives "ds1". The '[' is assumed to be at index 0.
			if(datastore!=null&&datastore.contains("]"))
				datastore = datastore.substring(1,datastore.indexOf("]"));
			datacenter = (String)getVmParameter().get("datacenter");
			vcenter = (String)getVmParameter().get("vcenter");
			server = (String)getVmParameter().get("server");
		}

		if(vcenter==null||vcenter.length()==0){
			if(server!=null&&server.length()>0){
				sesamLogger.info("VM Backup was created from esx server '"+server+"'");
			}
		}else if(vcenter!=null&&vcenter.length()>0){
			useVcenterForBackup =true;
			sesamLogger.info("VM Backup was created from vcenter '"+vcenter+"'");

		}
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		SortedComboBoxModel modelVC = new SortedComboBoxModel();
		// The source vCenter comes first and is selected; other vCenter clients are added without
		// repeating it.
		if(vcenter!=null&&vcenter.length()>0){
			modelVC.addElement(vcenter);
            modelVC.setSelectedItem(vcenter);
		}
        Client[] vcClients = getDataAccess().getClientsByVMServerType("vCenter");
        if(vcClients!=null&&vcClients.length>0)
        {
		for (Client client : vcClients) {
				if (!client.getName().equals(vcenter)) {
                    modelVC.addElement(client.getName());
				}
			}
		}
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setModel(modelVC);

		if(showRecoverVMTab){
			updateVMPanelData(vm, datacenter, vcenter, server, user, password);
		}

		/*
		 * The restore panel will be filled from result.source data. 
		 */
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedItem(vcenter);
		boolean dataCenterExists = true;
		boolean esxServerExists = true;
		boolean datastoreExists = true;

		/*
		 * Check, if given datacenter, esx server or datastore find a equivalent entry at the combo box models.
		 */
		if(comboBoxContainsElement(datacenter, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setSelectedItem(datacenter);
		}else {
			dataCenterExists = false;
		}
		if(comboBoxContainsElement(server, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(server);
		}else {
			esxServerExists = false;
		}
		// Fallback when the first extraction left no datastore: the bracketed part is cut out of
		// vmx by searching for '[' and ']'.
		if(datastore == null || datastore.length()==0) {
			String ds = (String) getVmParameter().get("vmx");
			if ( ds!=null && ds.length()>0 ) {
				ds = ds.substring( ds.indexOf('[')+1, ds.indexOf(']'));
			}
			datastore = ds;
		}
		
		if(comboBoxContainsElement(datastore, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setSelectedItem(datastore);
		}else {
			datastoreExists = false;
		}
		/*
		 * Show a JOptionPane, if data center, esx server or datastore are not equvialent to the given one from result.source
		 */
		StringBuffer sbMsg = new StringBuffer();

		// One warning collects every non-empty datacenter, ESX server or datastore that is missing
		// from its model. The datastore text is added last, without trailing blank lines.
		if(!dataCenterExists && datacenter != null && datacenter.length()>0){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1")+"\n\n", datacenter);
			sbMsg.append(message);
		}
		
		if(!esxServerExists && server != null && server.length() >0 ){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1")+"\n\n", server);
			sbMsg.append(message);

		}
		if(!datastoreExists && datastore != null && datastore.length() > 0){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), datastore);
			sbMsg.append(message);
		}
		String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
		if(sbMsg.length()>0)
			JXOptionPane.showMessageDialog(null, sbMsg.toString() ,title,  JOptionPane.WARNING_MESSAGE);

		addVSphereItemListener(true);

		// With no usable source data, the second vCenter entry is selected when there is more than
		// one entry.
		if(!showRecoverVMTab)
		{
			if(getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getItemCount()>1){
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedIndex(1);
			}
		}
	}

	/**
	 * Splits the target at the first "/" into datacenter and vm. Example:
	 * "VSPHERE_MAIN:vc/dc1/vm1" loses everything up to its first "/", leaving "dc1/vm1", so
	 * datacenter is "dc1" and vm is "vm1". "VSPHERE_CONFIG:" is only stripped. A target without
	 * "/" is taken whole as vm, and datacenter stays null.
	 */
	private void fillMapVMParameter(){
		String target = restoreTask.getTarget();
		if (restoreTask==null) {
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String saveset = tm.getValueAt(0, 17).toString();
			Result result = getDataAccess().getResult(saveset);
			target =  result.getSource();
		} else {
			target = restoreTask.getTarget();
		}
		String datacenter = null;
		String vm = null;
		if ( target.contains("/")) {
			if(target.startsWith("VSPHERE_CONFIG:")) {
				target = target.replaceFirst("VSPHERE_CONFIG:", "");
			} else if(target.startsWith("VSPHERE_MAIN:")) {
				int index = target.indexOf("/");
				index++;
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

		getVmParameter().put("vcenter", targetVCenter);
		getVmParameter().put("datastore", targetStore);
		getVmParameter().put("datacenter", datacenter);
		getVmParameter().put("server", targetServer);
		getVmParameter().put("vm", vm);
	}

	/**
	 * Parses a comma-separated "key=value" source, splitting at the first "=", so values may
	 * contain "=". Each pair is stored twice, under the key and under "org_"+key; the "org_" copy
	 * keeps the parsed value when fillMapVMParameter() later overwrites vcenter, datastore,
	 * datacenter, server and vm. Example: "vm=web1,datacenter=dc1" gives vm, org_vm, datacenter
	 * and org_datacenter. A bare "VSPHERE_MAIN:" token is recorded as "1".
	 */
	private boolean fillMapVMParameter(boolean showRecoverVMTab,String source){
		StringTokenizer st = new StringTokenizer(source, ",");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			int index = elem.indexOf("=");
			if(index==-1){
			  if(elem!=null&&elem.equals("VSPHERE_MAIN:")){
			   getVmParameter().put("VSPHERE_MAIN:", "1");
			  }else if(elem==null||elem.length()==0){
               showRecoverVMTab=false;
			  }
			}else {
				String type = elem.substring(0, index);
				String val = elem.substring(index+1, elem.length());
				getVmParameter().put(type, val);
				getVmParameter().put("org_"+type, val);
			}
		}
		return showRecoverVMTab;
	}
	/**
	 * A null element is never found, because it is passed to equals of each model element.
	 */
	private boolean comboBoxContainsElement(String element, ComboBoxModel model){
		for ( int i = 0; i < model.getSize(); i++ ){
			if(model.getElementAt(i).equals(element)){
				return true;
			}
		}
		return false;
	}
}
