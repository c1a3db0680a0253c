/*
 * Builds a Swing form for picking where a virtual machine goes: server, datacenter, ESX host,
 * target node, datastore, cluster, network, folder and resource pool, each label on the left and
 * its field on the right of a GridBagLayout. The constructor runs initComponents, which places
 * every widget through its lazy getter, so each field is created exactly once while the panel is
 * built. Almost every widget starts hidden, and the show methods for each platform switch their
 * own subset on or off. None of them hides another platform's widgets, and several share the
 * datastore and target node labels, so callers must turn the old set off before turning a new one
 * on, or a shared widget can end up hidden.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.TreeComboBox;

import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferNetworkSummaryObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.model.VMResourcePoolDto;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.StringLabelModelClass;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.combobox.VMDatastoreCombobox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel adds no data or listeners of its own; callers reach each widget through its public
 * getter.
 */
public class TargetVMChangePanelNB extends JPanel {
	private static final long serialVersionUID = -5722826273074520880L;	
	/**
	 * Field initialisers run before the constructor body, so the icon is already loaded when
	 * initComponents reaches getBtnBrowseHyperV, the only widget that uses it.
	 */
	Icon icon = ImageRegistry.getInstance().getImageIcon("arrowdown", 16);

	/**
	 * Each widget field stays null until its getter first runs; once the constructor returns, all
	 * of them are set and the getters only return them.
	 */
	private VMDatastoreCombobox cbDataStore;
	private TreeComboBox cbVMFolder;
	
	private SepComboBoxNew<VMResourcePoolDto> cbVMResourcePools;
	private SepComboBoxNew<DefaultBufferNetworkSummaryObject> cbVMNetwork;
    
	private SepComboBoxNew<StringLabelModelClass> cbESXServer;
	private SepComboBoxNew<Clients> cbVC;
	private SepComboBoxNew<StringLabelModelClass> cbDatacenter;
	private SepComboBoxNew<Clients> cbTargetNodeVM;
	private SepLabel lblServerType;
	private SepLabel labelDatacenter;
	private SepLabel lblDataStore;
	private SepLabel labelESX;
	private SepLabel lblNetwork;
	private SepLabel lblFolder;
	private SepLabel lblVirtualapp;
	private SepLabel targetNodeLabelVM;

	private JButton btnVMRelocate;
	private JButton btnVMNetworkRelocate;
	private JButton btnBrowseHyperV;
	private JTextField tfDataStore;

	private ListComboBox cbClusterVm;

	/**
	 * Create the panel.
	 */
	public TargetVMChangePanelNB() {
		initComponents();
	}
	
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four column entries give three real columns plus a trailing one; column 1 alone has
		// weight 1.0, so it takes all extra width and the fields stretch while labels and buttons
		// keep their preferred width.
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		// Nothing is placed in row 0, so its height of 5 acts as a top margin above the first
		// label and field.
		gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Every real row has weight 0 and only the trailing row has Double.MIN_VALUE, so extra
		// height goes below row 9 and the form stays packed at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_lblServerType = new GridBagConstraints();
		gbc_lblServerType.fill = GridBagConstraints.VERTICAL;
		gbc_lblServerType.anchor = GridBagConstraints.EAST;
		// Labels are right-aligned with a 5 pixel gap to their field and a 5 pixel gap to the next
		// row; the field constraints below repeat the same insets.
		gbc_lblServerType.insets = new Insets(0, 0, 5, 5);
		gbc_lblServerType.gridx = 0;
		gbc_lblServerType.gridy = 1;
		add(getLblServerType(), gbc_lblServerType);
		
		GridBagConstraints gbc_comboBoxVC = new GridBagConstraints();
		gbc_comboBoxVC.fill = GridBagConstraints.BOTH;
		gbc_comboBoxVC.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxVC.gridx = 1;
		gbc_comboBoxVC.gridy = 1;
		add(getCbVC(), gbc_comboBoxVC);
		
		GridBagConstraints gbc_labelDatacenter = new GridBagConstraints();
		gbc_labelDatacenter.fill = GridBagConstraints.VERTICAL;
		gbc_labelDatacenter.anchor = GridBagConstraints.EAST;
		gbc_labelDatacenter.insets = new Insets(0, 0, 5, 5);
		gbc_labelDatacenter.gridx = 0;
		gbc_labelDatacenter.gridy = 2;
		add(getLabelDatacenter(), gbc_labelDatacenter);
		
