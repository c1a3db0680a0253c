/*
 * Builds the input form for a datastore import: a description text, a blue prompt text, a drive
 * label with a combo box, and a file name field with a Browse button, laid out on a GridBagLayout.
 * Each component is created on first use by its getter and then reused, so the constructor and any
 * caller get the same instance. The combo box, text field and button getters are package-visible,
 * so a dialog in this package can fill the drive list, read the entered file name and attach its
 * own listeners. The panel registers no listeners itself.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DataStoreImportPanel extends JPanel {

	private static final long serialVersionUID = 283108907354492470L;

	private JTextArea lblDescription;
	private JTextArea lblPleaseSelect;
	private SepLabel lblDriveNum;
	private SepComboBox<HwDrives> cbDrive;
	private JTextField tfFileName;
	private JButton btnBrowse;

	public DataStoreImportPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns and six rows; column 0 and row 0 have fixed 5-pixel widths that act as
		// margins before the content starts at column 1 and row 1.
		gridBagLayout.columnWidths = new int[] { 5, 15, 50, 0, 5, 0 };
		// Only the last row has weight 1.0, so extra height goes below the controls and they stay
		// packed at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 5, 0 };
		// Column 3 alone has weight, so extra width widens the combo box and the file name field,
		// not the label or button columns.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_textArea = new GridBagConstraints();
		// Starting at column 1 with width 4, the description covers columns 1 to 4, the full width
		// of the controls below it.
		gbc_textArea.gridwidth = 4;
		gbc_textArea.fill = GridBagConstraints.BOTH;
		gbc_textArea.insets = new Insets(0, 0, 5, 5);
		gbc_textArea.gridx = 1;
		gbc_textArea.gridy = 1;
		add(getLblDescription(), gbc_textArea);

		GridBagConstraints gbc_textArea2 = new GridBagConstraints();
		gbc_textArea2.gridwidth = 4;
		gbc_textArea2.fill = GridBagConstraints.BOTH;
		// The 10-pixel top inset separates the prompt from the description above it.
		gbc_textArea2.insets = new Insets(10, 0, 5, 5);
		gbc_textArea2.gridx = 1;
		gbc_textArea2.gridy = 2;
		add(getLblPleaseSelect(), gbc_textArea2);

		GridBagConstraints gbc_label2ds = new GridBagConstraints();
		gbc_label2ds.fill = GridBagConstraints.BOTH;
		gbc_label2ds.insets = new Insets(10, 0, 5, 5);
		gbc_label2ds.gridx = 2;
		gbc_label2ds.gridy = 3;
		add(getLblDriveNum(), gbc_label2ds);

		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(10, 0, 5, 5);
		gbc_comboBox.fill = GridBagConstraints.BOTH;
		gbc_comboBox.gridx = 3;
		gbc_comboBox.gridy = 3;
		add(getCbDrive(), gbc_comboBox);

		GridBagConstraints gbc_textField = new GridBagConstraints();
		// Spans columns 2 and 3, lining up with the drive label and combo box above and leaving
		// column 4 for the Browse button beside it.
		gbc_textField.gridwidth = 2;
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.fill = GridBagConstraints.BOTH;
		gbc_textField.gridx = 2;
		gbc_textField.gridy = 4;
		add(getTfFileName(), gbc_textField);

		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.insets = new Insets(0, 0, 5, 5);
		gbc_button.fill = GridBagConstraints.BOTH;
		gbc_button.gridx = 4;
		gbc_button.gridy = 4;
		add(getBtnBrowse(), gbc_button);
	}

	private JTextArea getLblDescription() {
		if (lblDescription == null) {
			lblDescription = UIFactory.createCustomJTextArea(I18n.get("DataStoreImportDialog.Textfield.Description"));
		}
		return lblDescription;
	}

	private JTextArea getLblPleaseSelect() {
		if (lblPleaseSelect == null) {
			lblPleaseSelect = UIFactory.createCustomJTextArea(I18n.get("DataStoreImportDialog.Label.PleaseSelect"));
			lblPleaseSelect.setForeground(Color.BLUE);
		}
		return lblPleaseSelect;
	}

	private SepLabel getLblDriveNum() {
		if (lblDriveNum == null) {
			lblDriveNum = UIFactory.createSepLabel(I18n.get("Label.Drive"));
			lblDriveNum.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return lblDriveNum;
	}

	SepComboBox<HwDrives> getCbDrive() {
		if (cbDrive == null) {
			cbDrive = UIFactory.createSepComboBox(SepComboBoxType.AUTOCOMPLETE, "cbDrive");
			// The GridBagLayout falls back to minimum sizes when the panel is too narrow, so this
			// keeps the combo box at least 200 by 24 pixels.
			cbDrive.setMinimumSize(new Dimension(200, 24));
		}
		return cbDrive;
	}

	JTextField getTfFileName() {
		if (tfFileName == null) {
			tfFileName = new JTextField();
			// Ten columns only sets the preferred width; fill BOTH and the column 3 weight let the
			// field grow wider.
			tfFileName.setColumns(10);
		}
		return tfFileName;
	}

	JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = UIFactory.createJButton(I18n.get("Button.Browse"));
		}
		return btnBrowse;
	}

}
