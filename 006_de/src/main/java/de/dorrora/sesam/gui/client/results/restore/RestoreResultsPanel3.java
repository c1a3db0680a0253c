/*
 * Shows the options, relocSource and filter values of a restore result as three read-only caption
 * and field rows in a GridBagLayout. The constructor calls initialize(), which adds each caption
 * in column 1 and fetches each field through its lazy getter for column 2. The public getters then
 * return the fields already on screen, and callers use them to fill in the values.
 */
package de.dorrora.sesam.gui.client.results.restore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RestoreResultsPanel3 extends JPanel {

	private static final long serialVersionUID = -8305522561667697083L;
	private SepLabel optionsLabel = null;
	private JTextField optionsTextField = null;
	private SepLabel relocSourceLabel = null;
	private JTextField relocSourceTextField = null;
	private SepLabel filterLabel = null;
	private JTextField filterTextField = null;

	/**
	 * This is the default constructor
	 */
	public RestoreResultsPanel3() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10-pixel left margin, column 1 holds the captions, column 2 takes all real
		// width weight so the values stretch, and column 3 is a 5-pixel right margin.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 5, 0};
		// Row 0 is a 10-pixel top margin, rows 1 to 3 hold the three pairs, and row 4 is a
		// 10-pixel bottom margin.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// No content row has weight, so the tiny weight on trailing row 5 takes any extra height
		// and the three rows stay at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);

		// Each pair sits at gridx 1 and 2 on one gridy, fills its cell, and leaves 5 pixels below
		// and to the right.
		optionsLabel = UIFactory.createSepLabel(I18n.get("Label.Options"));
		GridBagConstraints gbc_optionsLabel = new GridBagConstraints();
		gbc_optionsLabel.fill = GridBagConstraints.BOTH;
		gbc_optionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_optionsLabel.gridx = 1;
		gbc_optionsLabel.gridy = 1;
		add(optionsLabel, gbc_optionsLabel);

		GridBagConstraints gbc_optionsTextField = new GridBagConstraints();
		gbc_optionsTextField.fill = GridBagConstraints.BOTH;
		gbc_optionsTextField.insets = new Insets(0, 0, 5, 5);
		gbc_optionsTextField.gridx = 2;
		gbc_optionsTextField.gridy = 1;
		add(getOptionsTextField(), gbc_optionsTextField);

		relocSourceLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.ReductionPath"));
		GridBagConstraints gbc_relocSourceLabel = new GridBagConstraints();
		gbc_relocSourceLabel.fill = GridBagConstraints.BOTH;
		gbc_relocSourceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_relocSourceLabel.gridx = 1;
		gbc_relocSourceLabel.gridy = 2;
		add(relocSourceLabel, gbc_relocSourceLabel);

		GridBagConstraints gbc_relocSourceTextField = new GridBagConstraints();
		gbc_relocSourceTextField.fill = GridBagConstraints.BOTH;
		gbc_relocSourceTextField.insets = new Insets(0, 0, 5, 5);
		gbc_relocSourceTextField.gridx = 2;
		gbc_relocSourceTextField.gridy = 2;
		add(getRelocSourceTextField(), gbc_relocSourceTextField);

		filterLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.FileFilter"));
		GridBagConstraints gbc_filterLabel = new GridBagConstraints();
		gbc_filterLabel.fill = GridBagConstraints.BOTH;
		gbc_filterLabel.insets = new Insets(0, 0, 5, 5);
		gbc_filterLabel.gridx = 1;
		gbc_filterLabel.gridy = 3;
		add(filterLabel, gbc_filterLabel);

		GridBagConstraints gbc_filterTextField = new GridBagConstraints();
		gbc_filterTextField.insets = new Insets(0, 0, 5, 5);
		gbc_filterTextField.fill = GridBagConstraints.BOTH;
		gbc_filterTextField.gridx = 2;
		gbc_filterTextField.gridy = 3;
		add(getFilterTextField(), gbc_filterTextField);
	}

	/**
	 * This method initializes optionsTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getOptionsTextField() {
		// Like the other two getters, this creates the field through UIFactory on the first call,
		// which initialize() makes, marks it non-editable, and returns the same instance on every
		// later call.
		if (this.optionsTextField == null) {
			this.optionsTextField = UIFactory.createJTextField();
			this.optionsTextField.setEditable(false);
		}
		return this.optionsTextField;
	}

	/**
	 * This method initializes relocSourceTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getRelocSourceTextField() {
		if (this.relocSourceTextField == null) {
			this.relocSourceTextField = UIFactory.createJTextField();
			this.relocSourceTextField.setEditable(false);
		}
		return this.relocSourceTextField;
	}

	/**
	 * This method initializes filterTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getFilterTextField() {
		if (this.filterTextField == null) {
			this.filterTextField = UIFactory.createJTextField();
			this.filterTextField.setEditable(false);
		}
		return this.filterTextField;
	}
}