		GridBagConstraints gbc_comboboxDatacenter = new GridBagConstraints();
		gbc_comboboxDatacenter.fill = GridBagConstraints.BOTH;
		gbc_comboboxDatacenter.insets = new Insets(0, 0, 5, 5);
		gbc_comboboxDatacenter.gridx = 1;
		gbc_comboboxDatacenter.gridy = 2;
		add(getCbDataCenter(), gbc_comboboxDatacenter);
		
		GridBagConstraints gbc_labelESX = new GridBagConstraints();
		gbc_labelESX.fill = GridBagConstraints.VERTICAL;
		gbc_labelESX.anchor = GridBagConstraints.EAST;
		gbc_labelESX.insets = new Insets(0, 0, 5, 5);
		gbc_labelESX.gridx = 0;
		gbc_labelESX.gridy = 3;
		add(getLabelESX(), gbc_labelESX);
		
		GridBagConstraints gbc_comboBoxESXServer = new GridBagConstraints();
		gbc_comboBoxESXServer.fill = GridBagConstraints.BOTH;
		gbc_comboBoxESXServer.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxESXServer.gridx = 1;
		gbc_comboBoxESXServer.gridy = 3;
		add(getCbESXServer(), gbc_comboBoxESXServer);
		
		GridBagConstraints gbc_sepLabel = new GridBagConstraints();
		gbc_sepLabel.fill = GridBagConstraints.VERTICAL;
		gbc_sepLabel.anchor = GridBagConstraints.EAST;
		gbc_sepLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sepLabel.gridx = 0;
		gbc_sepLabel.gridy = 4;
		add(getTargetNodeLabelVM(), gbc_sepLabel);
		
		GridBagConstraints gbc_targetNodeCB = new GridBagConstraints();		
		gbc_targetNodeCB.insets = new Insets(0, 0, 5, 5);
		gbc_targetNodeCB.fill = GridBagConstraints.BOTH;
		gbc_targetNodeCB.gridx = 1;
		gbc_targetNodeCB.gridy = 4;
		add(getCbTargetNodeVM(), gbc_targetNodeCB);
		
		GridBagConstraints gbc_labelDatastore = new GridBagConstraints();
		gbc_labelDatastore.fill = GridBagConstraints.VERTICAL;
		gbc_labelDatastore.anchor = GridBagConstraints.EAST;
		gbc_labelDatastore.insets = new Insets(0, 0, 5, 5);
		gbc_labelDatastore.gridx = 0;
		gbc_labelDatastore.gridy = 5;
		add(getLblDataStore(), gbc_labelDatastore);
		
		// The text field and the datastore combo box both sit in cell (1,5); only one should be
		// visible at a time, because Hyper-V shows the text field while the other platforms show
		// the combo box.
		GridBagConstraints gbc_tfDataStore = new GridBagConstraints();
		gbc_tfDataStore.fill = GridBagConstraints.BOTH;
		gbc_tfDataStore.insets = new Insets(0, 0, 5, 5);
		gbc_tfDataStore.gridx = 1;
		gbc_tfDataStore.gridy = 5;
		add(getTfDataStore(), gbc_tfDataStore);
		
		GridBagConstraints gbc_comboboxTargetStore = new GridBagConstraints();
		gbc_comboboxTargetStore.fill = GridBagConstraints.BOTH;
		gbc_comboboxTargetStore.insets = new Insets(0, 0, 5, 5);
		gbc_comboboxTargetStore.gridx = 1;
		gbc_comboboxTargetStore.gridy = 5;
		add(getCbDataStore(), gbc_comboboxTargetStore);
		
		// The relocate button and the Hyper-V browse button share cell (2,5) and are likewise told
		// apart by visibility; the right inset is 0 because column 2 is the last real column.
		GridBagConstraints gbc_btnVMRelocate = new GridBagConstraints();
		gbc_btnVMRelocate.fill = GridBagConstraints.BOTH;
		gbc_btnVMRelocate.insets = new Insets(0, 0, 5, 0);
		gbc_btnVMRelocate.gridx = 2;
		gbc_btnVMRelocate.gridy = 5;
		add(getBtnVMRelocate(), gbc_btnVMRelocate);
		
		GridBagConstraints gbc_btnBrowseDataStore = new GridBagConstraints();
		gbc_btnBrowseDataStore.insets = new Insets(0, 0, 5, 0);
		gbc_btnBrowseDataStore.fill = GridBagConstraints.BOTH;
		gbc_btnBrowseDataStore.gridx = 2;
		gbc_btnBrowseDataStore.gridy = 5;
		add(getBtnBrowseHyperV(), gbc_btnBrowseDataStore);
		
