/*
 * Shows a data store's access mode and state as two read-only text fields under a section header,
 * and lets the caller hide the whole panel at once.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataStoreAcessModePanel extends JPanel {

	private static final long serialVersionUID = 4947834911070381511L;

	/**
	 * The header text is a fixed literal, unlike the two row labels, which come from I18n.
	 */
	private SectionHeaderLabel label = UIFactory.createSectionHeaderLabel("Info");
	private SepLabel labelAccessMode = UIFactory.createSepLabel(I18n.get("Column.AccessMode"));
	private SepLabel labelState = UIFactory.createSepLabel(I18n.get("Column.State"));
	private JTextField tfAccessMode = UIFactory.createJTextField();
	private JTextField tfState = UIFactory.createJTextField();

	public DataStoreAcessModePanel() {
		initComponents();
		customInit();
	}
	private void customInit() {
	}
	@SuppressWarnings("javadoc")
	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{10, 0, 0, 0, 10, 0};
		// Rows 0 to 3 are empty spacers of 18, 0, 5 and 20 pixels that push the content down. The
		// header sits in row 4 and the two label/field pairs in rows 5 and 6. Rows 7 to 16 stay
		// empty and row 17 is a 10-pixel bottom margin.
		gbl_panel.rowHeights = new int[]{18, 0, 5, 20, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		// Spare width is split equally among columns 1 to 3, although only columns 1 and 2 hold
		// components; columns 0 and 4 are 10-pixel margins.
		gbl_panel.columnWeights = new double[]{0.0, 1.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		// Every row weight is 0, so no row gets extra height, and GridBagLayout centers the grid
		// vertically when the panel is taller than needed.
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_panel);

		GridBagConstraints gbc_label = new GridBagConstraints();
		// The header spans both the label column and the field column.
		gbc_label.gridwidth = 2;
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 1;
		gbc_label.gridy = 4;
		add(label, gbc_label);

		GridBagConstraints gbc_labelAccessMode = new GridBagConstraints();
		gbc_labelAccessMode.anchor = GridBagConstraints.WEST;
		gbc_labelAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_labelAccessMode.gridx = 1;
		gbc_labelAccessMode.gridy = 5;
		add(labelAccessMode, gbc_labelAccessMode);

		// Both fields are display-only; callers set their text through the getters below.
		tfAccessMode.setEditable(false);
		GridBagConstraints gbc_tfAccessMode = new GridBagConstraints();
		gbc_tfAccessMode.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_tfAccessMode.gridx = 2;
		gbc_tfAccessMode.gridy = 5;
		add(tfAccessMode, gbc_tfAccessMode);

		GridBagConstraints gbc_labelState = new GridBagConstraints();
		gbc_labelState.anchor = GridBagConstraints.WEST;
		gbc_labelState.insets = new Insets(0, 0, 5, 5);
		gbc_labelState.gridx = 1;
		gbc_labelState.gridy = 6;
		add(labelState, gbc_labelState);

		tfState.setEditable(false);
		GridBagConstraints gbc_tfState = new GridBagConstraints();
		gbc_tfState.insets = new Insets(0, 0, 5, 5);
		gbc_tfState.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfState.gridx = 2;
		gbc_tfState.gridy = 6;
		add(tfState, gbc_tfState);
	}
	public JTextField getTfAccessMode() {
		return tfAccessMode;
	}
	public JTextField getTfState() {
		return tfState;
	}
	/**
	 * Hides or shows the entire panel, header included, rather than just the fields.
	 */
	public void showAccessMode(boolean b) {
		setVisible(b);
	}
}
