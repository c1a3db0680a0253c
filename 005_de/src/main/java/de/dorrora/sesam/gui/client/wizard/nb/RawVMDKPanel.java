/*
 * Builds a form panel with a heading label and rows that pair a label with an input: a read-only
 * saveset ID field, a searchable host combo box, a client combo box, a hidden VM-name combo box
 * and a searchable NFS interface combo box. Each widget is created lazily by its getter on first
 * call, so the constructor's layout code and outside callers receive the same instance. The
 * constructor arranges the widgets in a two-column GroupLayout. The panel loads no data itself;
 * callers fill and read the widgets through the public getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.ListExComboBoxSearchable;

import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.common.DefaultListComboBox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RawVMDKPanel extends JPanel {

	private PageListWizardDialog parentDialog = null;
	@SuppressWarnings("unused")
	RWComponents rwComponents=null;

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

	/**
	 * Create the panel.
	 */
	public RawVMDKPanel() {
		setBorder(null);
		parentDialog = parentDialog;
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally, labels form a first column (preferred 84) and inputs a second column
		// (preferred 336, growing to Short.MAX_VALUE), with a 10-pixel gap between them. The inner
		// parallel group is created non-resizable (false), so its three labels keep the group's
		// width. The heading sits in its own sequential group at a fixed 166 pixels plus a 274
		// gap, parallel to the form rows.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								groupLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																getLblNfsInterface(),
																GroupLayout.PREFERRED_SIZE,
																74,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																getLblVmNames(),
																GroupLayout.DEFAULT_SIZE,
																84,
																Short.MAX_VALUE)
														.addComponent(
																getLblSavesetid(),
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addComponent(getLblVmHost(),
												GroupLayout.DEFAULT_SIZE, 84,
												Short.MAX_VALUE)
										.addComponent(getLblClient(),
												GroupLayout.DEFAULT_SIZE, 84,
												Short.MAX_VALUE))
						.addGap(10)
						.addGroup(
								groupLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(getTfSSID(),
												GroupLayout.DEFAULT_SIZE, 336,
												Short.MAX_VALUE)
										.addComponent(getCbVMHost(),
												GroupLayout.DEFAULT_SIZE, 336,
												Short.MAX_VALUE)
										.addComponent(getCbClients(),
												0, 336, Short.MAX_VALUE)
										.addComponent(getCbVMNames(),
												GroupLayout.DEFAULT_SIZE, 336,
												Short.MAX_VALUE)
										.addComponent(getCbNfsInterface(),
												GroupLayout.DEFAULT_SIZE, 336,
												Short.MAX_VALUE)).addContainerGap())
				.addGroup(
						groupLayout.createSequentialGroup().addGap(10)
								.addComponent(getLblVmdkSingleFile(),
										GroupLayout.PREFERRED_SIZE, 166,
										GroupLayout.PREFERRED_SIZE).addGap(274)));
		// Vertically, each row is a baseline-aligned pair so the label text lines up with the
		// input text, and inputs stay at their preferred height. Gaps of 11, 12, 18 and 18
		// separate the rows, 50 precedes the NFS row and 66 closes the column. GroupLayout by
		// default skips invisible components, so the hidden VM-name row takes no height until it
		// is shown.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(getLblVmdkSingleFile()).addGap(11)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(getLblSavesetid())
														.addComponent(
																getTfSSID(),
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addGap(12)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(getLblVmHost())
														.addComponent(
																getCbVMHost(),
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addGap(18)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(getLblClient())
														.addComponent(
																getCbClients(),
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addGap(18)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(getLblVmNames())
														.addComponent(
																getCbVMNames(),
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(50)
										.addGroup(
												groupLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(getLblNfsInterface())
														.addComponent(
																getCbNfsInterface(),
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addGap(66)));
		// The layout is installed on the same container that was passed to its constructor, as
		// GroupLayout requires.
		setLayout(groupLayout);
	}

	private JLabel getLblVmdkSingleFile() {
		if (lblVmdkSingleFile == null) {
			lblVmdkSingleFile = new JLabel(RWStrings.getString("RawVMDKPanel.Label_Attach_to_VM")); //$NON-NLS-1$
		}
		return lblVmdkSingleFile;
	}
	private JLabel getLblSavesetid() {
		if (lblSavesetid == null) {
			lblSavesetid = new JLabel(RWStrings.getString("RawVMDKPanel.Label_SavesetID")); //$NON-NLS-1$
		}
		return lblSavesetid;
	}
	/**
	 * Not editable, so the saveset ID is only set by code through this getter. The column count of
	 * 10 only matters outside this layout, which asks for a preferred width of 336.
	 */
	public JTextField getTfSSID() {
		if (tfSSID == null) {
			tfSSID = new JTextField();
			tfSSID.setEditable(false);
			tfSSID.setColumns(10);
		}
		return tfSSID;
	}
	private JLabel getLblVmNames() {
		if (lblVmNames == null) {
			lblVmNames = new JLabel(RWStrings.getString("RawVMDKPanel.Label_Attach_to_VM")); //$NON-NLS-1$
			// Hidden together with cbVMNames so the row stays invisible until both are shown.
			lblVmNames.setVisible(false);
		}
		return lblVmNames;
	}
	private JLabel getLblVmHost() {
		if (lblVMHost == null) {
			lblVMHost = new JLabel(RWStrings.getString("RawVMDKPanel.lblDatacenter.text")); //$NON-NLS-1$
		}
		return lblVMHost;
	}
	private JLabel getLblClient() {
		if (lblClient == null) {
			lblClient = new JLabel(RWStrings.getString("RawVMDKPanel.Label_VM_name")); //$NON-NLS-1$
		}
		return lblClient;
	}
	private JLabel getLblNfsInterface() {
		if (lblNfsInterface == null) {
			lblNfsInterface = new JLabel(RWStrings.getString("RawVMDKPanel.Label_NFS_interface")); //$NON-NLS-1$
		}
		return lblNfsInterface;
	}
	/**
	 * Hidden when created; a caller must make it and its label visible before GroupLayout gives
	 * the row any space.
	 */
	public ListExComboBox getCbVMNames() {
		if (cbVMNames == null) {
			cbVMNames = new ListExComboBox();
			cbVMNames.setEditable(false);
			cbVMNames.setVisible(false);
		}
		return cbVMNames;
	}
	public ListExComboBox getCbVMHost() {
		if (cbVMHost == null) {
			cbVMHost = new ListExComboBox();
			// Constructing the searchable attaches type-to-search behaviour to the combo box, so
			// the returned object is not kept.
			new ListExComboBoxSearchable(cbVMHost);
			cbVMHost.setEditable(false);
		}
		return cbVMHost;
	}
	/**
	 * A DefaultListComboBox with no searchable attached, unlike the host and NFS combo boxes; the
	 * layout lets it shrink to a minimum width of 0.
	 */
	public DefaultListComboBox getCbClients() {
		if (cbClients == null) {
			cbClients = new DefaultListComboBox();
			cbClients.setEditable(false);
		}
		return cbClients;
	}
	public ListExComboBox getCbNfsInterface() {
		if (cbNfsInterface == null) {
			cbNfsInterface = new ListExComboBox();
			// Gets the same type-to-search setup as the host combo box and is likewise not
			// editable.
			new ListExComboBoxSearchable(cbNfsInterface);
			cbNfsInterface.setEditable(false);
		}
		return cbNfsInterface;
	}
}