		// The cluster combo box has no label and spans all three columns of row 6, so it fills the
		// full width of the form.
		GridBagConstraints gbc_cbClusterVM = new GridBagConstraints();
		gbc_cbClusterVM.gridwidth = 3;
		gbc_cbClusterVM.fill = GridBagConstraints.BOTH;
		gbc_cbClusterVM.insets = new Insets(0, 0, 5, 0);
		gbc_cbClusterVM.gridx = 0;
		gbc_cbClusterVM.gridy = 6;
		add(getCbClusterVm(), gbc_cbClusterVM);
		
		GridBagConstraints gbc_lblNetwork = new GridBagConstraints();
		gbc_lblNetwork.fill = GridBagConstraints.VERTICAL;
		gbc_lblNetwork.anchor = GridBagConstraints.EAST;
		gbc_lblNetwork.insets = new Insets(0, 0, 5, 5);
		gbc_lblNetwork.gridx = 0;
		gbc_lblNetwork.gridy = 7;
		add(getLblNetwork(), gbc_lblNetwork);
		
		GridBagConstraints gbc_cbVMNetwork = new GridBagConstraints();
		gbc_cbVMNetwork.fill = GridBagConstraints.BOTH;
		gbc_cbVMNetwork.insets = new Insets(0, 0, 5, 5);
		gbc_cbVMNetwork.gridx = 1;
		gbc_cbVMNetwork.gridy = 7;
		add(getCbNetwork(), gbc_cbVMNetwork);
		
		GridBagConstraints gbc_btnVMNetworkRelocate = new GridBagConstraints();
		gbc_btnVMNetworkRelocate.fill = GridBagConstraints.BOTH;
		gbc_btnVMNetworkRelocate.insets = new Insets(0, 0, 5, 0);
		gbc_btnVMNetworkRelocate.gridx = 2;
		gbc_btnVMNetworkRelocate.gridy = 7;
		add(getBtnVMNetworkRelocate(), gbc_btnVMNetworkRelocate);
		
		GridBagConstraints gbc_lblFolder = new GridBagConstraints();
		gbc_lblFolder.fill = GridBagConstraints.VERTICAL;
		gbc_lblFolder.anchor = GridBagConstraints.EAST;
		gbc_lblFolder.insets = new Insets(0, 0, 5, 5);
		gbc_lblFolder.gridx = 0;
		gbc_lblFolder.gridy = 8;
		add(getLblFolder(), gbc_lblFolder);
		
		GridBagConstraints gbc_cbVMFolder = new GridBagConstraints();
		gbc_cbVMFolder.insets = new Insets(0, 0, 5, 5);
		gbc_cbVMFolder.fill = GridBagConstraints.BOTH;
		gbc_cbVMFolder.gridx = 1;
		gbc_cbVMFolder.gridy = 8;
		add(getCbFolder(), gbc_cbVMFolder);
		
		GridBagConstraints gbc_lblVirtualapp = new GridBagConstraints();
		gbc_lblVirtualapp.fill = GridBagConstraints.VERTICAL;
		gbc_lblVirtualapp.anchor = GridBagConstraints.EAST;
		// Row 9 is the last row, so its bottom inset is 0 and no gap follows the resource pool
		// row.
		gbc_lblVirtualapp.insets = new Insets(0, 0, 0, 5);
		gbc_lblVirtualapp.gridx = 0;
		gbc_lblVirtualapp.gridy = 9;
		add(getLblVirtualapp(), gbc_lblVirtualapp);
		
