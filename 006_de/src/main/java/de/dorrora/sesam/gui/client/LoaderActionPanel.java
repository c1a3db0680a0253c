/*
 * Builds a form where the user picks one loader action and fills in the loader, drive, label, port
 * and slot it applies to. The constructor places every component on one GridBagLayout: a message
 * line, two section headers, six radio buttons in a single ButtonGroup, then caption and input
 * pairs. Port and slot inputs start hidden, and the label-based load starts selected. The class
 * holds no listeners or action logic; its public getters hand out the component instances
 * themselves.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * GUI Panel for actions with tape and drive
 */
public class LoaderActionPanel extends AbstractMessagePanel {

	private static final long serialVersionUID = -8883550747210740750L;
	/**
	 * The constructor puts all six action buttons into one ButtonGroup, so selecting any of them
	 * clears the others.
	 */
	private JRadioButton exportRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.Export"));
	private JRadioButton importRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.Import"));
	private JRadioButton loadLabelRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.LoadViaLabel"));
	private JRadioButton loadPortRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.LoadFromSlot"));
	private JRadioButton unloadRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.Unload"));
	private JRadioButton cleanRB = UIFactory.createJRadioButton(I18n.get("LoaderActionDialog.Radio.Clean"));
	/**
	 * Port and slot entry fields; the constructor creates both hidden along with their captions,
	 * and nothing else in this class changes their visibility.
	 */
	private JTextField port = UIFactory.createJTextField();
	private JTextField slot = UIFactory.createJTextField();
	/**
	 * Each combo box is typed to the model entity it lists; the constructor caps all three popups
	 * at three visible rows.
	 */
	private SepComboBox<HwDrives> driveCB = UIFactory.createSepComboBox("LoaderActionDialog_HwDrives");
	private SepComboBox<HwLoaders> loaderCB = UIFactory.createSepComboBox("LoaderActionDialog_HwLoaders");
	private SepComboBox<Media> labelCB = UIFactory.createSepComboBox("LoaderActionDialog_Media");
	private SepLabel labellabel = UIFactory.createSepLabel(I18n.get("LoaderActionDialog.Label.Label"));
	private SepLabel laderLabel = UIFactory.createSepLabel(I18n.get("LoaderActionDialog.Label.Loader"));
	private SepLabel driveLabel = UIFactory.createSepLabel(I18n.get("Label.DriveNumber"));
	private SepLabel portLabel = UIFactory.createSepLabel(I18n.get("LoaderActionDialog.Label.Port"));
	private SepLabel slotLabel = UIFactory.createSepLabel(I18n.get("LoaderActionDialog.Label.Slot"));
	/**
	 * lblTitle spans columns 1 to 3, above import and export in column 2, while lblTitle2 spans
	 * columns 4 to 5, above the load, unload and clean buttons in column 5.
	 */
	private SectionHeaderLabel lblTitle = UIFactory.createSectionHeaderLabel(I18n.get("Label.SlotAction"));
	private SectionHeaderLabel lblTitle2 = UIFactory.createSectionHeaderLabel(I18n.get("Label.DriveAction"));

	public LoaderActionPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0, 3, 5 and 6 have a 10-pixel minimum width; columns 0 and 6 hold no components
		// and act as side margins, columns 3 and 5 share all extra width, and the Double.MIN_VALUE
		// column at the end stays empty.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 10, 0, 10, 10, 0};
		// Row 0 holds nothing, and rows 5 and 6 (unload and clean) get a 10-pixel minimum height;
		// since every other row weight is zero, the tiny weight on the last row takes all surplus
		// height and keeps the content at the top.
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 10, 10, 0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		// One group covers the actions of both sections, so only one action can be chosen across
		// slot and drive columns.
		ButtonGroup group = new ButtonGroup();

		// The message component comes from the superclass and spans columns 1 to 5 above both
		// headers; this and every later cell leaves 5 pixels below and to the right.
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 5;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		gbc_lblMessage.anchor = GridBagConstraints.WEST;		
		add(getMessageComponent(), gbc_lblMessage);

		GridBagConstraints gbc_lblTitle = new GridBagConstraints();
		gbc_lblTitle.fill = GridBagConstraints.BOTH;
		gbc_lblTitle.gridwidth = 3;
		gbc_lblTitle.insets = new Insets(0, 0, 5, 5);
		gbc_lblTitle.gridx = 1;
		gbc_lblTitle.gridy = 2;
		add(lblTitle,  gbc_lblTitle);

