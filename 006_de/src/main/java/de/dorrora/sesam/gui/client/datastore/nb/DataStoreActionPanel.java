/*
 * Lays out the form used by the action dialog in a grid. It holds a data store combo box, a drive
 * number combo box, a bold wrapping note and a right-aligned OK/Cancel row. The action type
 * decides the OK label and whether the note is shown, and cleanup alone gets a fixed preferred
 * size. The panel registers no listeners; the dialog reaches the combos and buttons through the
 * getters and wires them itself.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DataStoreActionPanel extends JPanel {
	private static final long serialVersionUID = -1524918571143359162L;
	private SepComboBox<DataStores> cbDataStoreName;
	private SepComboBox<HwDrives> cbDriveNum;
	private SepLabel labelDataStoreName;
	private SepLabel labelDriveNum;
	private JButton buttonCancel;
	private JButton buttonOK;

	private DriveActionType type;
	private JPanel btnPanel;
	private JTextArea lblNote;

	public DataStoreActionPanel(DriveActionType type) {
		this.type = type;
		initComponents();
	}

	/**
	 * Initialization of the components
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 are 10-pixel margins and only column 2, the input column, has weight
		// 1.0, so it takes all extra width; the trailing 0 sizes with Double.MIN_VALUE weights
		// follow the usual GridBagLayout pattern for a final filler column and row.
		gridBagLayout.columnWidths = new int[] { 10, 65, 200, 10, 0 };
		// Row 3 holds the note and has a base height of 0; GridBagLayout skips invisible
		// components, so the row collapses when the note is hidden for purge.
		gridBagLayout.rowHeights = new int[] { 10, 23, 23, 0, 23, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };

		this.setLayout(gridBagLayout);

		labelDataStoreName = new SepLabel();
		labelDataStoreName.setText(I18n.get("Label.DataStore")); // $NON-NLS-1$

		GridBagConstraints gbc_labelDataStoreName = new GridBagConstraints();
		gbc_labelDataStoreName.fill = GridBagConstraints.BOTH;
		// Each cell keeps a 5-pixel gap below and to its right.
		gbc_labelDataStoreName.insets = new Insets(0, 0, 5, 5);
		gbc_labelDataStoreName.gridx = 1;
		gbc_labelDataStoreName.gridy = 1;
		this.add(labelDataStoreName, gbc_labelDataStoreName);

		cbDataStoreName = new SepComboBox<>();

		GridBagConstraints gbc_cbDataStoreName = new GridBagConstraints();
		gbc_cbDataStoreName.fill = GridBagConstraints.BOTH;
		gbc_cbDataStoreName.insets = new Insets(0, 0, 5, 5);
		gbc_cbDataStoreName.gridx = 2;
		gbc_cbDataStoreName.gridy = 1;
		this.add(cbDataStoreName, gbc_cbDataStoreName);

		labelDriveNum = new SepLabel();
		labelDriveNum.setText(I18n.get("Label.DriveNumber")); // $NON-NLS-1$

		GridBagConstraints gbc_labelDriveNum = new GridBagConstraints();
		gbc_labelDriveNum.fill = GridBagConstraints.BOTH;
		gbc_labelDriveNum.insets = new Insets(0, 0, 5, 5);
		gbc_labelDriveNum.gridx = 1;
		gbc_labelDriveNum.gridy = 2;
		this.add(labelDriveNum, gbc_labelDriveNum);

		cbDriveNum = new SepComboBox<>();

		GridBagConstraints gbc_cbDriveNum = new GridBagConstraints();
		gbc_cbDriveNum.fill = GridBagConstraints.BOTH;
		gbc_cbDriveNum.insets = new Insets(0, 0, 5, 5);
		gbc_cbDriveNum.gridx = 2;
		gbc_cbDriveNum.gridy = 2;
		this.add(cbDriveNum, gbc_cbDriveNum);

		// The cleanup note text is loaded for every type; for purge it stays hidden.
		lblNote = new JTextArea(I18n.get("DataStoreActionDialog.Note.Cleanup"));
		lblNote.setEditable(false);
		lblNote.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.FONT_BOLD, SepFont.DEFAULT_SIZE));
		// Label background and border make the read-only text area look like a label while it
		// still wraps by word.
		lblNote.setBackground(UIManager.getColor("Label.background"));
		lblNote.setBorder(UIManager.getBorder("Label.border"));
		lblNote.setLineWrap(true);
		lblNote.setWrapStyleWord(true);

		GridBagConstraints gbc_lblNote = new GridBagConstraints();
		gbc_lblNote.fill = GridBagConstraints.BOTH;
		gbc_lblNote.insets = new Insets(0, 0, 5, 5);
		gbc_lblNote.gridx = 2;
		gbc_lblNote.gridy = 3;
		this.add(lblNote, gbc_lblNote);
		lblNote.setVisible(DriveActionType.CLEANUP.equals(type));

		btnPanel = new JPanel();
		// The cast holds because a new JPanel uses FlowLayout by default.
		FlowLayout flowLayout = (FlowLayout) btnPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbc_btnPanel = new GridBagConstraints();
		gbc_btnPanel.insets = new Insets(0, 0, 5, 5);
		gbc_btnPanel.fill = GridBagConstraints.BOTH;
		gbc_btnPanel.gridx = 2;
		gbc_btnPanel.gridy = 4;
		this.add(btnPanel, gbc_btnPanel);

		buttonOK = new JButton();
		// CLEANUP labels the button Cleanup; any other type falls back to Purge.
		if (DriveActionType.CLEANUP.equals(type)) {
			buttonOK.setText(I18n.get("Button.Cleanup")); // $NON-NLS-1$
		} else {
			buttonOK.setText(I18n.get("Button.Purge")); // $NON-NLS-1$
		}
		btnPanel.add(buttonOK);

		buttonCancel = new JButton();
		buttonCancel.setText(I18n.get("Button.Cancel")); // $NON-NLS-1$
		btnPanel.add(buttonCancel);
		// Only cleanup gets a fixed preferred size of 450 by 150; other types use the size the
		// grid computes.
		if (DriveActionType.CLEANUP.equals(type)) {
			this.setPreferredSize(new Dimension(450, 150));
		}
	}

	/**
	 * The getters return the components created in initComponents, which the constructor always
	 * runs, so they are non-null after construction.
	 */
	public SepComboBox<DataStores> getCbDataStoreName() {
		return cbDataStoreName;
	}

	public SepComboBox<HwDrives> getCbDriveNum() {
		return cbDriveNum;
	}

	public JButton getButtonCancel() {
		return buttonCancel;
	}

	public JButton getButtonOK() {
		return buttonOK;
	}

}