		GridBagConstraints gbc_cbVMVirtualApp = new GridBagConstraints();
		gbc_cbVMVirtualApp.insets = new Insets(0, 0, 0, 5);
		gbc_cbVMVirtualApp.fill = GridBagConstraints.BOTH;
		gbc_cbVMVirtualApp.gridx = 1;
		gbc_cbVMVirtualApp.gridy = 9;
		add(getCbVMResourcePools(), gbc_cbVMVirtualApp);
	}
	
	/**
	 * Every getter follows the same lazy pattern: create on first call, set the starting
	 * visibility, and return the cached instance after that.
	 */
	public SepLabel getLblServerType() {
		if (lblServerType == null) {
			lblServerType = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Panel_Server_type"));
			lblServerType.setVisible(false);
		}
		return lblServerType;
	}
    
	public SepComboBoxNew<Clients> getCbVC() {
		if (cbVC == null) {
        	// Takes the same Clients.sorter() argument as the target node combo box, which also
        	// holds Clients.
        	cbVC = UIFactory.createSepComboBoxNew(Clients.sorter());
            cbVC.setVisible(false);
		}
		return cbVC;
	}
	
	public SepLabel getLabelDatacenter() {
		if (labelDatacenter == null) {
			labelDatacenter = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label_Datacenter"));
			labelDatacenter.setVisible(false);
			
		}
		return labelDatacenter;
	}
	
	public SepComboBoxNew<StringLabelModelClass> getCbDataCenter() {
		if (cbDatacenter == null) {
        	cbDatacenter = UIFactory.createSepComboBoxNew();
        	cbDatacenter.setVisible(false);
		}
		return cbDatacenter;
	}
	
	public SepLabel getLabelESX() {
		if (labelESX == null) {
			labelESX = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label_ESX_Server"));
			labelESX.setVisible(false);

		}
		return labelESX;
	}
	
	public SepComboBoxNew<StringLabelModelClass> getCbESXServer() {
		if (cbESXServer == null) {
        	cbESXServer = UIFactory.createSepComboBoxNew();
        	cbESXServer.setVisible(false);
		}
		return cbESXServer;
	}
	
	public SepLabel getTargetNodeLabelVM() {
		if (targetNodeLabelVM == null) {
			targetNodeLabelVM = UIFactory.createSepLabel(I18n.get("RestoreWizard.Zielknoten"));
			targetNodeLabelVM.setVisible(false);
		}
		return targetNodeLabelVM;
	}
	
	public SepComboBoxNew<Clients> getCbTargetNodeVM() {
		if (cbTargetNodeVM == null) {
			// This is the only widget that is not hidden when created, so the target node combo
			// box shows before any show method runs; only showVSphereSettings changes its
			// visibility.
			cbTargetNodeVM = UIFactory.createSepComboBoxNew(Clients.sorter());
		}
		return cbTargetNodeVM;
	}
	
	public SepLabel getLblDataStore() {
		if (lblDataStore == null) {
			lblDataStore = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label_Datastore"));
			lblDataStore.setVisible(false);
		}
		return lblDataStore;
	}
	
	public VMDatastoreCombobox getCbDataStore() {
		if (cbDataStore == null) {
			// Built directly instead of through UIFactory, like the cluster and folder combo
			// boxes.
			cbDataStore = new VMDatastoreCombobox();
			cbDataStore.setVisible(false);
		}
		return cbDataStore;
	}
	
	public JTextField getTfDataStore() {
		if (tfDataStore == null) {
			tfDataStore = UIFactory.createJTextField();
			tfDataStore.setVisible(false);
		}		
		return tfDataStore;
	}
	
	public ListComboBox getCbClusterVm() {
		if (cbClusterVm == null) {
			cbClusterVm = new ListComboBox();
			cbClusterVm.setVisible(false);
			// Made non-editable, so the value can only be picked from the list and not typed.
			cbClusterVm.setEditable(false);
		}
		return cbClusterVm;
	}
	
	public JButton getBtnBrowseHyperV() {
		if (btnBrowseHyperV == null) {
			btnBrowseHyperV = UIFactory.createJButton(I18n.get("TargetDBRecoveryPanel.Button.Browser"));			
			// The browse button shows the shared arrow icon next to its localized text.
			btnBrowseHyperV.setIcon(icon);
			btnBrowseHyperV.setVisible(false);

		}
		return btnBrowseHyperV;
	}
		
	public JButton getBtnVMRelocate() {
		if (btnVMRelocate == null) {
			// Both relocate buttons use the same text key; this one sits beside the datastore
			// field and the other beside the network field.
			btnVMRelocate = UIFactory.createJButton(I18n.get("RWExpertOptsDialog.Title.Reduction"));
			btnVMRelocate.setVisible(false);
		}
		return btnVMRelocate;
	}
	
	public SepLabel getLblNetwork() {
		if (lblNetwork == null) {
			lblNetwork = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label_Network"));
			lblNetwork.setVisible(false);
		}
		return lblNetwork;
	}
	
	public SepComboBoxNew<DefaultBufferNetworkSummaryObject> getCbNetwork() {
		if (cbVMNetwork == null) {
        	cbVMNetwork = UIFactory.createSepComboBoxNew(DefaultBufferNetworkSummaryObject.builder().withName("").build());
        	cbVMNetwork.setVisible(false);
		}
		return cbVMNetwork;
	}
	
	public JButton getBtnVMNetworkRelocate() {
		if (btnVMNetworkRelocate == null) {
			btnVMNetworkRelocate = UIFactory.createJButton(I18n.get("RWExpertOptsDialog.Title.Reduction"));
			btnVMNetworkRelocate.setVisible(false);
		}
		return btnVMNetworkRelocate;
	}
	
	public SepLabel getLblFolder() {
		if (lblFolder == null) {
			lblFolder = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label_Folder"));
			lblFolder.setVisible(false);
		}
		return lblFolder;
	}
	
	public TreeComboBox getCbFolder() {
		if (cbVMFolder == null) {
        	// TreeComboBox is created directly, with no UIFactory styling and no model.
        	cbVMFolder = new TreeComboBox();
        	cbVMFolder.setVisible(false);
		}
		 return cbVMFolder;
			
	}
	
	public SepLabel getLblVirtualapp() {
		if (lblVirtualapp == null) {
			lblVirtualapp = UIFactory.createSepLabel(I18n.get("TargetVMPanelNB.Label.ResourcePool_vApp"));
			lblVirtualapp.setVisible(false);
		}
		return lblVirtualapp;
	}
	
	public SepComboBoxNew<VMResourcePoolDto> getCbVMResourcePools() {
		if (cbVMResourcePools == null) {
			cbVMResourcePools = UIFactory.createSepComboBoxNew(new VMResourcePoolDto("", false));
			cbVMResourcePools.setVisible(false);
		}
		return cbVMResourcePools;
	}
	
	/**
	 * Toggles all fifteen vSphere widgets together and sets the target node combo box to the
	 * opposite state. Calling it with true shows the vSphere rows and hides the target node combo
	 * box; calling it with false hides them and shows the combo box again. It leaves the target
	 * node label, the text field, the browse button and the cluster combo box unchanged.
	 */
	public void showVSphereSettings(final boolean visible) {
		getLblServerType().setVisible(visible);
		getCbVC().setVisible(visible);
		getLabelDatacenter().setVisible(visible);
		getCbDataCenter().setVisible(visible);
		getLabelESX().setVisible(visible);
		getCbESXServer().setVisible(visible);
		getLblDataStore().setVisible(visible);
		getCbDataStore().setVisible(visible);
		getBtnVMRelocate().setVisible(visible);
		getLblNetwork().setVisible(visible);
		getCbNetwork().setVisible(visible);
		getLblFolder().setVisible(visible);
		getCbFolder().setVisible(visible);
		getLblVirtualapp().setVisible(visible);
		getCbVMResourcePools().setVisible(visible);
		getCbTargetNodeVM().setVisible(!visible);
	}
	
	/**
	 * Shows the datastore label and combo box and the target node label; the target node combo box
	 * keeps whatever visibility it already has.
	 */
	public void showCitrixSettings(final boolean visible) {
		getLblDataStore().setVisible(visible);
		getCbDataStore().setVisible(visible);
		getTargetNodeLabelVM().setVisible(visible);
	}
	
	/**
	 * Uses the text field and browse button in the shared datastore cells instead of the combo
	 * box. For example, calling showHyperVSettings(false) after showNutanixSettings(true) hides
	 * lblDataStore, which the Nutanix set still needs, so the order of the show calls decides the
	 * final state.
	 */
	public void showHyperVSettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
		getLblDataStore().setVisible(visible);
		getTfDataStore().setVisible(visible);
		getBtnBrowseHyperV().setVisible(visible);
	}
	
	/**
	 * Switches only the target node label; the target node combo box below it is shown by default.
	 */
	public void showONSettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
	}
	
	/**
	 * Switches the same three widgets as the Nutanix, Proxmox VE and Citrix methods (Citrix swaps
	 * nothing else), so any of these can hide what another just showed.
	 */
	public void showRHEVSettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
		getLblDataStore().setVisible(visible);
		getCbDataStore().setVisible(visible);
	}
	
	public void showNutanixSettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
		getLblDataStore().setVisible(visible);
		getCbDataStore().setVisible(visible);
	}
	
	/**
	 * Like showONSettings, this switches only the target node label.
	 */
	public void showKVMSettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
	}
	
	public void showProxmoxVESettings(final boolean visible) {
		getTargetNodeLabelVM().setVisible(visible);
		getLblDataStore().setVisible(visible);
		getCbDataStore().setVisible(visible);
	}
}