		GridBagConstraints gbc_lblTitle2 = new GridBagConstraints();
		gbc_lblTitle2.fill = GridBagConstraints.BOTH;
		gbc_lblTitle2.gridwidth = 2;
		gbc_lblTitle2.insets = new Insets(0, 0, 5, 5);
		gbc_lblTitle2.gridx = 4;
		gbc_lblTitle2.gridy = 2;
		add(lblTitle2,  gbc_lblTitle2);

		group.add(importRB);
		GridBagConstraints gbc_importRB = new GridBagConstraints();
		gbc_importRB.gridwidth = 2;
		gbc_importRB.fill = GridBagConstraints.BOTH;
		gbc_importRB.insets = new Insets(0, 0, 5, 5);
		gbc_importRB.gridx = 2;
		gbc_importRB.gridy = 3;
		add(importRB, gbc_importRB);
		
		group.add(loadPortRB);
		GridBagConstraints gbc_loadPortRB = new GridBagConstraints();
		gbc_loadPortRB.fill = GridBagConstraints.BOTH;
		gbc_loadPortRB.insets = new Insets(0, 0, 5, 5);
		gbc_loadPortRB.gridx = 5;
		gbc_loadPortRB.gridy = 3;
		add(loadPortRB, gbc_loadPortRB);

		group.add(exportRB);
		GridBagConstraints gbc_exportRB = new GridBagConstraints();
		gbc_exportRB.gridwidth = 2;
		gbc_exportRB.fill = GridBagConstraints.BOTH;
		gbc_exportRB.insets = new Insets(0, 0, 5, 5);
		gbc_exportRB.gridx = 2;
		gbc_exportRB.gridy = 4;
		add(exportRB, gbc_exportRB);
		
		GridBagConstraints gbc_loadLabelRB = new GridBagConstraints();
		gbc_loadLabelRB.fill = GridBagConstraints.BOTH;
		gbc_loadLabelRB.insets = new Insets(0, 0, 5, 5);
		gbc_loadLabelRB.gridx = 5;
		gbc_loadLabelRB.gridy = 4;
		add(loadLabelRB, gbc_loadLabelRB);
		// Selected before joining the group: ButtonGroup.add keeps a pre-selected button selected
		// only while the group has no selection yet, which holds as long as none of the three
		// buttons added earlier is selected.
		loadLabelRB.setSelected(true);
		group.add(loadLabelRB);
		
		group.add(unloadRB);
		group.add(cleanRB);
		GridBagConstraints gbc_unloadRB = new GridBagConstraints();
		gbc_unloadRB.fill = GridBagConstraints.BOTH;
		gbc_unloadRB.insets = new Insets(0, 0, 5, 5);
		gbc_unloadRB.gridx = 5;
		gbc_unloadRB.gridy = 5;
		add(unloadRB, gbc_unloadRB);
		
		GridBagConstraints gbc_CleanRB = new GridBagConstraints();
		gbc_CleanRB.fill = GridBagConstraints.BOTH;
		gbc_CleanRB.insets = new Insets(0, 0, 5, 5);
		gbc_CleanRB.gridx = 5;
		gbc_CleanRB.gridy = 6;
		add(cleanRB, gbc_CleanRB);

		// Rows 7 to 11 share one pattern: the caption sits in column 1 spanning two columns and
		// the input in column 3 spanning three, so all inputs line up.
		GridBagConstraints gbc_laderLabel = new GridBagConstraints();
		gbc_laderLabel.gridwidth = 2;
		gbc_laderLabel.fill = GridBagConstraints.BOTH;
		gbc_laderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_laderLabel.gridx = 1;
		gbc_laderLabel.gridy = 7;
		add(laderLabel, gbc_laderLabel);
		
		// The popup shows at most three entries before it scrolls.
		loaderCB.setMaximumRowCount(3);
		GridBagConstraints gbc_loaderCB = new GridBagConstraints();
		gbc_loaderCB.gridwidth = 3;
		gbc_loaderCB.fill = GridBagConstraints.BOTH;
		gbc_loaderCB.insets = new Insets(0, 0, 5, 5);
		gbc_loaderCB.gridx = 3;
		gbc_loaderCB.gridy = 7;
		add(loaderCB, gbc_loaderCB);
		
		driveCB.setMaximumRowCount(3);
		GridBagConstraints gbc_driveCB = new GridBagConstraints();
		gbc_driveCB.gridwidth = 3;
		gbc_driveCB.fill = GridBagConstraints.BOTH;
		gbc_driveCB.insets = new Insets(0, 0, 5, 5);
		gbc_driveCB.gridx = 3;
		gbc_driveCB.gridy = 8;
		add(driveCB, gbc_driveCB);
		
