/*
 * Form panel for a raw VMDK restore target: a heading, then rows for saveset ID, VM host, client,
 * VM names, an attach checkbox and an NFS interface, laid out with a GroupLayout. Each child is
 * built once by a lazy getter, so the horizontal and vertical groups share one instance of each.
 * The input fields have public getters so outside code can fill and read them, while the labels
 * stay private.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.ListExComboBoxSearchable;

import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.common.DefaultListComboBox;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class RawVMDKPanel extends JPanel {
	
	private PageListWizardDialog parentDialog = null;
	RWComponents rwComponents = null;
	private JLabel lblVmdkSingleFile;
	private JLabel lblSavesetid;
	private JTextField tfSSID;
	private JLabel lblVMHost;
	private JLabel lblVmNames;
	private JLabel lblClient;
	private JLabel lblNfsInterface;
	private ListExComboBox cbVMHost;
	private ListExComboBox cbVMNames;
	private DefaultListComboBox cbClients;
	private ListExComboBox cbNfsInterface;
	private JCheckBox chckbxAttachro;

	public RawVMDKPanel() {
		setBorder(null);
	
		this.parentDialog = parentDialog;
		
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontal: the heading spans the full width and prefers 430 px; below it a label
		// column, whose labels prefer 179 px except the NFS label fixed at 74 px, sits beside a
		// field column preferring 247 px, and both columns grow with the panel. Container gaps pad
		// the left and right edges.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(getLblVmdkSingleFile(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
						.addGroup(GroupLayout.Alignment.LEADING, groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(getLblNfsInterface(), GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
								.addComponent(getLblSavesetid(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
								.addComponent(getLblVmHost(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
								.addComponent(getLblClient(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
								.addComponent(getLblVmNames(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(getTfSSID(), GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
								.addComponent(getCbVMHost(), GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
								.addComponent(getCbClients(), 0, 247, Short.MAX_VALUE)
								.addComponent(getCbVMNames(), GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
								.addComponent(getCbNfsInterface(), GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)))
						.addComponent(getChckbxAttachro(), GroupLayout.Alignment.LEADING))
					.addContainerGap())
		);
		// Vertical order, top to bottom: heading fixed at 17 px, saveset ID, VM host, client, VM
		// names, the checkbox, then NFS interface; label and field pairs share a baseline, with
		// fixed gaps of 12, 18, 18, 9 and 18 px between rows and 66 px left at the bottom.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getLblVmdkSingleFile(), GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getLblSavesetid())
						.addComponent(getTfSSID(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(12)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getLblVmHost())
						.addComponent(getCbVMHost(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getLblClient())
						.addComponent(getCbClients(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getLblVmNames())
						.addComponent(getCbVMNames(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(9)
					.addComponent(getChckbxAttachro())
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getLblNfsInterface())
						.addComponent(getCbNfsInterface(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(66))
		);
		setLayout(groupLayout);
	}
	/**
	 * Heading text joins two localized strings as first, comma, second, colon, so texts A and B
	 * give "A, B:".
	 */
	private JLabel getLblVmdkSingleFile() {
		if (lblVmdkSingleFile == null) {
			StringBuffer sbName = new StringBuffer();
			sbName.append(RWStrings.getString("VMTaskPageControllerPanel.Border_text"));
			sbName.append(", ");
			sbName.append(RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text"));
			sbName.append(":");
			lblVmdkSingleFile = new JLabel(sbName.toString());
			// Setting a preferred width of 0 keeps the text length out of the label's preferred
			// size; its width comes from the 430 px set in the horizontal group and its height
			// from the fixed 17 px in the vertical group.
			lblVmdkSingleFile.setPreferredSize(new Dimension(0, 16));
		}
		return lblVmdkSingleFile;
	}
	private JLabel getLblSavesetid() {
		if (lblSavesetid == null) {
			lblSavesetid = new JLabel(RWStrings.getString("RawVMDKPanel.Label_SavesetID"));
		}
		return lblSavesetid;
	}
	public JTextField getTfSSID() {
		if (tfSSID == null) {
			tfSSID = new JTextField();
			// Read-only for the user, so the saveset ID changes only through setText on the field
			// that this public getter returns.
			tfSSID.setEditable(false);
			tfSSID.setColumns(10);
		}
		return tfSSID;
	}
	private JLabel getLblVmNames() {
		if (lblVmNames == null) {
			lblVmNames = new JLabel(RWStrings.getString("RawVMDKPanel.Label_Attach_to_VM"));
		}
		return lblVmNames;
	}
	private JLabel getLblVmHost() {
		if (lblVMHost == null) {
			lblVMHost = new JLabel(RWStrings.getString("RawVMDKPanel.lblDatacenter.text")); 
		}
		return lblVMHost;
	}
	/**
	 * Labels the cbClients row using the VM-name text key, while the cbVMNames row carries the
	 * attach-to-VM text.
	 */
	private JLabel getLblClient() {
		if (lblClient == null) {
			lblClient = new JLabel(RWStrings.getString("RawVMDKPanel.Label_VM_name"));
		}
		return lblClient;
	}
	private JLabel getLblNfsInterface() {
		if (lblNfsInterface == null) {
			lblNfsInterface = new JLabel(RWStrings.getString("RawVMDKPanel.Label_NFS_interface"));
		}
		return lblNfsInterface;
	}
		
	public ListExComboBox getCbVMNames() {
		if (cbVMNames == null) {
			cbVMNames = new ListExComboBox();
			cbVMNames.setEditable(false);
		}
		return cbVMNames;
	}
	public ListExComboBox getCbVMHost() {
		if (cbVMHost == null) {
			cbVMHost = new ListExComboBox();
			// Constructing the searchable installs type-ahead search on the combo box, so no
			// reference to the new object needs to be kept here.
			new ListExComboBoxSearchable(cbVMHost);
			cbVMHost.setEditable(false);
		}
		return cbVMHost;
	}
	public DefaultListComboBox getCbClients() {
		if (cbClients == null) {
			cbClients = new DefaultListComboBox();
			// Unlike the host and NFS boxes this one gets no searchable, and the horizontal group
			// gives it a minimum width of 0 rather than its own minimum size.
			cbClients.setEditable(false);
		}
		return cbClients;
	}
	public ListExComboBox getCbNfsInterface() {
		if (cbNfsInterface == null) {
			cbNfsInterface = new ListExComboBox();
			new ListExComboBoxSearchable(cbNfsInterface);
			cbNfsInterface.setEditable(false);
		}
		return cbNfsInterface;
	}
	public JCheckBox getChckbxAttachro() {
		if (chckbxAttachro == null) {
			chckbxAttachro = new JCheckBox(RWStrings.getString("RawVMDKPanel.CB_attach_ro"));
			// Starts hidden; by default GroupLayout lays out invisible components as if absent, so
			// its row takes no height until shown, though the 9 px and 18 px gaps around it stay.
			chckbxAttachro.setVisible(false);
		}
		return chckbxAttachro;
	}
}
