/*
 * Builds a Swing form for a loader's properties: a section header above label and editor rows on a
 * GridBagLayout, with right-aligned labels in column 1 and editors in column 2. Every editor, plus
 * the header and the ports label, is created lazily by a getter that builds the component on first
 * call and returns the same instance afterwards, so initialize and other classes in the package
 * share one set of widgets. The constructor must run initialize before customInit, because
 * customInit and switchFields use label and field references that only initialize assigns.
 * switchFields swaps between showing the load and unload command rows and showing the barcode and
 * auto-unload rows.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LoaderPanel extends JPanel {
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -6430066921015354275L;
	/**
	 * Created on demand by getHeaderLabel and placed across the top content row.
	 */
	private SectionHeaderLabel header;
	private JComboBox<String> autounloadCB = null;
	private JComboBox<String> barcodeCB = null;
	/**
	 * The command labels are plain JLabels with fixed English text; customInit hides them until
	 * switchFields shows them.
	 */
	private JLabel labelLoadCmd = null;
	private JLabel labelUnloadCmd = null;
	private JTextField device = null;
	private JTextField loadCmd = null;
	private JTextField loaderID = null;
	private JTextField loaderName = null;
	private JTextField loaderType = null;
	private JTextField ports = null;
	private JTextField slots = null;
	private JTextField unloadCmd = null;
	private SepComboBox<Clients> clientCB = null;
	private SepComboBox<LoaderCtrlType> ctrlCB = null;
	private SepLabel labelAutounload = null;
	private SepLabel labelBarcode = null;
	private SepLabel labelCtrl = null;
	private SepLabel labelGeraet = null;
	private SepLabel labelID = null;
	private SepLabel labelName = null;
	private SepLabel labelSlots = null;
	private SepLabel labelTyp = null;
	private SepLabel labellClient = null;
	private SepLabel lblPorts = null;

	/** Constructor */
	public LoaderPanel() {
		// Order matters: customInit calls setVisible on labelLoadCmd and labelUnloadCmd, which
		// stay null until initialize has run.
		initialize();
		customInit();
	}

	/**
	 * Column widths {10, 0, 0, 10, 0} give 10-pixel margins in columns 0 and 3 around the label
	 * column 1 and editor column 2. Column 2 has weight 1.0, so nearly all extra width goes to the
	 * editors, while the trailing Double.MIN_VALUE column only keeps the weight sum nonzero. Rows
	 * 0 and 14 are 10-pixel margins and rows 1 to 13 hold content. The last row carries the only
	 * nonzero row weight, so extra height collects below the form and the rows stay packed at the
	 * top.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The header spans three columns starting at column 1, covering the label column, the
		// editor column and the right margin, and it only stretches horizontally.
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridwidth = 3;
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 1;
		add(getHeaderLabel(), gbc_lblNewLabel);

		labelID = UIFactory.createSepLabel("ID");
		labelID.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelID = new GridBagConstraints();
		gbc_labelID.fill = GridBagConstraints.BOTH;
		// Only the first field row gets a top inset of 5, which separates it from the header;
		// later rows use 0 on top and 5 at the bottom.
		gbc_labelID.insets = new Insets(5, 0, 5, 5);
		gbc_labelID.gridx = 1;
		gbc_labelID.gridy = 2;
		add(labelID, gbc_labelID);

		GridBagConstraints gbc_loaderID = new GridBagConstraints();
		gbc_loaderID.fill = GridBagConstraints.BOTH;
		gbc_loaderID.insets = new Insets(5, 0, 5, 5);
		gbc_loaderID.gridx = 2;
		gbc_loaderID.gridy = 2;
		add(getLoaderID(), gbc_loaderID);

		labelName = UIFactory.createSepLabel("Name");
		labelName.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelName = new GridBagConstraints();
		gbc_labelName.fill = GridBagConstraints.BOTH;
		gbc_labelName.insets = new Insets(0, 0, 5, 5);
		gbc_labelName.gridx = 1;
		gbc_labelName.gridy = 3;
		add(labelName, gbc_labelName);

		GridBagConstraints gbc_loaderName = new GridBagConstraints();
		gbc_loaderName.fill = GridBagConstraints.BOTH;
		gbc_loaderName.insets = new Insets(0, 0, 5, 5);
		gbc_loaderName.gridx = 2;
		gbc_loaderName.gridy = 3;
		add(getLoaderName(), gbc_loaderName);

		labelGeraet = UIFactory.createSepLabel(I18n.get("LoaderDialog.Label.DeviceScsiId"));
		labelGeraet.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelGeraet = new GridBagConstraints();
		gbc_labelGeraet.fill = GridBagConstraints.BOTH;
		gbc_labelGeraet.insets = new Insets(0, 0, 5, 5);
		gbc_labelGeraet.gridx = 1;
		gbc_labelGeraet.gridy = 4;
		add(labelGeraet, gbc_labelGeraet);

		GridBagConstraints gbc_device = new GridBagConstraints();
		gbc_device.fill = GridBagConstraints.BOTH;
		gbc_device.insets = new Insets(0, 0, 5, 5);
		gbc_device.gridx = 2;
		gbc_device.gridy = 4;
		add(getDevice(), gbc_device);

		labellClient = UIFactory.createSepLabel(I18n
				.get("LoaderDialog.Label.TapeServer"));
		labellClient.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labellClient = new GridBagConstraints();
		gbc_labellClient.fill = GridBagConstraints.BOTH;
		gbc_labellClient.insets = new Insets(0, 0, 5, 5);
		gbc_labellClient.gridx = 1;
		gbc_labellClient.gridy = 5;
		add(labellClient, gbc_labellClient);

		GridBagConstraints gbc_clientCB = new GridBagConstraints();
		gbc_clientCB.fill = GridBagConstraints.BOTH;
		gbc_clientCB.insets = new Insets(0, 0, 5, 5);
		gbc_clientCB.gridx = 2;
		gbc_clientCB.gridy = 5;
		add(getClientCB(), gbc_clientCB);

		labelTyp = UIFactory.createSepLabel(I18n.get("Label.Type"));
		labelTyp.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelTyp = new GridBagConstraints();
		gbc_labelTyp.fill = GridBagConstraints.BOTH;
		gbc_labelTyp.insets = new Insets(0, 0, 5, 5);
		gbc_labelTyp.gridx = 1;
		gbc_labelTyp.gridy = 6;
		add(labelTyp, gbc_labelTyp);

		GridBagConstraints gbc_loaderType = new GridBagConstraints();
		gbc_loaderType.fill = GridBagConstraints.BOTH;
		gbc_loaderType.insets = new Insets(0, 0, 5, 5);
		gbc_loaderType.gridx = 2;
		gbc_loaderType.gridy = 6;
		add(getLoaderType(), gbc_loaderType);

		labelCtrl = UIFactory.createSepLabel(I18n.get("LoaderDialog.Label.Ctrl"));
		labelCtrl.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelCtrl = new GridBagConstraints();
		gbc_labelCtrl.fill = GridBagConstraints.BOTH;
		gbc_labelCtrl.insets = new Insets(0, 0, 5, 5);
		gbc_labelCtrl.gridx = 1;
		gbc_labelCtrl.gridy = 7;
		add(labelCtrl, gbc_labelCtrl);

		GridBagConstraints gbc_ctrlCB = new GridBagConstraints();
		gbc_ctrlCB.fill = GridBagConstraints.BOTH;
		gbc_ctrlCB.insets = new Insets(0, 0, 5, 5);
		gbc_ctrlCB.gridx = 2;
		gbc_ctrlCB.gridy = 7;
		add(getCtrlCB(), gbc_ctrlCB);

		labelSlots = UIFactory.createSepLabel(I18n.get("LoaderDialog.Label.Slots"));
		labelSlots.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelSlots = new GridBagConstraints();
		gbc_labelSlots.fill = GridBagConstraints.BOTH;
		gbc_labelSlots.insets = new Insets(0, 0, 5, 5);
		gbc_labelSlots.gridx = 1;
		gbc_labelSlots.gridy = 8;
		add(labelSlots, gbc_labelSlots);

		GridBagConstraints gbc_slots = new GridBagConstraints();
		gbc_slots.fill = GridBagConstraints.BOTH;
		gbc_slots.insets = new Insets(0, 0, 5, 5);
		gbc_slots.gridx = 2;
		gbc_slots.gridy = 8;
		add(getSlots(), gbc_slots);

		// Unlike the other labels, the ports label comes from its lazy getter, so later calls to
		// getLblPorts return this same instance.
		GridBagConstraints gbc_lblPorts = new GridBagConstraints();
		gbc_lblPorts.fill = GridBagConstraints.BOTH;
		gbc_lblPorts.insets = new Insets(0, 0, 5, 5);
		gbc_lblPorts.gridx = 1;
		gbc_lblPorts.gridy = 9;
		add(getLblPorts(), gbc_lblPorts);

		GridBagConstraints gbc_ports = new GridBagConstraints();
		gbc_ports.fill = GridBagConstraints.BOTH;
		gbc_ports.insets = new Insets(0, 0, 5, 5);
		gbc_ports.gridx = 2;
		gbc_ports.gridy = 9;
		add(getPorts(), gbc_ports);

		labelBarcode = UIFactory.createSepLabel(I18n.get("LoaderDialog.Label.Barcode"));
		labelBarcode.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelBarcode = new GridBagConstraints();
		gbc_labelBarcode.fill = GridBagConstraints.BOTH;
		gbc_labelBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_labelBarcode.gridx = 1;
		gbc_labelBarcode.gridy = 10;
		add(labelBarcode, gbc_labelBarcode);

		GridBagConstraints gbc_barcodeCB = new GridBagConstraints();
		gbc_barcodeCB.fill = GridBagConstraints.BOTH;
		gbc_barcodeCB.insets = new Insets(0, 0, 5, 5);
		gbc_barcodeCB.gridx = 2;
		gbc_barcodeCB.gridy = 10;
		add(getBarcodeCB(), gbc_barcodeCB);

		labelAutounload = UIFactory.createSepLabel(I18n
				.get("LoaderDialog.Label.AutoUnloadFunction"));
		labelAutounload.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelAutounload = new GridBagConstraints();
		gbc_labelAutounload.fill = GridBagConstraints.BOTH;
		gbc_labelAutounload.insets = new Insets(0, 0, 5, 5);
		gbc_labelAutounload.gridx = 1;
		gbc_labelAutounload.gridy = 11;
		add(labelAutounload, gbc_labelAutounload);

		GridBagConstraints gbc_autounloadCB = new GridBagConstraints();
		gbc_autounloadCB.insets = new Insets(0, 0, 5, 5);
		gbc_autounloadCB.fill = GridBagConstraints.BOTH;
		gbc_autounloadCB.gridx = 2;
		gbc_autounloadCB.gridy = 11;
		add(getAutounloadCB(), gbc_autounloadCB);

		// Rows 12 and 13 hold the load and unload command pairs. Both rows start hidden:
		// customInit hides the labels and the getters hide the fields.
		labelLoadCmd = UIFactory.createJLabel("Load Command");
		labelLoadCmd.setHorizontalTextPosition(SwingConstants.TRAILING);
		labelLoadCmd.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelLoadCmd = new GridBagConstraints();
		gbc_labelLoadCmd.fill = GridBagConstraints.BOTH;
		gbc_labelLoadCmd.insets = new Insets(0, 0, 5, 5);
		gbc_labelLoadCmd.gridx = 1;
		gbc_labelLoadCmd.gridy = 12;
		add(labelLoadCmd, gbc_labelLoadCmd);

		GridBagConstraints gbc_loadCmd = new GridBagConstraints();
		gbc_loadCmd.fill = GridBagConstraints.BOTH;
		gbc_loadCmd.insets = new Insets(0, 0, 5, 5);
		gbc_loadCmd.gridx = 2;
		gbc_loadCmd.gridy = 12;
		add(getLoadCmd(), gbc_loadCmd);

		labelUnloadCmd = UIFactory.createJLabel("Unload Command");
		labelUnloadCmd.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_labelUnloadCmd = new GridBagConstraints();
		gbc_labelUnloadCmd.fill = GridBagConstraints.BOTH;
		gbc_labelUnloadCmd.insets = new Insets(0, 0, 5, 5);
		gbc_labelUnloadCmd.gridx = 1;
		gbc_labelUnloadCmd.gridy = 13;
		add(labelUnloadCmd, gbc_labelUnloadCmd);

		GridBagConstraints gbc_unloadCmd = new GridBagConstraints();
		gbc_unloadCmd.insets = new Insets(0, 0, 5, 5);
		gbc_unloadCmd.fill = GridBagConstraints.BOTH;
		gbc_unloadCmd.gridx = 2;
		gbc_unloadCmd.gridy = 13;
		add(getTfUnloadCmd(), gbc_unloadCmd);
	}

	/**
	 * Hides only the two command labels, because getLoadCmd and getTfUnloadCmd already hide their
	 * fields when they create them.
	 */
	private void customInit() {
		labelLoadCmd.setVisible(false);
		labelUnloadCmd.setVisible(false);
	}

	/**
	 * Each getter below follows the same pattern: build the component once through UIFactory,
	 * apply any field-specific setup, and hand back the cached instance on every later call.
	 */
	JTextField getDevice() {
		if (device == null) {
			device = UIFactory.createJTextField();
		}
		return device;
	}

	/**
	 * The combo box is created without items; nothing in this class fills it.
	 */
	SepComboBox<Clients> getClientCB() {
		if (clientCB == null) {
			clientCB = UIFactory.createSepComboBox("LoaderPanel_Clients");
		}
		return clientCB;
	}

	JTextField getLoaderType() {
		if (loaderType == null) {
			loaderType = UIFactory.createJTextField();
			// setName tags the field with a component name that other code can read back through
			// getName.
			loaderType.setName("loaderType");
		}
		return loaderType;
	}

	JTextField getSlots() {
		if (slots == null) {
			slots = UIFactory.createJTextField();
			// The field's text is held in a LimitedStringControlDocument built with the pattern
			// [^0-9], which matches any non-digit character. getPorts sets up the ports field in
			// exactly the same way.
			slots.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
		}
		return slots;
	}

	JTextField getPorts() {
		if (ports == null) {
			ports = UIFactory.createJTextField();
			ports.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
		}
		return ports;
	}

	JTextField getLoaderID() {
		if (loaderID == null) {
			loaderID = UIFactory.createJTextField();
			// The ID is shown but cannot be edited by the user.
			loaderID.setEditable(false);
			loaderID.setVisible(true);
		}
		return loaderID;
	}

	JComboBox<String> getBarcodeCB() {
		if (barcodeCB == null) {
			barcodeCB = UIFactory.createJComboBox();
		}
		return barcodeCB;
	}

	JComboBox<String> getAutounloadCB() {
		if (autounloadCB == null) {
			autounloadCB = UIFactory.createJComboBox();
			// The popup list shows at most two entries at once before it scrolls.
			autounloadCB.setMaximumRowCount(2);
		}
		return autounloadCB;
	}

	JTextField getLoaderName() {
		if (loaderName == null) {
			loaderName = UIFactory.createJTextField();
			loaderName.setName("loaderName");
		}
		return loaderName;
	}

	SepComboBox<LoaderCtrlType> getCtrlCB() {
		if (ctrlCB == null) {
			ctrlCB = UIFactory.createSepComboBox("LoaderPanel_LoaderCtrlType");
		}
		return ctrlCB;
	}

	JTextField getLoadCmd() {
		if (loadCmd == null) {
			loadCmd = UIFactory.createJTextField();
			// The field is created hidden so that it matches its label, which customInit hides.
			loadCmd.setVisible(false);
		}
		return loadCmd;
	}

	JTextField getTfUnloadCmd() {
		if (unloadCmd == null) {
			unloadCmd = UIFactory.createJTextField();
			unloadCmd.setVisible(false);
		}
		return unloadCmd;
	}

	/**
	 * If aFlag is true, the load and unload command rows are shown and the barcode and auto-unload
	 * rows are hidden; if false, the reverse happens. This method reads labelLoadCmd,
	 * labelUnloadCmd, loadCmd, unloadCmd, labelBarcode and labelAutounload directly instead of
	 * through getters. It therefore depends on initialize having assigned all of them, which the
	 * constructor ensures.
	 */
	void switchFields(boolean aFlag) {
		labelUnloadCmd.setVisible(aFlag);
		labelLoadCmd.setVisible(aFlag);
		loadCmd.setVisible(aFlag);
		unloadCmd.setVisible(aFlag);
		labelBarcode.setVisible(!aFlag);
		getBarcodeCB().setVisible(!aFlag);
		labelAutounload.setVisible(!aFlag);
		getAutounloadCB().setVisible(!aFlag);
	}

	/**
	 * The declared return type is JLabel, but the field holds the SepLabel made by UIFactory,
	 * created once and right-aligned like the other labels.
	 */
	JLabel getLblPorts() {
		if (lblPorts == null) {
			lblPorts = UIFactory.createSepLabel(I18n.get("LoaderDialog.Label.Ports"));
			lblPorts.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblPorts;
	}

	private SectionHeaderLabel getHeaderLabel() {
		if (null == header)
			header = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
		return header;
	}

}
