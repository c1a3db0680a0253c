/*
 * Builds the restore wizard's execution-options panel: a titled box holding one check box and two
 * combo boxes, stacked in one column by a GridBagLayout. The constructor runs initialize, which
 * places each control through its lazy getter. Every getter creates its control on the first call
 * and returns that same instance afterwards. The package-private getters let other wizard classes
 * read and fill these controls.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel in the <code>RestoreWizard</code> with the execution options
 */

public class FlexiPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each control field stays null until its getter first runs, then holds the one instance that
	 * initialize added to the panel.
	 */
	private JCheckBox generationCB = null;
	private JComboBox overCB = null;
	private JComboBox transactionCB = null;

	/**
	 * This is the default constructor
	 */
	public FlexiPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Constraints for row 2. ipadx 369 makes the combo box's minimum width its own minimum
		// plus 369 pixels. The 91-pixel left and 89-pixel right insets add another 180 pixels to
		// the width the cell needs.
		java.awt.GridBagConstraints g4CheckBox = new GridBagConstraints();
		g4CheckBox.fill = GridBagConstraints.HORIZONTAL;
		g4CheckBox.gridx = 0;
		g4CheckBox.gridy = 2;
		g4CheckBox.ipadx = 369;
		g4CheckBox.ipady = 1;
		g4CheckBox.weightx = 1.0D;
		g4CheckBox.anchor = java.awt.GridBagConstraints.WEST;
		g4CheckBox.insets = new java.awt.Insets(0, 91, 0, 89);
		java.awt.GridBagConstraints g3CheckBox = new GridBagConstraints();
		g3CheckBox.fill = GridBagConstraints.HORIZONTAL;
		g3CheckBox.gridx = 0;
		g3CheckBox.gridy = 1;
		g3CheckBox.ipadx = 369;
		g3CheckBox.ipady = 1;
		g3CheckBox.weightx = 1.0D;
		g3CheckBox.anchor = java.awt.GridBagConstraints.WEST;
		g3CheckBox.insets = new java.awt.Insets(0, 91, 0, 89);
		// Row 0 sets no weightx, but the single column still takes the extra width. GridBagLayout
		// gives a column the largest weight of its components, which here is 1.0 from rows 1 and
		// 2.
		java.awt.GridBagConstraints g1CheckBox = new GridBagConstraints();
		g1CheckBox.insets = new java.awt.Insets(0, 91, 0, 89);
		g1CheckBox.gridy = 0;
		g1CheckBox.ipadx = 224;
		g1CheckBox.ipady = 2;
		g1CheckBox.anchor = java.awt.GridBagConstraints.WEST;
		g1CheckBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
		g1CheckBox.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setBounds(new java.awt.Rectangle(0, 0, 590, 96));
		// The title text is looked up in RWStrings by key. With a null first argument,
		// BorderFactory draws the look and feel's default border under the title.
		this.setBorder(BorderFactory
				.createTitledBorder(null, RWStrings
						.getString("RestoreWizard.Title_Execution_options"),
						TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new Font("Tahoma",
								Font.PLAIN, 11), new Color(51, 51, 51)));
		this.setOpaque(true);
		this.add(getGenerationCB(), g1CheckBox);
		this.add(getOverCB(), g3CheckBox);
		this.add(getTransactionCB(), g4CheckBox);

	}

	/**
	 * @return javax.swing.JCheckBox
	 */
	/* package private */
	JCheckBox getGenerationCB() {
		if (generationCB == null) {
			generationCB = new JCheckBox();
			generationCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			generationCB
					.setText(RWStrings
							.getString("RestoreWizard.wiederherstellen_ab_letztem_Full_105"));
			generationCB.setHorizontalAlignment(SwingConstants.LEADING);
			generationCB.setVisible(true);
		}
		return generationCB;
	}

	/**
	 * @return javax.swing.JComboBox
	 */
	/* package private */
	JComboBox getOverCB() {
		if (overCB == null) {
			// The combo box starts with no items, and the panel adds none. setMaximumRowCount(5)
			// lets the popup show at most five rows before it scrolls.
			overCB = new JComboBox<>();
			overCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			overCB.setMaximumRowCount(5);
		}
		return overCB;
	}

	/**
	 * @return javax.swing.JComboBox
	 */
	/* package private */
	JComboBox getTransactionCB() {
		if (transactionCB == null) {
			transactionCB = new JComboBox<>();
			transactionCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			transactionCB.setVisible(true);
		}
		return transactionCB;
	}

} // @jve:decl-index=0:visual-constraint="188,10"
