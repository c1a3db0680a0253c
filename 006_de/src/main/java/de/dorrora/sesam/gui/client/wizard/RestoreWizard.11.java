package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.model.VMResourcePoolDto;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.StringLabelModelClass;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.vms.VMDtoParser;
import de.dorrora.sesam.restapi.v2.vms.filter.DataCenterFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {
	
	private RestoreTasks restoreTask;
	private RWItemListener lSymItem;
	private final ContextLogger logger = new ContextLogger(getClass());
	
	// Map to store virtual machine information.
	private Map<String, String> vmParameter = null;
	
	/**
	 * Virtual machine data stores.
	 */
	private List<IBufferDataStoreSummaryObject> lVMDataStores;
	/**
	 * Holds the first part of a target store of the form "A==::==B".
	 */
	private String relocationTargetDataStore;
	private boolean useVcenterForBackup;

	/**
	 * When true, the panel is filled from restoreTask instead of the selected saveset alone.
	 */
	public boolean useGivenRestoreTask = false;
	private final StringComboBoxModel clusterVMCBModel = new StringComboBoxModel();

	/**
	 * Initializes ComboBoxes in VM panel with data represented by current selected
	 * saveset/source from table
	 */
	public void fillVMPanel() {
		beginWaitingCursor();
		// Item listeners stay detached while the combo boxes are filled here and are attached
		// again only at the end.
		addVSphereItemListener(false);
		getTextFieldTargetVM().setDocument(new LimitedStringControlDocument(80));

		final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		final String saveset = tm.getValueAt(0, 14).toString();
		// Get corresponding result(s) for selected row/saveset
		Results result = getDataAccess().getResult(saveset);

		setVmParameter(new HashMap<>());
		boolean vmDataExist = true;

		fillDataMoverCBModel();

		String source = result.getSource();
		// A .vmdk source with a session id stands for a single disk, so the session's result is
		// loaded to get the VM-level source.
		if (result.getSessionId() != null && source.endsWith(".vmdk") ) {
			result = getDataAccess().getResult(result.getSessionId());
			source = result.getSource();
		}

		String vm = null;
		String datastore = null;
		String datacenter = null;
		String vcenter = null;
		String server = null;

		// Set VM restore panel data from restore task DTO
		if (useGivenRestoreTask) {
			// The saveset source is parsed first and the restore task's values are applied after
			// it, so the task's vcenter, datastore, datacenter, server and vm overwrite the parsed
			// ones. The org_ copies from the source are kept.
			vmDataExist = fillMapVMParameter(vmDataExist, source);
			

			fillMapVMParameter();
			datastore = restoreTask.getTargetStore() == null ? null : restoreTask.getTargetStore();
			if (restoreTask.getTargetPath().contains("/")) {
				// The datacenter is the target path up to the first slash, skipping a leading
				// quote: "\"DC1/vm01\"" gives "DC1".
				datacenter = restoreTask.getTargetPath().substring(restoreTask.getTargetPath().startsWith("\"")? 1 : 0, restoreTask.getTargetPath().indexOf("/"));
			}
		} else {
			vmDataExist = fillMapVMParameter(vmDataExist, source);
		}
		// The listener receives the map as the original data before the panel is filled.
		// initializeVMCBs later asks it dataChanged() to set the panel's init state.
		lSymItem.setOriginalData(getVmParameter());

		if (vmDataExist) {
			vm = getVmParameter().get("vm");
			if (datastore == null) {
				datastore = getVmParameter().get("vmx");
				if(datastore != null && datastore.contains("]")) {
					// A vmx path like "[ds1] vm/vm.vmx" gives "ds1". This form assumes the bracket
					// is the first character.
					datastore = datastore.substring(1, datastore.indexOf("]"));
				}
			}
			if (StringUtils.isBlank(datacenter)) {
				datacenter = 	getVmParameter().get("datacenter");
			}
			vcenter = getVmParameter().get("vcenter");
			server = getVmParameter().get("server");
		}

		// If both vcenter and server are blank, useVcenterForBackup keeps its previous value.
		if (StringUtils.isBlank(vcenter) &&  StringUtils.isNotBlank(server)) {
			useVcenterForBackup = false;
		} else if(StringUtils.isNotBlank(vcenter)){
			useVcenterForBackup = true;
		}

		if (StringUtils.isNotEmpty(vcenter)) {
			Clients vCenterServer = new Clients(vcenter);
			getCbVC().addItem(vCenterServer);
			getCbVC().setSelected(vCenterServer);
		}

		List<Clients> candidates = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
		// The current virtualization server is added when it is missing from the candidates, so it
		// is always offered.
		if(getVirtualizationServer() != null && 
				(CollectionUtils.isEmpty(candidates) || !CollectionUtils.containsAny(candidates, getVirtualizationServer()))) {
			if(candidates == null) {
				candidates = new ArrayList<>();
			}
			candidates.add(getVirtualizationServer());
		}
		
		if(CollectionUtils.isNotEmpty(candidates)) {
			for (final Clients client : candidates) {
				if(getCbVC().getIndexOf(client) == -1) {
					getCbVC().addItem(client);
				}
			}
		}

		candidates = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER);
		if(CollectionUtils.isNotEmpty(candidates)) {
			for (final Clients client : candidates) {
				// An ESX client is skipped when its name equals the vcenter, which was already
				// added above.
				if(!Strings.CS.equals(client.getName(), vcenter) && getCbVC().getIndexOf(client) == -1) {
					getCbVC().addItem(client);
				}
			}
		}
		
		VMServer vmServer = null;
		if(vmDataExist) {
			vmServer = updateVMPanelData(vm, datacenter, vcenter, server);
		}
		
		getCbVC().setSelectedItem(vcenter);
		getRWComponents().getTargetPanel().getLblVCData().setText(vcenter);
		
		boolean dataCenterExists = true;
		boolean esxServerExists = true;
		boolean datastoreExists = true;
		
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().setSelectedLabel(datacenter);
		getRWComponents().getTargetPanel().getLblDCData().setText(datacenter);
		if(datacenter != null) {
			// Existence is judged by whether the combo box actually took the label.
			dataCenterExists = datacenter.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel());
		}
		
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().setSelectedLabel(server);
		getRWComponents().getTargetPanel().getLblESXData().setText(server);
		if(server != null) {
			esxServerExists = server.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel());
		}

		if(StringUtils.isEmpty(datastore)) {
			String ds = getVmParameter().get("vmx");
			if (StringUtils.isNotEmpty(ds)) {
				// Same extraction as above, but the '[' may appear anywhere before the name.
				ds = ds.substring(ds.indexOf('[') + 1, ds.indexOf(']'));
			}
			datastore = ds;
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(datastore);
		getRWComponents().getTargetPanel().getLblDSData().setText(datastore);
		if(datastore != null) {
			datastoreExists = datastore.equals(getSelectedDatastore());
		}

		//Check only if there was no given restore task
		if(!useGivenRestoreTask) {
			StringBuilder sbMsg = new StringBuilder();

			if(!dataCenterExists && datacenter != null && datacenter.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1", datacenter);
				sbMsg.append(message);
			}
			if(!esxServerExists && server != null && server.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1", server);
				sbMsg.append(message);
			}
			if(!datastoreExists && datastore != null && datastore.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1", datastore);
				sbMsg.append(message);
			}

			String title = I18n.get("RestoreWizard.TITLE_VCENTER_ACCESS");
			if(sbMsg.length() > 0 && vmServer != null) {
				JXOptionPane.showMessageDialog(null,  sbMsg.toString(), title, JOptionPane.WARNING_MESSAGE);
			}
	
		}

		if(!vmDataExist) {
			if (getCbVC().getItemCount() > 1) {
				getCbVC().setSelectedIndex(1);
			}
		}
		// This runs later on the event thread, so its selections happen after the listeners are
		// attached again.
		initializeVMCBs();

		addVSphereItemListener(true);
		endWaitingCursor();
	}

	public SepComboBoxNew<Clients> getCbVC() {
		return getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVC();
	}

	JTextField getTextFieldTargetVM() {
		return getRWComponents().getTfTargetVM();
	}

	private void fillMapVMParameter() {
		String target = null;
		if(restoreTask == null) {
			final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			final String saveset = tm.getValueAt(0, 14).toString();
			// Get corresponding result(s) for selected row/saveset
			final Results result = getDataAccess().getResult(saveset);
			target = result.getSource();
		} else {
			target = restoreTask.getTargetPath();
		}
		if(target != null && target.endsWith("\"")) {
			// Quotes are stripped only when the target ends with one; a leading quote alone is
			// kept.
			target = target.substring(target.startsWith("\"") ? 1 : 0,target.length() -1);
		}

		String datacenter = null;
		String vm = null;
		
		if(target != null && target.contains("/")) {
			/* this datacenter may have a slash inside -> this makes major trouble. 
			 * just take the first / inside
			 */
			if(target.startsWith("VSPHERE_CONFIG:")) {
				target = target.replaceFirst("VSPHERE_CONFIG:", "");
				
			} else if(target.startsWith("VSPHERE_MAIN:")) {
				// Everything up to and including the first slash is dropped, e.g.
				// "VSPHERE_MAIN:x/DC1/vm01" becomes "DC1/vm01".
				int index = target.indexOf("/") + 1;
				target = target.substring(index);
			}

			// "DC1/vm01" gives datacenter "DC1" and vm "vm01"; a vm name may itself contain
			// slashes.
			vm = target.substring(target.indexOf("/")+1);
			datacenter = target.substring(0, target.indexOf("/"));

		} else {
			vm = target;
		}
		
		final Clients targetVCenter = restoreTask.getClient();
		final String targetServer = restoreTask.getTargetServer();
		String targetStore = restoreTask.getTargetStore();
		
		// A store of the form "A==::==B" means relocate to A and target B. With any other number
		// of parts the store is used unchanged.
		if(Strings.CS.contains(targetStore, "==::==")) {
			final String[] items = targetStore.split("==::==");
			if(items.length == 2) {
				targetStore = items[1];
				relocationTargetDataStore = items[0];
			}
		}

		// datacenter and server are put even when null, which replaces values parsed from the
		// source.
		getVmParameter().put("vcenter", targetVCenter.getName());
		if(StringUtils.isNotBlank(targetStore)) {
			getVmParameter().put("datastore", targetStore);
		}
		getVmParameter().put("datacenter", datacenter);
		getVmParameter().put("server", targetServer);
		if(vm != null) {
			getVmParameter().put("vm", vm);
		}
	}

	/**
	 * Fills a Map with values (type=value) from source string.
	 *
	 * @param vmDataExist
	 * @param source
	 * @return
	 */
	public boolean fillMapVMParameter(boolean vmDataExist, final String source) {

		// StringTokenizer skips empty tokens, so ",," between pairs adds nothing to the map.
		final StringTokenizer st = new StringTokenizer(source, ",");

		while (st.hasMoreTokens()) {
			final String elem = st.nextToken();
			final int index = elem.indexOf("=");
			if (index == -1) {
				if ( elem!=null && elem.startsWith("VSPHERE_CONFIG:")) {
					getVmParameter().put("VSPHERE_CONFIG:", "1");
				} else if (elem!=null && (elem.startsWith("VSPHERE_MAIN:") || elem.startsWith("VSPHERE_IMG:"))) {
					getVmParameter().put("VSPHERE_IMG:", "1");
				} else if(elem!=null && elem.length() > 0){
					// there is a malformed element in the list of targets                        
				} else {
					vmDataExist = false;
				}
			} else {
				final String type = elem.substring(0, index).trim();
				final String val = elem.substring(index + 1);
				// Each key=value is stored twice, plainly and with an org_ prefix, so the original
				// value survives when the plain key is overwritten later. For example,
				// "vm=web01,vcenter=vc1" yields vm, org_vm, vcenter and org_vcenter. The key is
				// trimmed, the value is not, and any further '=' stays in the value.
				getVmParameter().put(type, val);
				getVmParameter().put("org_"+type, val);
				// hostSystem, matched case-insensitively, serves as server only if no server was
				// stored yet. A later server= token still overwrites it.
				if(Strings.CI.equals(type, "hostSystem") && !getVmParameter().containsKey("server")) {
					getVmParameter().put("server", val);
					getVmParameter().put("org_server", val);
				}
			}
		}
		return vmDataExist;
	}
	
	private VMServer updateVMPanelData(final String vm, String datacenter, String vcenter, String server) {
		final String method = "updateVMPanelData";
		setEnabledNextButton(true);
		VMServer ret = null;
		// A standalone ESX host acts as its own vcenter for all lookups below.
		if (StringUtils.isBlank(vcenter)) {
			vcenter = server;
		}

		try {
			List<String> lDataCenter = null;
			try {
				DataCenterFilter filter = DataCenterFilter.builder().withServer(vcenter).build();
				lDataCenter = getDataAccess().getVirtualMachinesService().listDataCenterNames(filter);
			} catch (final ServiceException e) {
				//
				// Do nothing
				//
			}

			if (CollectionUtils.isNotEmpty(lDataCenter)
					&& (StringUtils.isBlank(datacenter) || !lDataCenter.contains(datacenter))) {
				// A blank or unknown datacenter falls back to the first one listed.
				datacenter = lDataCenter.get(0);
			}

			final List<StringLabelModelClass> lDCEntries = new ArrayList<>();
			if (lDataCenter != null && !lDataCenter.isEmpty()) {
				for (final String dc : lDataCenter) {
					lDCEntries.add(new StringLabelModelClass(dc));
				}
			}

			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().setItems(lDCEntries);

			if (StringUtils.isEmpty(server)) {
				if (StringUtils.isEmpty(datacenter)) {
					datacenter = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel();
				}
				
				fillEsxModel(vcenter, datacenter);

				// With no server given, the ESX server selected after filling is used for the
				// network, pool and datastore lookups.
				server = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
			} else {
				fillEsxModel(vcenter, datacenter);
			}

			fillNetworkModel(vcenter, server);

			fillFolderModel(vcenter, datacenter);

			fillVMResourcePoolModel(vcenter, server);

			if (lVMDataStores != null) {
				lVMDataStores.clear();
			}
			if(StringUtils.isNotBlank(vcenter) && StringUtils.isNotBlank(server)) {
				// fetch datastores of given server
				lVMDataStores = getDataAccess().getDatastores(vcenter, server);
				for (final Iterator<IBufferDataStoreSummaryObject> it = lVMDataStores.iterator(); it.hasNext(); ) {
					final IBufferDataStoreSummaryObject item = it.next();
					// Read-only datastores and those with zero free space are removed. A null free
					// value is kept. Because of longValue(), a free value below 1 counts as zero.
					if(!Strings.CI.equals(item.getAccessMode(), "readOnly")
							&& (item.getFree() == null || 0.0 != item.getFree().longValue())) {

					} else {
						it.remove();
					}
				}
			}

			final Set<String> sDS = new HashSet<>();
			if (CollectionUtils.isNotEmpty(lVMDataStores)) {
				for (final IBufferDataStoreSummaryObject ds : lVMDataStores) {
					sDS.add(ds.getName());
				}
			}

			final String dataStoresToCheck =  getVmParameter().get("datastore");
			final String orgVCenter = getVmParameter().get("vcenter");
			final StringBuilder sbDS = new StringBuilder();

			// Missing datastores are reported only while the original vcenter is still the target.
			// The datastore parameter may list several names separated by ';'.
			if (vcenter != null && vcenter.equals(orgVCenter) && sDS != null && !sDS.isEmpty() && dataStoresToCheck != null && dataStoresToCheck.length() > 0) {
				final StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
				while (st.hasMoreTokens()) {
					final String dsElem = st.nextToken();
					if (!sDS.contains(dsElem)) {
						sbDS.append(dsElem + ",");
					}
				}
			}
			if (sbDS.length() > 0) {
				// Drops the trailing comma: "ds1;ds2" with only ds1 available reports "ds2".
				sbDS.deleteCharAt(sbDS.length() - 1);
				final String notFoundDataStores = sbDS.toString();

				final String message = I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1", notFoundDataStores);
				final String title = I18n.get("RestoreWizard.TITLE_VCENTER_ACCESS");

				JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);

			}

			final BackupType backupType = getBackupType();
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lVMDataStores, backupType);

			final String datastore = getVmParameter().get("datastore");
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(datastore);

			if (vm != null && vm.length() > 0) {
				getTextFieldTargetVM().setText(vm);
				setTargetPath(vm);
			}
		} catch (final RemoteException e) {
			logger.error(method, e);
		}

		return ret;
	}
	
	private void initializeVMCBs() {
		SwingUtilities.invokeLater(() -> {

			String folder = null;
			String resourcePool = null;
			String vapp = null;

			final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			final String saveset = tm.getValueAt(0, 14).toString();
			// Get corresponding result(s) for selected row/saveset
			final Results results = getDataAccess().getResult(saveset);
			VMDto vmDto = null;
			if (useGivenRestoreTask) {
				vmDto = VMDtoParser.parseVMSourceInfo(false, vmDto, restoreTask.getOptions());
			} else {
				vmDto = getDataAccess().getResultsDao().parseVMSourceInfo(results);
			}
			
			folder = vmDto.getFolder();
			resourcePool = vmDto.getResourcepool();
			vapp = vmDto.getVApp();

			if (StringUtils.isNotBlank(folder)) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().setSelectedItem(folder);
			}
			if (StringUtils.isNotEmpty(resourcePool) ) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setSelected(new VMResourcePoolDto(resourcePool, false));
			}
			if (StringUtils.isNotEmpty(vapp)) {
				// When both are present, the vApp selection is made after the resource pool and
				// replaces it.
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setSelected(new VMResourcePoolDto(vapp, true));
			}
			if (vmDto.getNetworks()!= null && !vmDto.getNetworks().isEmpty()) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().setSelectedLabel(vmDto.getNetworks().get(0));
				//set this parameter to recognize later, if another different portgroup was selected
				getVmParameter().put("org_portgroup", vmDto.getNetworks().get(0));
			}
			if (Boolean.TRUE.equals(vmDto.getClustered())) {
				clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
			}
			getRWComponents().getTargetPanel().setInitDone(lSymItem.dataChanged());
			getRWComponents().getTargetPanel().vmConfigChanged();
		});
	}

	public void setEnabledNextButton(final boolean b) {
		getWeiterButton().setEnabled(b);
	}

	public void fillEsxModel(final String vcenter, final String datacenter) throws RemoteException {
		boolean useVCenterServer = false;
		final String vCenter = getCbVC().getSelectedLabel();
		if (vCenter != null && vCenter.length() > 0) {
			useVCenterServer = true;
		}
		
		if (getDataAccess() == null) {
			return;
		}

		List<String> lHostSystems = new ArrayList<>();

		// The selected vCenter label decides the lookup, but the query itself uses the vcenter
		// argument. Without a vCenter, every ESX server client is listed.
		if (useVCenterServer)
		{
			try {
				HostSystemFilter filter = HostSystemFilter.builder().withServer(vcenter).withDatacenterName(datacenter).build();
				lHostSystems = getDataAccess().getVirtualMachinesService().listHostSystemNames(filter);
			} catch (final ServiceException e) {
			}
		} else {
			for (final Clients client : getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER)) {
				lHostSystems.add(client.getName());
			}
		}

		final List<StringLabelModelClass> lData = new ArrayList<>();
		for (final String item : lHostSystems) {
			lData.add(new StringLabelModelClass(item));
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().setItems(lData);
	}

	public void fillDatastoreModel(final String server) throws RemoteException {
		if (getDataAccess() == null || StringUtils.isBlank(server)) {
			return;
		}

		String vCenter = getCbVC().getSelectedLabel();
		if (StringUtils.isBlank(vCenter)) {
			vCenter = server;
		}
		final List<IBufferDataStoreSummaryObject> lDatastore = getDataAccess().getDatastores(vCenter, server);
		IBufferDataStoreSummaryObject selectedDS = null;
		final Object ds = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getSelectedItem();
		// Read-only and full datastores are filtered out only when the current selection is a
		// non-blank String; otherwise the list is shown unfiltered.
		if (ds instanceof String && StringUtils.isNotBlank((String)ds) && lDatastore != null) {
			for (final Iterator<IBufferDataStoreSummaryObject> it = lDatastore.iterator(); it.hasNext();) {
				final IBufferDataStoreSummaryObject item = it.next();
				if( (!Strings.CI.equals(item.getAccessMode(), "readOnly"))
						&& (item.getFree() == null || 0.0 != item.getFree().longValue())) {
					if (Strings.CS.equals((String)ds, item.getName())) {
						selectedDS = item;
					}
				} else {
					it.remove();
				}
			}
		}

		final BackupType backupType = getBackupType();
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lDatastore, backupType);
		if (selectedDS != null) {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(selectedDS);
		} else {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedIndex(0);
		}
		final List<IBufferDataStoreSummaryObject> targetDS = new ArrayList<>();
		if (lDatastore != null) {
			targetDS.addAll(lDatastore);
		}
		if (selectedDS != null) {
			// The datastore chosen for the VM is left out of the relocation targets.
			targetDS.remove(selectedDS);
		}
		VMRecoverOption.getCBTargetDatastore().setItems(targetDS, backupType);
		if (useGivenRestoreTask) {
			String name = restoreTask.getTargetStore();
			if(Strings.CS.contains(name, "==::==")) {
				// Only the relocation part before "==::==" names the target datastore here.
				name = name.substring(0, name.indexOf("==::=="));
			}
			VMRecoverOption.getCBTargetDatastore().setSelectedItem(name);
		} else {
			if(VMRecoverOption.getCBTargetDatastore().getItemCount() > 0) {
				VMRecoverOption.getCBTargetDatastore().setSelectedIndex(0);
			}
		}
	}

	/**
	 * @return the vmParameter
	 */
	public Map<String, String> getVmParameter() {
		// Created lazily, so callers never get null.
		if(vmParameter == null) {
			vmParameter = new HashMap<>();
		}
		return vmParameter;
	}
}