		GridBagConstraints gbc_laufwerksLabel = new GridBagConstraints();
		gbc_laufwerksLabel.gridwidth = 2;
		gbc_laufwerksLabel.fill = GridBagConstraints.BOTH;
		gbc_laufwerksLabel.insets = new Insets(0, 0, 5, 5);
		gbc_laufwerksLabel.gridx = 1;
		gbc_laufwerksLabel.gridy = 8;
		add(driveLabel, gbc_laufwerksLabel);

		// GridBagLayout skips invisible components, so rows 9 and 11, whose minimum height is 0,
		// take no space until port and slot are shown.
		portLabel.setVisible(false);
		GridBagConstraints gbc_portLabel = new GridBagConstraints();
		gbc_portLabel.gridwidth = 2;
		gbc_portLabel.fill = GridBagConstraints.BOTH;
		gbc_portLabel.insets = new Insets(0, 0, 5, 5);
		gbc_portLabel.gridx = 1;
		gbc_portLabel.gridy = 9;
		add(portLabel, gbc_portLabel);
		
		port.setVisible(false);
		GridBagConstraints gbc_port = new GridBagConstraints();
		gbc_port.gridwidth = 3;
		gbc_port.fill = GridBagConstraints.BOTH;
		gbc_port.insets = new Insets(0, 0, 5, 5);
		gbc_port.gridx = 3;
		gbc_port.gridy = 9;
		add(port, gbc_port);
		
		GridBagConstraints gbc_labelLabel = new GridBagConstraints();
		gbc_labelLabel.gridwidth = 2;
		gbc_labelLabel.fill = GridBagConstraints.BOTH;
		gbc_labelLabel.insets = new Insets(0, 0, 5, 5);
		gbc_labelLabel.gridx = 1;
		gbc_labelLabel.gridy = 10;
		add(labellabel, gbc_labelLabel);
		
		// slotLabel is hidden here, ahead of its own placement further down.
		slotLabel.setVisible(false);
		labelCB.setMaximumRowCount(3);
		GridBagConstraints gbc_labelCB = new GridBagConstraints();
		gbc_labelCB.gridwidth = 3;
		gbc_labelCB.fill = GridBagConstraints.BOTH;
		gbc_labelCB.insets = new Insets(0, 0, 5, 5);
		gbc_labelCB.gridx = 3;
		gbc_labelCB.gridy = 10;
		add(labelCB, gbc_labelCB);
		
		GridBagConstraints gbc_slotLabel = new GridBagConstraints();
		gbc_slotLabel.gridwidth = 2;
		gbc_slotLabel.fill = GridBagConstraints.BOTH;
		gbc_slotLabel.insets = new Insets(0, 0, 5, 5);
		gbc_slotLabel.gridx = 1;
		gbc_slotLabel.gridy = 11;
		add(slotLabel, gbc_slotLabel);
		
		slot.setVisible(false);
		GridBagConstraints gbc_slot = new GridBagConstraints();
		gbc_slot.insets = new Insets(0, 0, 5, 5);
		gbc_slot.gridwidth = 3;
		gbc_slot.fill = GridBagConstraints.BOTH;
		gbc_slot.gridx = 3;
		gbc_slot.gridy = 11;
		add(slot, gbc_slot);
	}

	/**
	 * Each getter returns the panel's own component instance, so any change made through it shows
	 * directly in this panel.
	 */
	public JRadioButton getExportRB() {
		return exportRB;
	}

	public JRadioButton getImportRB() {
		return importRB;
	}

	public JRadioButton getLoadLabelRB() {
		return loadLabelRB;
	}

	public JRadioButton getLoadPortRB() {
		return loadPortRB;
	}

	public JRadioButton getUnloadRB() {
		return unloadRB;
	}

	public JRadioButton getCleanRB() {
		return cleanRB;
	}

	public JTextField getPort() {
		return port;
	}

	public JTextField getSlot() {
		return slot;
	}

	public SepComboBox<HwDrives> getDriveCB() {
		return driveCB;
	}

	public SepComboBox<HwLoaders> getLoaderCB() {
		return loaderCB;
	}

	public SepComboBox<Media> getLabelCB() {
		return labelCB;
	}

	public SepLabel getLabellabel() {
		return labellabel;
	}

	public SepLabel getLaderLabel() {
		return laderLabel;
	}

	public SepLabel getDriveLabel() {
		return driveLabel;
	}

	public SepLabel getPortLabel() {
		return portLabel;
	}

	public SepLabel getSlotLabel() {
		return slotLabel;
	}

	public SectionHeaderLabel getLblTitle() {
		return lblTitle;
	}

	public SectionHeaderLabel getLblTitle2() {
		return lblTitle2;
	}

}
